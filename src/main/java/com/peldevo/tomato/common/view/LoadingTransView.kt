/*
 * Inflates the transition loading layout into itself and hands out its image's frame animation for
 * callers to run. Construction fails if that image is missing or its drawable is not an
 * AnimationDrawable.
 */
package com.peldevo.tomato.common.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.view.ids.ViewIds
import app.ui.LayoutRes

class LoadingTransView : RelativeLayout {

    private val animationDrawable: AnimationDrawable

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, LayoutRes.view_trans_loading, this)
        val imgLoading = findViewById<ImageView>(ViewIds.img_trans_loading)
        animationDrawable = imgLoading!!.drawable as AnimationDrawable
    }

    fun getAnimationDrawable(): AnimationDrawable {
        return animationDrawable
    }
}
