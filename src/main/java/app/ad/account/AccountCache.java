package app.ad.account;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * The account as the server last confirmed it: the VIP secret and premium end a purchase binding
 * returned, and when that binding was made. The account is VIP while it has a secret and the
 * premium end is still ahead; nothing else makes it VIP.
 */
public final class AccountCache {

    public static volatile AccountCache instance;

    public final MMKV mmkv = MMKV.mmkvWithID("account");

    /** The secret ("s") of the last binding; connection calls send it as the "as" header. */
    public final String vipSecret = "vip_secret";
    /** Until when (ms) the purchase is paid ("et" of the binding). */
    public final String premiumEnd = "premium_end";
    /** When (ms) a purchase was last bound; purchase checks within 50 s of it are skipped. */
    public final String bindTimeKey = "bind_time";

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        if (instance == null) {
            synchronized (AccountCache.class) {
                if (instance == null) {
                    instance = new AccountCache();
                }
            }
        }
        return instance;
    }

    public boolean isVip() {
        return !TextUtils.isEmpty(mmkv.decodeString(vipSecret, ""))
                && mmkv.decodeLong(premiumEnd, 0L) > System.currentTimeMillis();
    }

    public void setVipSecret(String secret) {
        mmkv.encode(vipSecret, secret);
    }

    public void setPremiumEnd(long endMillis) {
        mmkv.encode(premiumEnd, endMillis);
    }
}
