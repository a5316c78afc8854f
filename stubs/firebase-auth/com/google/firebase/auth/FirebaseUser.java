// Stand-in for Firebase Auth's FirebaseUser (a sign-in service, not rebuilt): the signed-in account's data.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final Uri photoUrl;
    private final boolean anonymous;

    /**
     * Public here; the library's FirebaseUser is abstract and apps cannot construct it.
     */
    public FirebaseUser(String uid, String displayName, Uri photoUrl, boolean anonymous) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
