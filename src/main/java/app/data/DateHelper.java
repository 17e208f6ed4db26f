package app.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Day stamps for the once-a-day checks. One shared instance, made on first use through
 * lazyInstance.
 */
public final class DateHelper {

    public static final Lazy<DateHelper> lazyInstance = LazyKt.lazy(DateHelper::new);

    /**
     * The same "yyyy-MM-dd" form that SplashActivity stores as the last start date.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static DateHelper getInstance() {
        return lazyInstance.getValue();
    }

    /**
     * Today's date in the local time zone, for example "2024-05-31".
     */
    public synchronized String today() {
        return dayFormat.format(new Date());
    }

    /**
     * True when the stored day stamp names today; an empty or missing stamp is never today.
     */
    public boolean isToday(String dayStamp) {
        return dayStamp != null && dayStamp.equals(today());
    }
}
