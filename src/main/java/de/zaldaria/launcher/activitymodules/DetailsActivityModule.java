/*
 * Nests a subcomponent that member-injects DetailsActivity, together with a builder inheriting
 * AndroidInjector.Builder to take the activity instance.
 */
package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.details.DetailsActivity;

/** Injector subcomponent for {@link DetailsActivity}. */
public abstract class DetailsActivityModule {

	public interface DetailsActivitySubcomponent
			extends AndroidInjector<DetailsActivity> {
        abstract class DetailsActivitySubcomponentBuilder
        extends AndroidInjector.Builder<DetailsActivity> {}
	}
}
