/*
 * Keeps a reference to an AbstractAdViewAdapter under the f.h.b.b.a.c0.c interface and adds no
 * behavior of its own.
 */
package ads.mediation.adapter;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdapterHolder implements f.h.b.b.a.c0.c {

    public final AbstractAdViewAdapter adapter;

    public AdapterHolder(final AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }
}
