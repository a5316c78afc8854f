package daldavex.milan.util

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * Dialog helpers.
 */
object DialogUtils {

    /** Creates and shows a progress dialog that the user cannot cancel. */
    fun createLoadingDialog(activity: Activity): Dialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        // The back key does not close it, so the caller must dismiss the returned dialog.
        setCancelable(false)
        show()
    }
}
