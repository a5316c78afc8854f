package de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ui.settings_screen.LegalTextActivity

/**
 * Shows the terms and conditions text.
 */
class ThermsAndConditionsActivity : LegalTextActivity(R.string.therms_and_conditions_title, R.string.therms_and_conditions_text)
