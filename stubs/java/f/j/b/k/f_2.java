/*
 * Stand-in for XPopup's XPopupCallback (com.lxj.xpopup.interfaces, obfuscated f.j.b.k.f in the
 * app's build). XPopup is not served on Maven Central; the callers use these names.
 */
package f.j.b.k;

import com.lxj.xpopup.core.BasePopupView;

public interface f_2 {
    /**
     * onCreated: the popup's content was inflated and its onCreate (q) has run.
     */
    void a(BasePopupView popupView);

    /**
     * onBackPressed: true consumes the back press; false lets the popup handle it.
     */
    boolean b(BasePopupView popupView);

    /**
     * onDismiss: the popup has gone.
     */
    void c(BasePopupView popupView);

    /**
     * beforeShow: runs on every show, before the popup appears.
     */
    void d(BasePopupView popupView);

    /**
     * onShow: the popup is on screen.
     */
    void e(BasePopupView popupView);

    /**
     * beforeDismiss: runs before the popup goes.
     */
    void f(BasePopupView popupView);
}
