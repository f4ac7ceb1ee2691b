// Stand-in for Firebase messaging's FirebaseMessagingService: a delivered message is the start intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import java.util.HashMap;
import java.util.Map;
import unnamed.MethodCallRouter;
import unnamed.RemoteMessage;
import unnamed.Task;

public class FirebaseMessagingService extends Service {
    private int pending;
    private int lastStartId;

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            pending++;
            lastStartId = startId;
        }
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
        Task task = new Task();
        try {
            // onMessageReceived runs on the calling main thread before onStartCommand returns,
            // unlike Firebase, which handles each message on a background executor.
            onMessageReceived(new RemoteMessage(data));
            task.setResult(null);
        } catch (Exception e) {
            task.setException(e);
        }
        task.addOnCompleteListener(new MethodCallRouter(2, this, intent));
        return START_NOT_STICKY;
    }

    /** Stops the service when no other delivered intent is pending. */
    public void finishTask(Intent intent) {
        synchronized (this) {
            if (--pending == 0) stopSelfResult(lastStartId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
