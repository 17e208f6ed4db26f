// Stand-in for the Google Play Billing client library (com.android.billingclient): BillingFlowParams
// (the parameters of one buy), as the app's obfuscated build names it.
package f.d.a.a;

import java.util.ArrayList;

public final class f {
    /** Set when the first product names its package. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Product being replaced (subscription update). */
    public String c;
    /** Purchase token of the product being replaced. */
    public String d;
    /** Obfuscated profile id. */
    public String e;
    /** Proration mode of a subscription update, 0 when unset. */
    public int f;
    /** The products to buy; the first one is the primary product. */
    public ArrayList<j> g;
    /** VR purchase flow. */
    public boolean h;
}
