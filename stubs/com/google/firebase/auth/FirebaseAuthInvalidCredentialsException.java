/*
 * Stand-in for firebase-auth's FirebaseAuthInvalidCredentialsException (the library is not
 * served here): the failure of a sign-in with a wrong verification code.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
}
