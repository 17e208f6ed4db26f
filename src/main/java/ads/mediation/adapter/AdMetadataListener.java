/*
 * Reacts to a metadata change by reading a Bundle through the object returned by
 * AbstractAdViewAdapter.zzb and passing it to n0 on the object returned by zza. Nothing happens
 * unless both lookups are non-null. When the Bundle cannot be read it becomes empty, and the
 * hand-off must run on the main thread.
 */
package ads.mediation.adapter;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;

import f.h.b.b.h.a.sn2;
import f.h.b.b.h.a.yh;

public final class AdMetadataListener extends com.google.android.gms.ads.reward.AdMetadataListener {
    public AdMetadataListener(final AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }

    public final AbstractAdViewAdapter adapter;

    @Override
    public final void onAdMetadataChanged() {
        // When either lookup is null the method returns at once, and no Bundle is built.
        if (AbstractAdViewAdapter.zzb(this.adapter) != null && AbstractAdViewAdapter.zza(this.adapter) != null) {
            sn2 adManager = AbstractAdViewAdapter.zzb(this.adapter).a;
            // A null a field ends the call with NullPointerException before any Bundle is read.
            if (adManager == null) {
                throw null;
            }
            // Falls back to an empty bundle when the metadata cannot be read.
            Bundle metadata;
            try {
                if (adManager.e != null) {
                    metadata = adManager.e.E();
                } else {
                    metadata = new Bundle();
                }
            } catch (RemoteException e) {
                f.h.b.b.c.n.b.m3("#007 Could not call remote method.", e);
                metadata = new Bundle();
            }
            yh adListener = (yh) AbstractAdViewAdapter.zza(this.adapter);
            if (adListener == null) {
                throw null;
            }
            // This check runs only after the Bundle is built, so a call off the main thread fails
            // after the read rather than before it.
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            f.h.b.b.c.n.b.r3("Adapter called onAdMetadataChanged.");
            // A delivery failure is only logged, so onAdMetadataChanged() still returns normally.
            try {
                adListener.a.n0(metadata);
            } catch (RemoteException e) {
                f.h.b.b.c.n.b.m3("#007 Could not call remote method.", e);
            }
        }
    }
}
