/*
 * Turns a tap on a server row into an EventBus post. onClick reads the holder's current adapter
 * position, takes the entity at that index from the adapter's list, and posts it on the default
 * bus wrapped in a TaggedTask with tag 4097.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.misc.TaggedTask;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;

import org.greenrobot.eventbus.EventBus;

public final class CityServerClickListener implements View.OnClickListener {
    public final CityServerAdapter.CityServerViewHolder holder;
    public final CityServerAdapter adapter;

    public CityServerClickListener(CityServerAdapter adapter, CityServerAdapter.CityServerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getAdapterPosition();
        // A row being removed or not yet laid out has no position.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        CityServerAdapter adapter = this.adapter;
        // This is the same list the adapter binds from, so the entity matches the tapped row.
        CityServerEntity entity = adapter.cities.get(position);
        EventBus.getDefault().post(new TaggedTask(4097, entity));
    }
}
