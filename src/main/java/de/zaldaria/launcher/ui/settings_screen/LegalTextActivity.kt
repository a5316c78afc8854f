/*
 * A base activity whose subclasses supply a title and a text resource id; onCreate inflates the
 * shared layout, installs its toolbar as the action bar with an up arrow, and fills in both
 * strings.
 */
package de.zaldaria.launcher.ui.settings_screen

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import dagger.android.support.DaggerAppCompatActivity
import de.zaldaria.android10.fast.and.furious.theme.store.R

/**
 * Shows one legal text under a toolbar with an up arrow: the data privacy and the terms screens.
 */
abstract class LegalTextActivity(private val titleRes: Int, private val textRes: Int) : DaggerAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_text)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // setSupportActionBar must come first, because before it supportActionBar is null and the
        // !! would throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(titleRes)
        findViewById<TextView>(R.id.legal_text).setText(textRes)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home, and finish closes only this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
