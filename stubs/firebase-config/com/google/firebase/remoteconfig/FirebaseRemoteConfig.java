// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry here serves: see
// README.md in this folder. There is no Remote Config backend: a fetch brings nothing new, so every value
// is the default the app set (setDefaultsAsync, from a map or an XML resource), else the static value.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        // Every later call returns this first instance, whatever app is passed; the library keeps
        // one instance per FirebaseApp.
        if (instance == null) instance = new FirebaseRemoteConfig(app);
        return instance;
    }

    public Task<Void> ensureInitialized() {
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // A byte[] value becomes its array identity text here, while the library stores it
                // decoded as a string.
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Reads a defaults XML resource: defaultsMap, with entry elements holding a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, Object> values = new HashMap<>();
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) values.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = parser.getText();
                    else if (tag.equals("value")) value = parser.getText();
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return setDefaultsAsync(values);
    }

    /** Nothing to fetch: completes at once, with no new values. */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval is ignored here; the library throttles fetches with it.
        return fetch();
    }

    /** True when activation changed a value; nothing is ever fetched, so false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            if (value != null) return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        FirebaseRemoteConfigValue value = getValue(key);
        try {
            return value.asBoolean();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public long getLong(String key) {
        // An unparsable default throws IllegalArgumentException here (and in getDouble), whereas
        // the library logs it and returns 0.
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
}
