/*
 * Firebase messaging service that keeps the app's stored push token in step with the one Firebase
 * issues. requestToken asks Firebase for the current token. onTokenTask checks the outcome and
 * hands a non-null token to a pool thread, which calls onNewToken, the same method Firebase calls
 * on a token change. onNewToken ignores a token equal to the saved one. Otherwise it waits for a
 * valid EvtariaService session, unregisters the old token, registers the new one and saves it in
 * EvtariaSettings.
 */
package es.evtaria.burovozapp.services;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.evtaria.burovozapp.EvtariaSettings;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastReceiver extends FirebaseMessagingService {
    public static final String TAG = FcmBroadcastReceiver.class.getSimpleName();

    // region access_methods

    public FcmBroadcastReceiver() {}

    private void handleTokenAsync(String token) {
        onNewToken(token);
    }

    //endregion

    //region override_methods

    private void onTokenTask(Task<String> task) {

        if (!task.isSuccessful()) {
            Log.w(TAG, "getInstanceId failed", task.getException());
            return;
        }

        // Get new token
        String token = task.getResult();

        if (token != null) {
            // Runs on AsyncTask's thread pool because onNewToken may sleep in a loop until the
            // session is valid, and a completion listener added without an executor runs on the
            // main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> { handleTokenAsync(token); });
        }
        else {
            Log.w(TAG, "token is null");
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        StringBuilder sb = new StringBuilder();
        sb.append("From: ").append(remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            sb.append("Message data payload: ").append(remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            sb.append("Message Notification Body: ").append(remoteMessage.getNotification().getBody());
        }
    }

    // Registers a changed token once the session is valid, replacing the stored one
    @Override
    public void onNewToken(String token) {

        if (token.equals(EvtariaSettings.getInstance().getNotificationToken()))
            return;

        Log.i(TAG, "New token: " + token);
        Log.i(TAG, "Old token: " + EvtariaSettings.getInstance().getNotificationToken());

        // Polls once a second with no time limit. An interrupt is swallowed and the loop keeps
        // waiting.
        while (!EvtariaService.getInstance().sessionValid){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex){}
        }

        EvtariaService.getInstance().setPushNotification(EvtariaSettings.getInstance().getNotificationToken(), true);
        EvtariaService.getInstance().setPushNotification(token, false);

        EvtariaSettings.getInstance().setNotificationToken(token);
        EvtariaSettings.getInstance().saveAllPreferences();
    }

    //endregion

    //region public_methods

    public void requestToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenTask(task));
    }

    //endregion
}
