package app.ui.misc;

import com.lxj.xpopup.core.BasePopupView;

import f.j.b.k.f_2;

/**
 * Empty defaults so subclasses override only the callbacks they need; b returns true for every
 * popup.
 */
public class PopupListenerAdapter implements f_2 {
    @Override
    public void a(BasePopupView popupView) {

    }

    @Override
    public boolean b(BasePopupView popupView) {
        return true;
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
