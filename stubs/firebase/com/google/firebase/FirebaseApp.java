// Stand-in for com.google.firebase.FirebaseApp (firebase-common): see README.md in this folder. It holds the
// application context for the other Firebase stand-ins. The real one is started by a content provider that
// the Gradle manifest merger adds; here initializeApp is called by the app or, failing that, the context of
// the running application is taken on first use.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            Context application = currentApplication();
            if (application == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
