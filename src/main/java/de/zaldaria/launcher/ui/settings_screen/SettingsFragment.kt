/*
 * Builds the settings screen from R.xml.settings, stored in a named shared-preferences file, and
 * registers itself as click or change listener on its items. Clearing the theme cache logs an
 * analytics event and delegates to ClearCacheInteractor, two items open
 * ThermsAndConditionsActivity and DataPrivacyActivity, and the metered toggle is written to
 * CloudBackedPreferences and logged. Listeners are attached in onActivityCreated, after onCreate
 * has inflated the items the lazy lookups need.
 */
package de.zaldaria.launcher.ui.settings_screen

import android.content.Intent
import android.os.Bundle
import android.preference.Preference
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.ui.settings_screen.data_privacy_screen.DataPrivacyActivity
import de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen.ThermsAndConditionsActivity
import de.zaldaria.launcher.utils.AnalyticsLogger
import daldavex.milan.util.AppInfo
import javax.inject.Inject

class SettingsFragment : DaggerPreferenceFragment(),
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    companion object {
        fun create(): SettingsFragment = SettingsFragment()

        private const val PREF_KEY_CLEAR_CACHE = "pref_clear_themes_cache"
        private const val PREF_KEY_DOWNLOAD_THEMES_VIA_METERED_CONNECTION = "pref_theme_download_via_metered"
    }

    @Inject internal lateinit var interactor: ClearCacheInteractor
    @Inject internal lateinit var cloudBackedPreferences: CloudBackedPreferences
    @Inject internal lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Resolved on first access; used before addPreferencesFromResource, the lookup would find
     * nothing and fail the non-null type.
     */
    private val downloadViaMeteredConnectionPref: Preference by lazy {
        findPreference(PREF_KEY_DOWNLOAD_THEMES_VIA_METERED_CONNECTION) }

    private val thermsAndConditionsPref: Preference by lazy {
        findPreference("pref_therms_and_conditions") }
    private val clearThemesCachePref: Preference by lazy {
        findPreference(PREF_KEY_CLEAR_CACHE) }
    private val dataPrivacyPref: Preference by lazy {
        findPreference("pref_data_privacy") }
    private val versionPref: Preference by lazy {
        findPreference("pref_version") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before addPreferencesFromResource so the inflated items read and persist their
        // values in this file rather than the default one.
        preferenceManager.sharedPreferencesName =
                "de.butterfly_effected.common.cloud_backed_preferences"

        addPreferencesFromResource(R.xml.settings)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupActionBar()

        dataPrivacyPref.onPreferenceClickListener = this
        clearThemesCachePref.onPreferenceClickListener = this
        thermsAndConditionsPref.onPreferenceClickListener = this
        versionPref.onPreferenceClickListener = this

        downloadViaMeteredConnectionPref.onPreferenceChangeListener = this

        val name = getString(R.string.app_name)
        val version = AppInfo.getVersionName(activity)

        // Capacity is name plus version plus the two characters of " v", e.g. name "Store" and
        // version "1.2" give "Store v1.2".
        val builder = StringBuilder(name.length + version.length + 2)
        builder.append(name)
                .append(" v")
                .append(version)

        versionPref.summary = builder.toString()
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        when (preference) {
            clearThemesCachePref -> {
                AnalyticsLogger.logClearThemesCache(firebaseAnalytics)
                // The fragment's view anchors the snackbar; view!! throws if no view exists at
                // click time.
                interactor.clearCache(view!!)
            }

            thermsAndConditionsPref -> {
                val intent = Intent(activity, ThermsAndConditionsActivity::class.java)
                startActivity(intent)
            }

            dataPrivacyPref -> {
                val intent = Intent(activity, DataPrivacyActivity::class.java)
                startActivity(intent)
            }

            versionPref -> {
                // empty
            }
        }

        // Returning true marks every click as handled, including the version item and any other
        // preference.
        return true
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when (preference) {
            downloadViaMeteredConnectionPref -> {
                // The cast throws unless the metered item delivers a Boolean, as a two-state
                // preference does.
                val value = newValue as Boolean

                cloudBackedPreferences.setDownloadViaMeteredConnection(value)
                AnalyticsLogger.logMeteredPrefChange(firebaseAnalytics, value)
            }
        }

        // Returning true lets the preference itself store the new value in the named file as well.
        return true
    }

    private fun setupActionBar() {
        // Assumes the host is a DaggerAppCompatPreferenceActivity with an action bar; otherwise
        // the cast or !! throws.
        val activity = activity as DaggerAppCompatPreferenceActivity

        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
    }
}
