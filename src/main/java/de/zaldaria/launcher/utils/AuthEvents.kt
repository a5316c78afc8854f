package de.zaldaria.launcher.utils

/**
 * Firebase event names of sign-in changes, logged through AnalyticsLogger.logAuthEvent.
 */
object AuthEvents {
    /**
     * Changing this string logs sign-ins under a new event name.
     */
    val signIn = "auth_sign_in"
}
