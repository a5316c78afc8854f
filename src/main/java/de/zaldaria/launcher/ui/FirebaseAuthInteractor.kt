/*
 * Runs sign-in and sign-out for a host activity through the FirebaseUI sign-in activity and
 * AuthUI. toggleSignIn either launches the sign-in intent or asks the user to confirm sign-out.
 * The host must pass its activity results to handleActivityResult. After a successful sign-in,
 * local themes are deleted off the main thread, then the listener is called and a
 * FirebaseAuthEvent is posted. Sign-out loads the default theme, posts the event, purges the
 * repository and finishes the activity. The dialog fields and pendingSubscription are shared by
 * both flows and are released by the dismiss methods.
 */
package de.zaldaria.launcher.ui

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.crashlytics.android.Crashlytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.theming.ThemePackLoaders

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.Arrays

import daldavex.milan.eventbus.EventBus
import daldavex.milan.util.DialogUtils

/**
 * An interactor class for Firebase Authentication UI that is used to perform auth operations from inside Activities
 */
class FirebaseAuthInteractor(
    val activity: Activity,
    val firebaseAuth: FirebaseAuth,
    val eventBus: EventBus,
    val themeRepository: ThemeRepository,
    val onAuthStateChangeListener: AuthStateListener
) {

    /**
     * SIGN_IN_REQUEST_CODE links startSignIn's startActivityForResult to handleActivityResult;
     * results carrying any other request code make that method return false.
     */
    companion object {
        private const val SIGN_IN_REQUEST_CODE = 2908
        private val LOG_TAG = "FirebaseAuthInteractor"
    }

    /**
     * Holds only the purge subscription from signOutAndPurge; the deleteAll subscription started
     * in handleActivityResult is not kept, so disposing this does not stop it.
     */
    private var pendingSubscription: Disposable? = null
    private var signOutDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Created when sign-in succeeds and dismissed through a weak reference once deleteAll
     * completes.
     */
    private var waitDialog: Dialog? = null

    /**
     * Cleans up created dialogs and the pending subscription
     */
    fun dismissDialogs() {
        // Disposing the purge subscription keeps its callbacks from calling the listener or
        // finish() after the host has asked for cleanup.
        pendingSubscription?.dispose()
        signOutDialog?.dismiss()
        progressDialog?.dismiss()
        waitDialog?.dismiss()
    }

    /**
     * Cleans up all running operations and dialogs
     */
    fun dismissDialogsOnDestroy() {
        pendingSubscription?.dispose()
        signOutDialog?.dismiss()
        progressDialog?.dismiss()
        waitDialog?.dismiss()
    }

    /**
     * Takes care to process and conclude any login attempts from activities that launch the FirebaseUI activities
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Any result with the sign-in request code is treated as handled, whatever its outcome.
        if(requestCode == SIGN_IN_REQUEST_CODE) {
            val response = com.firebase.ui.auth.IdpResponse.fromResultIntent(data)

            // RESULT_OK wins first; a non-OK result with no response is reported as signed out
            // silently, and a non-OK result with a response also shows a failure toast.
            when {
                resultCode == Activity.RESULT_OK -> {
                    waitDialog = DialogUtils.createLoadingDialog(activity)
                    // The weak reference means the pending Rx chain does not keep the dialog, and
                    // through it the activity, reachable.
                    val dialogRef = WeakReference<Dialog?>(waitDialog)
                    themeRepository.deleteAll()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            dialogRef.get()?.dismiss()
                            // currentUser is read when deleteAll completes, not when the result
                            // arrived.
                            onAuthStateChangeListener.onAuthStateChanged(firebaseAuth.currentUser)
                            eventBus.post(FirebaseAuthEvent(true))
                        }, PrintingErrorConsumer)
                }

                response == null -> {
                    onAuthStateChangeListener.onAuthStateChanged(null)
                }

                else -> {
                    Toast.makeText(activity.applicationContext , R.string.Authentication_failed, Toast.LENGTH_LONG).show()
                    onAuthStateChangeListener.onAuthStateChanged(null)
                }
            }
            return true
        }
        return false
    }

    /**
     * Starts the sign in flow if there's no user signed in, otherwise asks
     * the user for confirmation if they want to sign out
     */
    fun toggleSignIn() {
        if(firebaseAuth.currentUser == null) {
            startSignIn()
        } else {
            // Dismissing any earlier confirmation first keeps repeated toggles from stacking
            // dialogs.
            signOutDialog?.dismiss()
            signOutDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.firebase_signout_confirmation_title)
                .setMessage(R.string.firebase_signout_confirmation_msg)
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes) { _: DialogInterface, _: Int -> signOutAndPurge() }
                .setNegativeButton(android.R.string.no, null)
                .show()
        }
    }

    /**
     * Runs the sign in intent
     */
    private fun startSignIn() {
        // Only the Google identity provider is offered.
        val providers = Arrays.asList(
            com.firebase.ui.auth.AuthUI.IdpConfig.GoogleBuilder().build()
        )

        // Create and launch sign-in intent
        val intent = com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setLogo(R.drawable.butterfly_logo)
            .build()
        // The outcome comes back through the host's activity result, which handleActivityResult
        // matches by this request code.
        activity.startActivityForResult(intent, SIGN_IN_REQUEST_CODE)
    }

    /**
     * Signs the user out and purges the theme repository
     */
    private fun signOutAndPurge() {
        // Indeterminate and not cancelable, so the user waits until one of the signOut listeners
        // dismisses it.
        progressDialog = ProgressDialog.show(activity, "", "", true, false)
        
        com.firebase.ui.auth.AuthUI.getInstance().signOut(activity)
            .addOnSuccessListener(com.google.android.gms.tasks.OnSuccessListener<Void> {
                // The default theme and the signed-out event follow sign-out success without
                // waiting for the purge to finish.
                ThemePackLoaders.loadDefaultTheme(LauncherApplication.instance)
                eventBus.post(FirebaseAuthEvent(false))
                pendingSubscription = themeRepository.purge()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        progressDialog?.dismiss()
                        // When the activity is already finishing, the listener call and finish()
                        // are skipped.
                        if (!activity.isFinishing) {
                            onAuthStateChangeListener.onAuthStateChanged(null)
                            activity.finish()
                        }
                    }, Consumer<Throwable> {
                        // A failed purge is logged, then handled like success: the dialog closes
                        // and the activity finishes.
                        c.logging.Logger.error(it, "Failed to purge themes repository on sign out!")
                        Crashlytics.log(Log.ERROR, LOG_TAG, "Failed to purge themes repository on sign out!")
                        Crashlytics.logException(it)
                        progressDialog?.dismiss()
                        if (!activity.isFinishing) {
                            onAuthStateChangeListener.onAuthStateChanged(null)
                            activity.finish()
                        }
                    })
            })
            .addOnFailureListener(com.google.android.gms.tasks.OnFailureListener {
                c.logging.Logger.error(it, "Failed to sign out from Firebase!")
                Crashlytics.log(Log.ERROR, LOG_TAG, "Failed to sign out from Firebase!")
                Crashlytics.logException(it)
                progressDialog?.dismiss()
                // On sign-out failure the activity stays open and only a toast is shown, unless it
                // is already finishing.
                if(!activity.isFinishing) Toast.makeText(
                    activity.applicationContext,
                    R.string.Sign_out_failed_msg,
                    Toast.LENGTH_LONG).show()
            })
            .addOnCanceledListener(com.google.android.gms.tasks.OnCanceledListener { progressDialog?.dismiss() })
    }

    /**
     * Error handler for deleteAll after sign-in; it only prints the stack trace, so the wait
     * dialog dismissal and listener call happen only in the success action.
     */
    private object PrintingErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Posted with true after sign-in cleanup and false right after sign-out succeeds.
     */
    data class FirebaseAuthEvent(val signedIn: Boolean)
    /**
     * Called with the current user after sign-in, or null after cancel, failure or sign-out.
     */
    interface AuthStateListener {
        fun onAuthStateChanged(user: FirebaseUser?)
    }

}
