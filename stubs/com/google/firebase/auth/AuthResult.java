/*
 * Stand-in for firebase-auth's AuthResult (the library is not served here): the result of a
 * sign-in task. No member is called by the app.
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
