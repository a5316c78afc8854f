package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.imprint.ImprintFragment;

/** Injector subcomponent for {@link ImprintFragment}. */
public abstract class StoreFeaturedModule {

	/**
	 * Despite the module name, this subcomponent injects ImprintFragment.
	 */
	public interface StoreFeaturedSubcomponent
			extends AndroidInjector<ImprintFragment> {
        /**
         * Builder that binds the ImprintFragment instance before injection.
         */
        abstract class StoreFeaturedSubcomponentBuilder
        extends AndroidInjector.Builder<ImprintFragment> {}
	}
}
