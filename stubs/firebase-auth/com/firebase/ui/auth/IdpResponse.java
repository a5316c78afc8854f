// Stand-in for FirebaseUI Auth's IdpResponse (a sign-in service, not rebuilt): the answer of the stand-in sign-in screen.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private static final String EXTRA_PROVIDER = "extra_idp_response_provider";

    private final String providerType;

    IdpResponse(String providerType) {
        this.providerType = providerType;
    }

    /** Null when the sign-in screen was left without an answer (cancel). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER));
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER, providerType);
    }
}
