// Stand-in for the Google Play Billing client library (com.android.billingclient): the response
// codes (BillingResponseCode) and the fixed results the client reports, as the app's obfuscated
// build names them.
package f.d.a.a;

public final class v {
    public static final int SERVICE_TIMEOUT = -3;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    /** Extra buy parameters are not supported. */
    public static final g h = result(FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    /** Offer tokens are not supported. */
    public static final g i = result(FEATURE_NOT_SUPPORTED, "Client does not support offer_id_token.");
    /** OK. */
    public static final g l = result(OK, "");
    /** The client is not connected. */
    public static final g m = result(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    /** The service did not answer in time. */
    public static final g n = result(SERVICE_TIMEOUT, "Timeout communicating with service.");
    /** Subscriptions are not supported. */
    public static final g o = result(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    /** Subscription updates are not supported. */
    public static final g p = result(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions update.");
    /** Multi-item purchases are not supported. */
    public static final g q = result(FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");

    private v() {
    }

    static g result(int code, String message) {
        g.Builder builder = g.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
