package app.ui.coroutine;

import android.view.View;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.WebActivity;

public final class WebCloseListener implements View.OnClickListener {
    public final WebActivity activity;

    public WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The click is forwarded to the activity's back dispatcher; the view argument is ignored.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
