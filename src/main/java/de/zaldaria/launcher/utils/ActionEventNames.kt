package de.zaldaria.launcher.utils

/**
 * Firebase event names for user actions in the store (at most 40 characters of [A-Za-z0-9_]).
 */
object ActionEventNames {
    /**
     * A changed string logs the action under a new event name; the function names themselves are
     * never sent.
     */
    fun giveRating() = "action_give_rating"

    fun cancelGivingRating() = "action_cancel_giving_rating"

    fun logout() = "action_logout"

    fun buttonClick() = "action_button_click"

    fun drawerOpened() = "action_drawer_opened"

    fun drawerClosed() = "action_drawer_closed"

    fun snackBarShown() = "action_snackbar_shown"

    fun swipeRefresh() = "action_swipe_refresh"

    fun reloadData() = "action_reload_data"

    fun loadMoreOf() = "action_load_more"

    fun firstStartWithThemeStore() = "action_first_start_with_theme_store"

    fun firstStart() = "action_first_start"
}
