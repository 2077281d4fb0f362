/*
 * Stand-in for firebase-auth's FirebaseUser (the library is not served here): the signed-in
 * user, with the verified phone number, or none for an anonymous user. No member is called by
 * the app; FirebaseAuth.getCurrentUser() is only compared with null.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
