/*
 * Nests the AndroidInjector subcomponent for StoreActivity and the abstract builder, based on
 * AndroidInjector.Builder, that receives the activity to inject.
 */
package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.StoreActivity;

/** Injector subcomponent for {@link StoreActivity}. */
public abstract class StoreActivityModule {

	public interface StoreActivitySubcomponent
			extends AndroidInjector<StoreActivity> {
        abstract class StoreActivitySubcomponentBuilder
        extends AndroidInjector.Builder<StoreActivity> {}
	}
}
