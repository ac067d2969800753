/* Stand-in for the Facebook SDK (not the real one): this machine has no Facebook login. Nobody
 * is logged in until a test sets an access token. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static LoginManager instance = null;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
