/*
 * Shows a list of city servers in a RecyclerView. onCreateViewHolder inflates one row layout,
 * keeps its four child views in a CityServerViewHolder and attaches a CityServerClickListener.
 * onBindViewHolder then fills those views from the entity at the row's position. The adapter holds
 * a reference to the list it is given, and getItemCount reads that list's size on each call, so
 * changes to the list show only after the adapter is told to refresh.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.misc.CountryFlags;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import com.free.vpn.proxy.superspotabc.R;

import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CityServerAdapter extends RecyclerView.Adapter {
    /**
     * Backing rows in display order. The click listener also indexes into this list by adapter
     * position, so both must see the same list.
     */
    public final List<CityServerEntity> cities;

    /**
     * Looks up each child view once, when the row is created, so binding needs no further
     * findViewById calls.
     */
    public final class CityServerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flagView;
        public final TextView nameView;
        public final ImageView vipView;
        public final TextView speedView;

        public CityServerViewHolder(View view) {
            super(view);
            View flagView = view.findViewById(R.id.img_country_flag);
            Intrinsics.checkExpressionValueIsNotNull(flagView, "view.findViewById(R.id.img_country_flag)");
            this.flagView = (ImageView) flagView;
            View nameView = view.findViewById(R.id.tv_server_name);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "view.findViewById(R.id.tv_server_name)");
            this.nameView = (TextView) nameView;
            View vipView = view.findViewById(R.id.img_vip_label);
            Intrinsics.checkExpressionValueIsNotNull(vipView, "view.findViewById(R.id.img_vip_label)");
            this.vipView = (ImageView) vipView;
            View speedView = view.findViewById(R.id.tv_speed);
            Intrinsics.checkExpressionValueIsNotNull(speedView, "view.findViewById(R.id.tv_speed)");
            this.speedView = (TextView) speedView;
        }
    }

    public CityServerAdapter(List<CityServerEntity> cities) {
        super();
        // A null list is rejected by throwing here, before the field is set.
        if (cities == null) {
            Intrinsics.checkNotNullParameter(cities, "mData");
            throw null;
        }
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int color;
        CityServerViewHolder cityServerViewHolder = (CityServerViewHolder) holder;
        if (cityServerViewHolder == null) {
            Intrinsics.checkNotNullParameter(cityServerViewHolder, "holder");
            throw null;
        }
        CityServerEntity entity = this.cities.get(position);
        // The flag image is picked from the country code by CountryFlags and loaded through Glide
        // into the row's flag view.
        Glide.with(cityServerViewHolder.flagView.getContext()).load(CountryFlags.flagResource(entity.getCountryCode())).into(cityServerViewHolder.flagView);
        TextView textView = cityServerViewHolder.nameView;
        // The label is the country code, one space, then the city name, e.g. code and city joined
        // as "XX Name".
        StringBuilder sb = new StringBuilder();
        sb.append(entity.getCountryCode());
        sb.append(" ");
        sb.append(entity.getCityName());
        textView.setText(sb.toString());
        // A speed of exactly 5000 clears the text and leaves the text color as it was. Any other
        // value picks a color by threshold: 250 takes the first, 400 the second and 501 the third.
        if (entity.getSpeedMs() == 5000) {
            cityServerViewHolder.speedView.setText("");
        } else {
            if (entity.getSpeedMs() <= 300) {
                color = Color.parseColor("#0FBE2D");
            } else if (entity.getSpeedMs() <= 500) {
                color = Color.parseColor("#FFD472");
            } else {
                color = Color.parseColor("#C65252");
            }
            cityServerViewHolder.speedView.setTextColor(color);
            cityServerViewHolder.speedView.setText(entity.convert2showText());
        }
        // Every binding sets one of the two icons, so a recycled row never keeps the previous
        // server's label.
        if (entity.isVipServer()) {
            cityServerViewHolder.vipView.setImageResource(R.mipmap.icon_server_vip);
        } else {
            cityServerViewHolder.vipView.setImageResource(R.mipmap.icon_server_free);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servers_list, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        CityServerViewHolder cityServerViewHolder = new CityServerViewHolder(view);
        // One listener per holder. It looks up the position at click time rather than at creation,
        // since the row may later be rebound to other data.
        cityServerViewHolder.itemView.setOnClickListener(new CityServerClickListener(this, cityServerViewHolder));
        return cityServerViewHolder;
    }
}
