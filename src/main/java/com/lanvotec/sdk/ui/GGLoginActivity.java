/*
 * Runs Google Sign-In and turns its outcome into a call on the shared
 * LanvotecApplication._loginCallback. onCreate builds options that request an ID token for the
 * google_client_id meta-data value plus the email, then starts the sign-in intent with request
 * code 99. On return, the account id and ID token go to UserLogin. Result code 1 sends success to
 * _loginCallback, while any other code, or an ApiException, goes to loginFailed. Every path nulls
 * _loginCallback after calling it, so from here the caller hears at most once.
 */
package com.lanvotec.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LoginResult;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.R;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GGLoginActivity extends AppCompatActivity {
    public String TAG = "LoginActivity";

    private static final int RESULT_PROFILE_ACTIVITY = 1;
    private static final int RESULT_POSTS_ACTIVITY = 2;
    private static final int RESULT_PERMISSIONS_ACTIVITY = 3;

    private CallbackManager _fbCallback = null;

    private GoogleSignInClient mGoogleSignInClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When _loginCanClose is set, a touch outside the window can close this screen.
        if (LanvotecApplication._loginCanClose) {
            setFinishOnTouchOutside(true);
        }

        setContentView(R.layout.activity_gglogin);

        String clientId = LanvotecApplication.get_meta_data(OkApplication.get(),"google_client_id");
        // An empty client id is only logged and written to impDataStr, and building the options
        // still goes ahead with it.
        if(TextUtils.isEmpty(clientId))
        {
            Log.e(TAG, "google_client_id is empty");
            LanvotecApplication.impDataStr = "ShowLogin error google_client_id is empty";
        }
        // If building the options or the client throws, the failure is reported with code -1 and
        // the screen finishes. mGoogleSignInClient then stays null, so no sign-in intent is
        // started.
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        } catch (Exception e) {
            loginFailed(-1, e.toString());
            finish();
        }

        if (mGoogleSignInClient != null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Request code 99 is the only code whose branch in onActivityResult does any work.
            startActivityForResult(signInIntent, 99);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_PROFILE_ACTIVITY) {

        } else if (requestCode == RESULT_POSTS_ACTIVITY) {

        } else if (requestCode == RESULT_PERMISSIONS_ACTIVITY) {

        } else if (requestCode == 99) {
            // getResult rethrows a failed or cancelled sign-in as ApiException, which the catch
            // below reports through loginFailed.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String strId = account.getId();
                String idToken = account.getIdToken();
                String email = account.getEmail();
                String displayName = account.getDisplayName();


                // The Google account id and ID token are passed to UserLogin. The callback below
                // finishes this activity only when it succeeds and a caller is still waiting.
                LanvotecApplication.UserLogin(strId, idToken, 2, new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean is_ok, LoginResult result) {
                        if (result.code == 1) {
                            // A success that finds no waiting callback does nothing further here.
                            if (LanvotecApplication._loginCallback != null) {
                                LanvotecApplication._loginCallback.onResult(true, result);
                                LanvotecApplication._loginCallback = null;
                                finish();
                            }
                        } else {
                            loginFailed(result.code, result.error);
                        }
                    }
                });

                // Written as soon as getResult succeeds, whatever UserLogin reports.
                // DebugActivity's poller can then show it.
                LanvotecApplication.impDataStr = "已登陆帐号: " + strId + "\r\nEMail: " + email + "\nName: " + displayName;
            } catch (ApiException e) {
                Log.e(TAG, "google signInResult:failed code=" + e.getStatusCode() + " " + e.getStatus().getStatusMessage());
                loginFailed(e.getStatusCode(), e.getStatus().getStatusMessage());
            }
        }

        // Runs for every request code, so any result that reaches this activity closes it.
        finish();
    }

    /** Tells the waiting caller, once, that the login ended without success. */
    private static void loginFailed(int code, String error) {
        // With no waiting callback, the failure is dropped. Otherwise the LoginResult carries only
        // the code and the error text.
        if (LanvotecApplication._loginCallback != null) {
            LoginResult result = new LoginResult();
            result.code = code;
            result.error = error;
            LanvotecApplication._loginCallback.onResult(false, result);
            LanvotecApplication._loginCallback = null;
        }
    }
}
