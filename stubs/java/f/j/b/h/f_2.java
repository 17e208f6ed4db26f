/*
 * Stand-in for XPopup's PopupInfo (com.lxj.xpopup, obfuscated f.j.b.h.f in the app's build):
 * the settings of one popup. XPopup is not served on Maven Central; the callers use these names.
 */
package f.j.b.h;

/**
 * Settings of one popup, read by BasePopupView when it shows and when back is pressed.
 */
public class f_2 {
    /**
     * isDismissOnBackPressed: back dismisses the popup (after the callback's b() declines it).
     */
    public Boolean b = true;
    /**
     * isDestroyOnDismiss: a dismissed popup gives up its window; the next show builds a new one.
     */
    public boolean F = false;
    /**
     * xPopupCallback: told of the popup's creation, showing, back presses and dismissal.
     */
    public f.j.b.k.f_2 n;
}
