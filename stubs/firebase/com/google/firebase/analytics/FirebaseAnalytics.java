// Stand-in for Firebase Analytics (com.google.firebase.analytics): see README.md in this folder. Nothing is
// uploaded; while collection is enabled, each event (and each screen, as a screen_view event with
// screen_name and screen_class) is recorded.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    private volatile String userId;

    public void setUserId(String id) {
        // The id is kept but never attached to recorded events, unlike in the library.
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) return;
        synchronized (events) {
            // Any name is recorded; the library drops events with invalid names, such as reserved
            // prefixes.
            events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        String screenClass = screenClassOverride != null ? screenClassOverride
                : activity != null ? activity.getClass().getSimpleName() : null;
        params.putString("screen_class", screenClass);
        logEvent("screen_view", params);
    }

    /** The events recorded so far, oldest first. */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
