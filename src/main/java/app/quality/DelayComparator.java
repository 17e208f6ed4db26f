/*
 * Orders PingResult values by ascending delay. A pair containing a null compares as equal.
 */
package app.quality;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class DelayComparator implements Comparator<PingResult> {
    @Override
    public int compare(PingResult o1, PingResult o2) {
        PingResult first = o1;
        PingResult second = o2;
        if (first == null || second == null) {
            return 0;
        }
        return Intrinsics.compare(first.delay, second.delay);
    }
}
