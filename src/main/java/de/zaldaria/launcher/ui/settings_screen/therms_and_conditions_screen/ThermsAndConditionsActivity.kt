package de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import dagger.android.support.DaggerAppCompatActivity
import de.zaldaria.android10.fast.and.furious.theme.store.R

/**
 * Shows the terms and conditions text under a toolbar with an up arrow.
 */
class ThermsAndConditionsActivity : DaggerAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_text)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.therms_and_conditions_title)
        findViewById<TextView>(R.id.legal_text).setText(R.string.therms_and_conditions_text)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
