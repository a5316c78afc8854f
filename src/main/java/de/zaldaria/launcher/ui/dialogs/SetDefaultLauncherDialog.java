/*
 * Borderless dialog asking the user to make this launcher the default home app; the OK button
 * dismisses it and calls LauncherUtils.launchHomeWithFakeLauncher, while cancel, a back press or a
 * touch outside just closes it.
 */
package de.zaldaria.launcher.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import de.zaldaria.android10.fast.and.furious.theme.store.R;
import de.zaldaria.launcher.utils.LauncherUtils;

public class SetDefaultLauncherDialog extends AlertDialog implements View.OnClickListener {
    public SetDefaultLauncherDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView; the transparent background lets the layout draw its own frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_set_default_launcher);

        findViewById(com.android.launcher3.R.id.okButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.android.launcher3.R.id.okButton) {
            dismiss();
            LauncherUtils.launchHomeWithFakeLauncher(getContext());
        } else if (id == R.id.cancelButton) {
            dismiss();
        }
    }
}
