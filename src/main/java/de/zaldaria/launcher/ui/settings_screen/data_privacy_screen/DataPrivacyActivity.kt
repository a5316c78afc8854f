package de.zaldaria.launcher.ui.settings_screen.data_privacy_screen

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ui.settings_screen.LegalTextActivity

/**
 * Shows the data privacy text.
 */
class DataPrivacyActivity : LegalTextActivity(R.string.data_privacy_title, R.string.data_privacy_text)
