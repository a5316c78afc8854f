/*
 * Shows long snackbars in the store's colour resources. All three showSnackbar overloads follow
 * the same order: create the snackbar, set its action and action text colour, paint the root view,
 * the text view and the action view with the background colour, then show it. The first two
 * overloads attach an OK action whose listener does nothing, so tapping OK only dismisses the
 * snackbar. The third takes the message, the action text and the listener from the caller. The
 * child views are found by the launcher3 ids snackbar_text and snackbar_action, and the casts
 * throw if either view is not found.
 */
package de.zaldaria.launcher.utils

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import de.zaldaria.android10.fast.and.furious.theme.store.R

/**
 * Snackbars in the store's colours.
 */
object SnackbarHelper {

/**
 * msgResId is a string resource id, which Snackbar.make resolves into the text.
 */
fun showSnackbar(view: View, msgResId: Int) {
  val backgroundColor = ContextCompat.getColor(view.context, R.color.snackbarBackgroundColor)
  val snackbar = Snackbar.make(view, msgResId, Snackbar.LENGTH_LONG)
      .setAction(android.R.string.ok, SnackbarOkClickListener)
      .setActionTextColor(ContextCompat.getColor(view.context, R.color.snackbarActionColor))

  //Change the background color
  val snackbarViewGroup = snackbar.view
  // The text and action views are also painted below, so that they match the root colour.
  snackbarViewGroup.setBackgroundColor(backgroundColor)

  //Change text color
  val snackbarTextView =
    snackbarViewGroup.findViewById(com.android.launcher3.R.id.snackbar_text) as TextView
  // The text colour comes from its own resource, separate from the action colour.
  snackbarTextView.setTextColor(
      ContextCompat.getColor(view.context, R.color.snackbarTextColor))
  snackbarTextView.setBackgroundColor(backgroundColor)

  //Change action background color
  val snackbarActionView =
    snackbarViewGroup.findViewById(com.android.launcher3.R.id.snackbar_action) as View
  snackbarActionView.setBackgroundColor(backgroundColor)
  snackbar.show()
}

/**
 * Same styling as the resource form above, but for a ready-made message string.
 */
fun showSnackbar(view: View, message: String) {
  val backgroundColor = ContextCompat.getColor(view.context, R.color.snackbarBackgroundColor)
  val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
      .setAction(android.R.string.ok, SnackbarActionClickListener)
      .setActionTextColor(ContextCompat.getColor(view.context, R.color.snackbarActionColor))

  //Change the background color
  val snackbarViewGroup = snackbar.view
  snackbarViewGroup.setBackgroundColor(backgroundColor)

  //Change text color
  val snackbarTextView =
    snackbarViewGroup.findViewById(com.android.launcher3.R.id.snackbar_text) as TextView
  snackbarTextView.setTextColor(
      ContextCompat.getColor(view.context, R.color.snackbarTextColor))
  snackbarTextView.setBackgroundColor(backgroundColor)

  //Change action background color
  val snackbarActionView =
    snackbarViewGroup.findViewById(com.android.launcher3.R.id.snackbar_action) as View
  snackbarActionView.setBackgroundColor(backgroundColor)
  snackbar.show()
}

/**
 * message and actionText are string resource ids, and here the caller's listener runs when the
 * action is tapped.
 */
fun showSnackbar(
  view: View, message: Int, actionText: Int,
  onActionClickListener: View.OnClickListener
) {
  val backgroundColor = ContextCompat.getColor(view.context, R.color.snackbarBackgroundColor)
  val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
      .setAction(actionText, onActionClickListener)
      .setActionTextColor(ContextCompat.getColor(view.context, R.color.snackbarActionColor))

  //Change the background color
  val snackbarViewGroup = snackbar.view
  snackbarViewGroup.setBackgroundColor(backgroundColor)

  //Change text color
  val snackbarTextView =
    snackbarViewGroup.findViewById(com.android.launcher3.R.id.snackbar_text) as TextView
  snackbarTextView.setTextColor(
      ContextCompat.getColor(view.context, R.color.snackbarTextColor))
  snackbarTextView.setBackgroundColor(backgroundColor)

  //Change action background color
  val snackbarActionView =
    snackbarViewGroup.findViewById(com.android.launcher3.R.id.snackbar_action) as View
  snackbarActionView.setBackgroundColor(backgroundColor)
  snackbar.show()
}

/**
 * Snackbar only shows the action button when a listener is given, so this empty listener is what
 * makes OK appear.
 */
private object SnackbarOkClickListener : View.OnClickListener {
  override fun onClick(view: View?) {
  }
}

/**
 * Serves the same purpose for the String overload.
 */
private object SnackbarActionClickListener : View.OnClickListener {
  override fun onClick(view: View?) {
  }
}

}
