/* Stand-in for Google Sign-In (not the real library): this machine has no Google account
 * service. Nobody is signed in until a test hands an account back as the sign-in screen's result. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The extra of the sign-in screen's result that holds the chosen account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final int SIGN_IN_CANCELLED = 12501;

    private static final String PREFS = "standin_google_signin";
    private static Context appContext = null;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) return null;
        return new GoogleSignInAccount(id, prefs.getString("idToken", null), prefs.getString("email", null),
                prefs.getString("displayName", null), prefs.getString("givenName", null));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context, options);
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
        if (appContext != null) store(appContext, account);
        return Task.forResult(account);
    }

    static void store(Context context, GoogleSignInAccount account) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (account == null) {
            editor.clear();
        } else {
            editor.putString("id", account.getId()).putString("idToken", account.getIdToken()).putString("email", account.getEmail())
                    .putString("displayName", account.getDisplayName()).putString("givenName", account.getGivenName());
        }
        editor.commit();
    }
}
