/*
 * Dialog for choosing how the all-apps list is sorted, alphabetically or by installation date. It
 * reads the current order from the app's cloud-backed preferences to preselect a radio button, and
 * on a new selection writes the choice back, reports it to the SortListener and closes.
 */
package de.zaldaria.launcher.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.zaldaria.android10.fast.and.furious.theme.store.R;
import de.zaldaria.launcher.LauncherApplication;
import de.zaldaria.launcher.callbacks.SortOrder;

public class SortDialog extends AlertDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final SortListener listener;

    public SortDialog(Context context, SortListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_all_apps_sort);

        findViewById(R.id.cancelButton).setOnClickListener(this);

        // Any stored order other than ALPHABETICALLY preselects the installation-date button. The
        // check-changed listener is attached only after this preselection, so setting the initial
        // button does not save the preference, notify the listener or dismiss the dialog.
        SortOrder sortOrder = LauncherApplication.COMPANION.getInstance().getCloudBackedPreferences().getSortAllAppsBy();
        if (sortOrder == SortOrder.ALPHABETICALLY) {
            ((RadioButton) findViewById(com.android.launcher3.R.id.abcRadioButton)).setChecked(true);
        } else {
            ((RadioButton) findViewById(com.android.launcher3.R.id.installRadioButton)).setChecked(true);
        }
        ((RadioGroup) findViewById(com.android.launcher3.R.id.optionsGroup)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this handler, so it simply closes without
        // changing the order.
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The preference is saved before the listener is notified, so a listener that reads the
        // preference sees the new order; an unrecognized id skips both but still dismisses.
        if (checkedId == com.android.launcher3.R.id.abcRadioButton) {
            LauncherApplication.COMPANION.getInstance().getCloudBackedPreferences().setSortAllAppsBy(SortOrder.ALPHABETICALLY);
            listener.onSort(SortOrder.ALPHABETICALLY);
        } else if (checkedId == com.android.launcher3.R.id.installRadioButton) {
            LauncherApplication.COMPANION.getInstance().getCloudBackedPreferences().setSortAllAppsBy(SortOrder.INSTALLATION_DATE);
            listener.onSort(SortOrder.INSTALLATION_DATE);
        }

        dismiss();
    }

    public interface SortListener {
        void onSort(SortOrder sortOrder);
    }
}
