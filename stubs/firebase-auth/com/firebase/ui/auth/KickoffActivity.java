// Stand-in for FirebaseUI Auth's sign-in screen (a sign-in service, not rebuilt): signs in one local user (RESULT_OK) or cancels.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.UUID;

public class KickoffActivity extends Activity {
    private static final String PREFS = "com.firebase.ui.auth.local_user";
    private static final String KEY_UID = "uid";
    private static final String LOCAL_USER_NAME = "Local user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(AuthUI.EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInLocalUser();
            }
        });
        layout.addView(signIn);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    /** Signs in the one local user of this device (its uid is kept across runs) and answers OK. */
    void signInLocalUser() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        // Builds the user locally without contacting any provider, unlike FirebaseUI, which signs
        // in through the chosen one.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, LOCAL_USER_NAME, null, false));
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        // Reports the first listed provider, or local when none, where FirebaseUI reports the one
        // the user signed in with.
        String provider = providers == null || providers.isEmpty() ? "local" : providers.get(0);
        setResult(RESULT_OK, new IdpResponse(provider).toIntent());
        finish();
    }
}
