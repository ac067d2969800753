/* Stand-in for Google's User Messaging Platform (not the real library): this machine has no
 * consent service. Outside the EEA consent is not required; in the EEA the form is shown and
 * consent obtained. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
