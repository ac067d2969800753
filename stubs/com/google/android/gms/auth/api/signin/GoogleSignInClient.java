/* Stand-in for Google Sign-In (not the real library): this machine has no Google account
 * service. Nobody is signed in until a test hands an account back as the sign-in screen's result. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    /**
     * The intent of the sign-in screen; its result carries the account chosen there.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Done at once, where the library's task completes later.
     */
    public Task<Void> signOut() {
        GoogleSignIn.store(null);
        return Task.forResult(null);
    }
}
