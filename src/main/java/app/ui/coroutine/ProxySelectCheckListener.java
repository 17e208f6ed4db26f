/*
 * Toggles one app's selection in the proxy app list when its row is clicked. The item's selected
 * flag is flipped in place and the holder's icon is set to match, without calling any adapter
 * notify method.
 */
package app.ui.coroutine;

import android.view.View;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ProxySelectActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel.ProxyAppsModel;
import com.free.vpn.proxy.superspotabc.R;

public final class ProxySelectCheckListener implements View.OnClickListener {
    public final ProxyAppsModel.ProxyApp item;
    public final ProxySelectActivity.ProxyAppAdapter owner;
    public final ProxySelectActivity.ProxyAppViewHolder holder;

    public ProxySelectCheckListener(ProxySelectActivity.ProxyAppAdapter owner, ProxyAppsModel.ProxyApp item, ProxySelectActivity.ProxyAppViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        boolean selected;
        // The flip is stored on the model item, so a later rebind of this row reads the new state.
        // For example, false becomes true and the selected icon is shown.
        selected = item.selected = !item.selected;
        ProxySelectActivity.ProxyAppAdapter adapter = owner;
        ProxySelectActivity.ProxyAppViewHolder viewHolder = holder;
        if (adapter == null) {
            throw null;
        } else {
            viewHolder.selectIcon.setImageResource(selected ? R.drawable.icon_selected : R.drawable.icon_unselected);
            return;
        }
    }
}
