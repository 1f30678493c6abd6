// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: see README.md in this folder. A plain
// service whose callbacks the app overrides; the messages handed to it come from the app or a test.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
