package de.zaldaria.launcher.activitymodules

import android.os.Looper
import dagger.android.AndroidInjection
import dagger.android.HasFragmentInjector
import dagger.android.support.HasSupportFragmentInjector
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.ui.details.DetailsActivity
import de.zaldaria.launcher.ui.onboarding.OnboardingActivity
import de.zaldaria.launcher.ui.settings_screen.SettingsActivity
import de.zaldaria.launcher.ui.settings_screen.SettingsFragment
import de.zaldaria.launcher.ui.settings_screen.data_privacy_screen.DataPrivacyActivity
import de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen.ThermsAndConditionsActivity
import de.zaldaria.launcher.ui.store.StoreActivity
import de.zaldaria.launcher.ui.store.imprint.ImprintFragment
import de.zaldaria.launcher.ui.store.mythemes.MyThemesFragment
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment
import de.zaldaria.launcher.ui.store.seeall.SeeAllFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import javax.inject.Inject

class DaggerAppComponentTest : AppTest() {

    /**
     * The manifest's Application, and every activity and fragment of the component's maps through
     * the application's dispatching injectors, get all their fields. Each field must hold an instance of its declared type: the injectors
     * call every provider, so a factory under a wrong alias fails here with a ClassCastException.
     */
    @Test
    fun everyBoundActivityAndFragmentGetsAllItsFieldsFromTheGraph() {
        // Its own fields and DaggerApplication's dispatching injectors, filled in onCreate.
        assertInjected(RuntimeEnvironment.getApplication())

        // The activities: the call their Dagger base classes make first in onCreate.
        val activities = listOf(OnboardingActivity::class.java, StoreActivity::class.java,
                DetailsActivity::class.java, SettingsActivity::class.java,
                ThermsAndConditionsActivity::class.java, DataPrivacyActivity::class.java)
        for (type in activities) {
            // get() builds the activity without running onCreate, so the injection is done here by
            // hand.
            val activity = Robolectric.buildActivity(type).get()
            AndroidInjection.inject(activity)
            assertInjected(activity)
        }

        // The store fragments inject themselves in onAttach, hosted as the store shows them; the
        // activity is only created, so the fragments stop at onCreate.
        val store = build(StoreActivity::class.java).create().get()
        // Runs the pending fragment transactions, so the root fragment is attached and injected.
        shadowOf(Looper.getMainLooper()).idle()
        assertInjected(store)
        assertInjected(store.rootFragment)
        // SeeAllFragment reads its "category" (or "partner") argument once its view is made, so it
        // is created as the store creates it.
        val fragments = listOf(SeeAllFragment.newCategoryInstance(LocalCategory(1, "Cars")),
                MyThemesFragment.newInstance(), ImprintFragment.newInstance(), PartnersFragment.newInstance())
        for (fragment in fragments) {
            store.replaceFragment(0, 0, fragment, fragment.javaClass.simpleName)
            // Commits the replace, so the fragment reaches onAttach and injects itself.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(fragment.isAdded)
            assertInjected(fragment)
        }

        // The framework SettingsFragment, added by SettingsActivity itself.
        val settings = build(SettingsActivity::class.java).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if SettingsActivity added no fragment or more than one.
        val settingsFragment = settings.fragmentManager.fragments.single()
        assertTrue(settingsFragment is SettingsFragment)
        assertInjected(settingsFragment)
    }

    private fun assertInjected(target: Any) {
        // Walks up the superclasses, so inherited @Inject fields are checked too.
        var type: Class<*>? = target.javaClass
        var fields = 0
        while (type != null) {
            for (field in type.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }) {
                // Private fields cannot be read without this.
                field.isAccessible = true
                val value = field.get(target)
                assertNotNull("${target.javaClass.simpleName}.${field.name} not injected", value)
                assertTrue("${target.javaClass.simpleName}.${field.name} holds ${value.javaClass}",
                        field.type.isInstance(value))
                // Only the fields declared on the class itself are counted, to match the numbers
                // in the map below.
                if (type == target.javaClass) fields++
            }
            type = type.superclass
        }
        // The fields of the dagger base classes, which carry no @Inject here.
        if (target is HasSupportFragmentInjector) assertNotNull(target.supportFragmentInjector())
        if (target is HasFragmentInjector) assertNotNull(target.fragmentInjector())
        // The screen's own fields, so that the check above cannot pass on an empty field list.
        val expected = mapOf("LauncherApplication" to 5, "OnboardingActivity" to 3, "StoreActivity" to 8,
                "DetailsActivity" to 11, "SettingsFragment" to 3, "StartFragment" to 6, "SeeAllFragment" to 6,
                "MyThemesFragment" to 6, "ImprintFragment" to 1, "PartnersFragment" to 6)
        // Classes missing from the map must declare no @Inject field of their own. Adding an
        // injected field to a listed class means raising its number here.
        assertEquals(target.javaClass.simpleName, expected[target.javaClass.simpleName] ?: 0, fields)
    }
}
