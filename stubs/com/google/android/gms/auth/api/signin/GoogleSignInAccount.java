/* Stand-in for Google Sign-In (not the real library): this machine has no Google account
 * service. Nobody is signed in until a test hands an account back as the sign-in screen's result. */
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Never expires here, unlike the library, which checks the token's expiry time.
     */
    public boolean isExpired() {
        return false;
    }
}
