package app.ui.util

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs [action] once, after the next layout pass of [view], then stops listening.
 */
class ViewLayoutListener(private val view: View, private val action: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        action()
    }
}
