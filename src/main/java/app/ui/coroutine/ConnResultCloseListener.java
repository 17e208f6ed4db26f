package app.ui.coroutine;

import android.view.View;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity;

/**
 * Click handler that forwards to the activity's back dispatcher; it keeps a reference to the activity for as
 * long as the listener lives.
 */
public final class ConnResultCloseListener implements View.OnClickListener {
    public final ConnResultActivity activity;

    public ConnResultCloseListener(ConnResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
