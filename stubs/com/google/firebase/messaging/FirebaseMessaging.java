/* Stand-in for Firebase Cloud Messaging (not the real library): this machine has no Firebase.
 * The token is made once and kept. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance = null;

    private String token = null;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public synchronized Task<String> getToken() {
        // Local random token, not Firebase-issued.
        if (token == null) token = UUID.randomUUID().toString().replace("-", "") + ":APA91b";
        return Task.forResult(token);
    }
}
