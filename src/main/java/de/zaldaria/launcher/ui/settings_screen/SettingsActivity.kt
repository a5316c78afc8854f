/*
 * Hosts SettingsFragment as the whole content view and handles the action bar's home button: as
 * task root the default handling runs, otherwise it acts like Back and reports the item as
 * handled.
 */
package de.zaldaria.launcher.ui.settings_screen

import android.os.Bundle
import android.view.MenuItem

class SettingsActivity: DaggerAppCompatPreferenceActivity() {
    private val fragment = SettingsFragment.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                return if (isTaskRoot) {
                    super.onOptionsItemSelected(item)

                } else {
                    onBackPressed()
                    true
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only SettingsFragment may be loaded by name into this preference activity.
     */
    override fun isValidFragment(fragmentName: String): Boolean {
        return SettingsFragment::class.java.name == fragmentName
    }
}
