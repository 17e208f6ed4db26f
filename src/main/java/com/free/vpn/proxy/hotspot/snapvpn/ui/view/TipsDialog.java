/*
 * A centered popup with a title, a message, an optional icon, one action button and a close icon.
 * Callers set the texts through setTips or configure, which write the fields and then call
 * refreshViews. refreshViews copies the fields into the views but does nothing while the title
 * view cannot be found. onCreate calls it again, so values set before the layout exists still
 * appear. The button runs whatever btnAction holds at tap time, and the close icon dismisses.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.view.ids.ViewIds;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TipsDialog extends com.lxj.xpopup.core.CenterPopupView {
    /**
     * title and content start empty and stay empty on screen until a setTips or configure call.
     */
    @org.jetbrains.annotations.NotNull
    public java.lang.String title = "";
    @org.jetbrains.annotations.NotNull
    public java.lang.String content = "";
    @org.jetbrains.annotations.NotNull
    public java.lang.String btnText;
    /**
     * -1 means no icon; refreshViews hides the icon view for it.
     */
    public int iconResourceId = -1;
    /**
     * Set in the constructor to an action that dismisses the popup, so the button closes it until
     * another action is given.
     */
    @org.jetbrains.annotations.NotNull
    public Function0<Unit> btnAction;
    /**
     * Created lazily by findCachedView; maps view ids to the views found for them.
     */
    public java.util.HashMap viewCache;
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getTitle() {
        return title;
    }
    
    public final void setTitle(@org.jetbrains.annotations.NotNull
    java.lang.String value) {
        title = value;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getContent() {
        return content;
    }
    
    public final void setContent(@org.jetbrains.annotations.NotNull
    java.lang.String value) {
        content = value;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getBtnText() {
        return btnText;
    }
    
    public final void setBtnText(@org.jetbrains.annotations.NotNull
    java.lang.String value) {
        btnText = value;
    }
    
    public final int getIconResourceId() {
        return iconResourceId;
    }
    
    public final void setIconResourceId(int value) {
        iconResourceId = value;
    }
    
    @org.jetbrains.annotations.NotNull
    public final Function0<Unit> getBtnAction() {
        return btnAction;
    }
    
    public final void setBtnAction(@org.jetbrains.annotations.NotNull
    Function0<Unit> value) {
        btnAction = value;
    }
    
    // Bit 4 of defaultMask selects the default icon, bit 8 the current button text.
    public static void configure(TipsDialog dialog, @org.jetbrains.annotations.Nullable
    java.lang.String title, @org.jetbrains.annotations.Nullable
    java.lang.String content, int icon, @org.jetbrains.annotations.Nullable
    java.lang.String btnText, int defaultMask) {
        // Example: a mask of 12 forces icon -1 and keeps the current button text, whatever icon
        // and btnText were passed.
        if ((defaultMask & 4) != 0) {
            icon = -1;
        }
        java.lang.String text;
        if ((defaultMask & 8) != 0) {
            text = dialog.btnText;
        } else {
            text = btnText;
        }
        dialog.iconResourceId = icon;
        dialog.title = title;
        dialog.content = content;
        dialog.btnText = text;
        // Shows the new values at once if the layout exists; otherwise refreshViews returns early
        // and onCreate() calls it again.
        dialog.refreshViews();
    }
    
    /**
     * Title, content and icon; the button keeps its current text.
     */
    public final void setTips(java.lang.String title, java.lang.String content, int icon) {
        // Mask 8 sets only the keep-text bit, so btnText null is ignored and the icon passed is
        // used.
        configure(this, title, content, icon, null, 8);
    }

    public final void setTips(java.lang.String title, java.lang.String content, int icon, java.lang.String btnText) {
        // Mask 0 sets no bit, so all four values passed are stored as given.
        configure(this, title, content, icon, btnText, 0);
    }

    /**
     * Same effect as setBtnAction. No refresh is needed, because the click listener reads
     * btnAction only when tapped.
     */
    public final void setAction(@org.jetbrains.annotations.NotNull
    Function0<Unit> action) {
        btnAction = action;
    }
    
    public TipsDialog(@org.jetbrains.annotations.Nullable
    android.content.Context context) {
        super(context);
        // The button's default text is the ok string resource; setTips without a btnText keeps it.
        btnText = context.getString(com.free.vpn.proxy.superspotabc.R.string.ok);
        btnAction = new Function0<Unit>() {
            @java.lang.Override
            public Unit invoke() {
                TipsDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        };
    }
    
    @java.lang.Override
    public int getImplLayoutId() {
        return com.free.vpn.proxy.superspotabc.R.layout.layout_tips_dialog;
    }
    
    @java.lang.Override
    public void onCreate() {
        // Fills the views with whatever the fields hold once the layout exists, covering any
        // configure call made before.
        refreshViews();
    }
    
    @java.lang.Override
    public void onShow() {
        super.onShow();
    }
    
    public final void refreshViews() {
        // The layout may not be inflated yet.
        if ((TextView) findCachedView(ViewIds.tv_tips_title) == null) {
            return;
        }
        ((TextView) findCachedView(ViewIds.tv_tips_title)).setText(title);
        ((TextView) findCachedView(ViewIds.tv_tips_content)).setText(content);
        ((Button) findCachedView(ViewIds.btn_tips_action)).setText(btnText);
        ((Button) findCachedView(ViewIds.btn_tips_action)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(View view) {
                // Looks the action up at tap time rather than capturing it, so a later setAction
                // or setBtnAction applies without calling refreshViews again.
                TipsDialog.this.getBtnAction().invoke();
            }
        });
        // -1 hides the icon view; otherwise the icon shows and loads only if that view is found.
        if (iconResourceId == -1) {
            ((ImageView) findCachedView(ViewIds.img_tips_icon)).setVisibility(View.GONE);
        } else if ((ImageView) findCachedView(ViewIds.img_tips_icon) != null) {
            ((ImageView) findCachedView(ViewIds.img_tips_icon)).setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(iconResourceId).into((ImageView) findCachedView(ViewIds.img_tips_icon));
        }
        ((ImageView) findCachedView(ViewIds.btn_tips_close)).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(View view) {
                // The close icon always dismisses, whatever btnAction is set to.
                TipsDialog.this.dismiss();
            }
        });
    }
    
    public android.view.View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        // A null from findViewById is stored but reads back as null, so it is retried on the next
        // call. That lets refreshViews find the views after inflation.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
