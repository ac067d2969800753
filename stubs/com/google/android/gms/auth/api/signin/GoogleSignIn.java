/* Stand-in for Google Sign-In (not the real library): this machine has no Google account
 * service. Nobody is signed in until a test hands an account back as the sign-in screen's result. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The extra of the sign-in screen's result that holds the chosen account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final int SIGN_IN_CANCELLED = 12501;

    /** The device's signed-in account, kept by the account service. */
    private static GoogleSignInAccount signedIn = null;

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Kept in memory only, so a new process starts signed out, unlike the library.
        return signedIn;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The account in the sign-in screen's result becomes the signed-in one; no account means the
     * sign-in was cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        store(account);
        return Task.forResult(account);
    }

    static synchronized void store(GoogleSignInAccount account) {
        signedIn = account;
    }
}
