package com.lanvotec.sdk;

/**
 * The backend's login answer; code 1 means success.
 */
public class LoginResult {
    /**
     * Starts at 0, which is not success, until the backend sets 1.
     */
    public int code = 0;
    public String uid;
    public String error;
}
