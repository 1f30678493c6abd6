// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): see README.md in this folder. Nothing
// is uploaded; the exceptions handed in are recorded, with the collection setting.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = new ArrayList<>();
    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    /** Records a non-fatal exception; null is ignored. */
    public void recordException(Throwable throwable) {
        if (throwable == null) return;
        synchronized (recorded) {
            recorded.add(throwable);
        }
    }

    /** The exceptions recorded so far, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }
}
