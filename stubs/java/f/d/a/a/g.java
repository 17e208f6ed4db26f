// Stand-in for the Google Play Billing client library (com.android.billingclient): BillingResult
// and its builder, as the app's obfuscated build names them.
package f.d.a.a;

public final class g {
    private final int responseCode;
    private final String debugMessage;

    private g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** New builder. */
    public static Builder a() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }

    public static final class Builder {
        /** Response code. */
        public int a;
        /** Debug message. */
        public String b = "";

        /** Builds the result. */
        public g a() {
            return new g(a, b);
        }
    }
}
