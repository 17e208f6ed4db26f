package common.ext

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import app.ui.mvp.MvpView
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.TipsDialog
import com.lxj.xpopup.core.PopupInfo
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the io scheduler and delivers its result on the main thread.
 */
fun <T> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
    upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * True when there is an active network and it is connected.
 */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val info = manager.activeNetworkInfo
    return info != null && info.isConnected
}

/**
 * Shows a TipsDialog on this screen (every MvpView is an activity). Back does not close it; its
 * button closes it. icon -1 shows no icon; a null btnText keeps the dialog's own button text.
 */
@JvmOverloads
fun MvpView.showTipsDialog(title: String, content: String, icon: Int = -1, btnText: String? = null) {
    val popupInfo = PopupInfo()
    popupInfo.isDismissOnBackPressed = false
    popupInfo.isDestroyOnDismiss = true
    val dialog = TipsDialog(this as Context)
    dialog.popupInfo = popupInfo
    if (btnText == null) {
        dialog.setTips(title, content, icon)
    } else {
        dialog.setTips(title, content, icon, btnText)
    }
    dialog.show()
}

@JvmOverloads
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * dp to px with the screen density of [context], rounded.
 */
fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
