/*
 * Static wrappers over Firebase Messaging and the notification APIs: Init fetches the push token
 * asynchronously, CreateChannel sets up a default-importance channel, and the permission pair
 * checks for and asks for the right to post notifications. Null contexts or activities fall back
 * to OkApplication, so OkApplication.init must have run first.
 */
package com.lanvotec.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push: the Firebase Messaging token, the notification channel and the notification permission.
 */
public class FCMService {

    /**
     * Request code given to requestPermissions; the activity's onRequestPermissionsResult gets it
     * back with the user's answer.
     */
    public static final int REQUEST_NOTIFICATION_PERMISSION = 1001;

    public interface OnGetTokenCallBack {
        void token(String token);
    }

    public static void Init(final OnGetTokenCallBack callBack) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch or a null callback drops the token silently; this form of
                // addOnCompleteListener runs the listener on the main thread.
                if (task.isSuccessful() && callBack != null) callBack.token(task.getResult());
            }
        });
    }

    public static void CreateChannel(Context context, String channelId) {
        if (context == null) context = OkApplication.get();
        // Notification channels exist only from Android 8.0 (API 26), so on older versions the
        // call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static boolean hasNotificationPermission() {
        Context context = OkApplication.get();
        // Before Android 13 there is no POST_NOTIFICATIONS runtime permission, so the app-level
        // notification switch is the answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
        }
        return context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestNotificationPermission(Activity activity) {
        if (activity == null) activity = OkApplication.getCurrentActivity();
        // With no activity at all, or below Android 13, nothing is requested.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
    }
}
