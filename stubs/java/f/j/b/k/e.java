/*
 * Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces, obfuscated f.j.b.k.e in the
 * app's build): an XPopupCallback whose methods do nothing. XPopup is not served on Maven Central.
 */
package f.j.b.k;

import com.lxj.xpopup.core.BasePopupView;

public class e implements f_2 {
    @Override
    public void a(BasePopupView popupView) {
    }

    /**
     * Declines every back press, so the popup's own setting decides.
     */
    @Override
    public boolean b(BasePopupView popupView) {
        return false;
    }

    @Override
    public void c(BasePopupView popupView) {
    }

    @Override
    public void d(BasePopupView popupView) {
    }

    @Override
    public void e(BasePopupView popupView) {
    }

    @Override
    public void f(BasePopupView popupView) {
    }
}
