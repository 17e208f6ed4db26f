// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): there is no
// Crashlytics backend here, so a recorded exception is written to the log and kept in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<Throwable>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        recorded.add(throwable);
        Log.e("FirebaseCrashlytics", "Recorded non-fatal exception", throwable);
    }

    /**
     * The exceptions recorded so far, oldest first.
     */
    public List<Throwable> getRecordedExceptions() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }
}
