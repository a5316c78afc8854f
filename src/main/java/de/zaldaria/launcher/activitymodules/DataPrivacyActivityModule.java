/*
 * Declares the member-injection subcomponent for DataPrivacyActivity, nested with a builder that
 * binds the activity instance through AndroidInjector.Builder before injecting it.
 */
package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.settings_screen.data_privacy_screen.DataPrivacyActivity;

/** Injector subcomponent for {@link DataPrivacyActivity}. */
public abstract class DataPrivacyActivityModule {

	public interface DataPrivacyActivitySubcomponent
			extends AndroidInjector<DataPrivacyActivity> {
        abstract class DataPrivacyActivitySubcomponentBuilder
        extends AndroidInjector.Builder<DataPrivacyActivity> {}
	}
}
