package app.data;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Day stamps for the once-a-day checks. One shared instance, made on first use through
 * lazyInstance.
 */
public final class DateHelper {

    public static final Lazy<DateHelper> lazyInstance = LazyKt.lazy(DateHelper::new);
}
