/* Stand-in for the Facebook SDK (not the real one): this machine has no Facebook login. Nobody
 * is logged in until a test sets an access token. */
package com.facebook;

public interface CallbackManager {
}
