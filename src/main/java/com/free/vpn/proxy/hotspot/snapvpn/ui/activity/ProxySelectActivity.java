/*
 * Lists apps, each with a package name, label, icon and selected flag, and saves the choice.
 * onCreate shows a loading dialog, attaches ProxyAppAdapter to the RecyclerView and observes
 * ProxyAppsModel.appsLiveData. A GlobalScope coroutine built from the model fills that data, and
 * the first non-null list hides the dialog and becomes the adapter's list. onClick handles three
 * buttons: back, select-all (which sets every item's flag) and save. Save writes the unselected
 * package names to the model's store and closes the screen, showing a notice first when
 * Core.isConnected() is true.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.ids.ViewIds;
import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import app.adloader.ConnectAdLoader;
import app.core.Core;
import app.ui.coroutine.ProxySelectCheckListener;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.LoadingDialog;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.TipsDialog;
import com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel.ProxyAppsCoroutine;
import com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel.ProxyAppsModel;
import com.free.vpn.proxy.superspotabc.R;
import com.lxj.xpopup.core.BasePopupView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.SimpleCallback;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import common.ext.ExtKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ProxySelectActivity extends app.ui.base.BaseActivity implements View.OnClickListener {
    /**
     * State of the select-all icon. It starts true, flips on each img_proxy_all click, and is then
     * copied to every item.
     */
    public boolean selectAll
            = true;
    /**
     * Built during field initialization, before onCreate. Its constructor uses
     * App.getAppContext(), not the activity, to size the corner radius.
     */
    public final ProxyAppAdapter adapter
            =
            new ProxyAppAdapter(this);
    /**
     * Obtained from ViewModelProvider in onCreate, so it is null before then. The save path in
     * onClick dereferences it.
     */
    public ProxyAppsModel proxyAppModel;
    /**
     * Created by the first setLoading(true) and reused after that.
     */
    public LoadingDialog loadingDialog;
    public HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_proxy_apps;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Shown before the list is requested. The observer below dismisses it once data arrives.
        setLoading(true);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        proxyAppModel = new ViewModelProvider(this).get(ProxyAppsModel.class);
        // LiveData calls this only while the activity is at least started. Null values are
        // ignored, which leaves the dialog up.
        proxyAppModel.appsLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ArrayList list = (ArrayList) o;
                if (list != null) {
                    setLoading(false);
                    ProxyAppAdapter proxyAppAdapter = adapter;
                    // The adapter takes the emitted list object itself, so the selected flags
                    // toggled later live on that same list.
                    proxyAppAdapter.apps = list;
                    proxyAppAdapter.notifyDataSetChanged();
                }
            }
        });
        ProxyAppsModel proxyAppsModel = this.proxyAppModel;
        // The model loads in GlobalScope with an empty context and no Job is kept, so this work is
        // not tied to the activity. Results reach the screen only through appsLiveData.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProxyAppsCoroutine(proxyAppsModel, null));
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches no button and falls through to the plain
        // return.
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        if (id == null || id.intValue() != R.id.btn_back) {
            if (id == null || id.intValue() != R.id.img_proxy_all) {
                if (id != null && id.intValue() == R.id.btn_save) {
                    ProxyAppsModel proxyAppsModel = this.proxyAppModel;
                    ArrayList<ProxyAppsModel.ProxyApp> apps = adapter.apps;
                    // A null or empty adapter list saves an empty value under storeKey.
                    if (apps == null || apps.isEmpty()) {
                        proxyAppsModel.store.save(proxyAppsModel.storeKey, "");
                    } else {
                        // Store the unselected packages, separated by ";"
                        StringBuilder proxyPackageBuilder = new StringBuilder();
                        for (ProxyAppsModel.ProxyApp app : apps) {
                            if (!app.selected) {
                                proxyPackageBuilder.append(app.packageName);
                                proxyPackageBuilder.append(";");
                            }
                        }
                        // Drops the trailing separator: unselected packages a and b build "a;b;",
                        // which is saved as "a;b". If every app is selected, nothing is appended
                        // and nothing is trimmed.
                        if (proxyPackageBuilder.length() > 0) {
                            proxyPackageBuilder.setLength(proxyPackageBuilder.length() - 1);
                        }
                        String proxyString = proxyPackageBuilder.toString();
                        proxyAppsModel.store.save(proxyAppsModel.storeKey, proxyString);
                    }
                    // When Core.isConnected() is true, a notice is shown and the activity finishes from
                    // the popup's onDismiss callback instead of right away.
                    if (Core.isConnected()) {
                        PopupInfo popupInfo = new PopupInfo();
                        // A back press cannot dismiss the notice, and the popup is destroyed once
                        // dismissed.
                        popupInfo.isDismissOnBackPressed = Boolean.FALSE;
                        popupInfo.isDestroyOnDismiss = true;
                        popupInfo.xPopupCallback = new SimpleCallback() {
                            @Override
                            public void onDismiss(BasePopupView basePopupView) {
                                ProxySelectActivity.this.finish();
                            }
                        };
                        TipsDialog proxyConnectRemind = new TipsDialog(this);
                        proxyConnectRemind.popupInfo
                                = popupInfo;
                        String string = getString(R.string.notice);
                        String remindText = getString(R.string.proxy_when_connected_remind);
                        TipsDialog.configure(proxyConnectRemind, string, remindText, 0, null, 12);
                        proxyConnectRemind.show();
                        // Returns so the finish() below does not close the screen while the notice
                        // is still up.
                        return;
                    }
                    finish();
                    return;
                }
                return;
            }
            // Select-all branch: flips the flag, swaps its icon, writes the new value into every
            // item and redraws the whole list.
            this.selectAll = !this.selectAll;
            ((ImageView) findViewCached(ViewIds.img_proxy_all)).setImageResource(this.selectAll ? R.drawable.icon_selected : R.drawable.icon_unselected);
            ProxyAppAdapter proxyAppAdapter = this.adapter;
            boolean selected = this.selectAll;
            // Needs apps to be non-null. It starts as an empty list, and the observer only assigns
            // non-null lists.
            Iterator<ProxyAppsModel.ProxyApp> it = proxyAppAdapter.apps.iterator();
            while (it.hasNext()) {
                it.next().selected = selected;
            }
            proxyAppAdapter.notifyDataSetChanged();
            return;
        }
        // The btn_back button also goes through onBackPressed, so it sets
        // ConnectAdLoader.isAdDisplayed like a system back press.
        onBackPressed();
    }

    /**
     * super.onBackPressed() is not called, so closing the screen is left to the back dispatcher.
     */
    @Override
    public void onBackPressed() {
        // Set on every back press, before the dispatcher handles it.
        ConnectAdLoader.isAdDisplayed = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Passing false only dismisses an existing dialog and does nothing if none was built. Passing
     * true builds the dialog on first use and then shows it.
     */
    public final void setLoading(boolean loading) {
        if (!loading) {
            LoadingDialog loadingDialog = this.loadingDialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                return;
            }
            return;
        }
        // The dialog is built once and reused. Its onBackPressed callback finishes the activity and returns
        // true.
        if (this.loadingDialog == null) {
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDismissOnBackPressed = Boolean.FALSE;
            popupInfo.xPopupCallback = new SimpleCallback() {
                @Override
                public boolean onBackPressed(BasePopupView basePopupView) {
                    ProxySelectActivity.this.finish();
                    return true;
                }
            };
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.popupInfo = popupInfo;
            this.loadingDialog = dialog;
        }
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Binds ProxyApp items to rows. Each row's select icon gets a listener holding the adapter,
     * the item and the holder.
     */
    public final class ProxyAppAdapter extends RecyclerView.Adapter {
        /**
         * Starts empty so getItemCount() returns 0 until the observer supplies a list.
         */
        public ArrayList<ProxyAppsModel.ProxyApp>
                apps
                =
                new ArrayList<>();
        public final Context context;
        /**
         * Shared Glide options that round corners by 10 dp, converted to pixels once in the
         * constructor.
         */
        public final RequestOptions requestOptions;

        public ProxyAppAdapter(Context activity) {
            context = activity;
            RoundedCorners transformation = new RoundedCorners(
                    ExtKt.dp2px(App.getAppContext(), 10));
            requestOptions = new RequestOptions().transform(transformation);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_proxy_app, parent, false);
            return new ProxyAppViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ProxyAppViewHolder appHolder = (ProxyAppViewHolder) holder;
            // Position i indexes apps directly, so apps must not change size without a matching
            // notify call.
            ProxyAppsModel.ProxyApp proxyApp = this.apps.get(i);
            RequestManager requestManager = Glide.with(this.context);
            Drawable icon = proxyApp.icon;
            RequestBuilder<Drawable> requestBuilder = requestManager.load(icon);
            // Disk caching is turned off for these in-memory Drawables, and the shared
            // rounded-corner options are applied on top.
            requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(this.requestOptions).into(appHolder.logo);
            appHolder.nameView.setText(proxyApp.label);
            boolean selected = proxyApp.selected;
            appHolder.selectIcon.setImageResource(selected ? R.drawable.icon_selected : R.drawable.icon_unselected);
            // A new listener is set on each bind, replacing the one left from the item this
            // recycled holder showed before.
            appHolder.selectIcon.setOnClickListener(new ProxySelectCheckListener(this, proxyApp, appHolder));
        }
    }

    /**
     * Holds the three row views, found once per inflated row so that binding needs no further
     * findViewById calls.
     */
    public final class ProxyAppViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView logo;
        public final ImageView selectIcon;

        public ProxyAppViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.img_logo);
            this.logo = (ImageView) findViewById;
            View selectView = itemView.findViewById(R.id.img_select);
            this.selectIcon = (ImageView) selectView;
            View nameText = itemView.findViewById(R.id.tv_app_name);
            this.nameView = (TextView) nameText;
        }
    }

    /**
     * Caches each lookup by id for the life of the activity. Ids that resolve to null are searched
     * again on each call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
