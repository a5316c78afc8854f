package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.seeall.SeeAllFragment;

/** Injector subcomponent for {@link SeeAllFragment}. */
public abstract class StoreCartModule {

	/**
	 * Despite the module name, this subcomponent injects SeeAllFragment.
	 */
	public interface StoreCartSubcomponent
			extends AndroidInjector<SeeAllFragment> {
        /**
         * Builder that binds the SeeAllFragment being injected.
         */
        abstract class StoreCartSubcomponentBuilder
        extends AndroidInjector.Builder<SeeAllFragment> {}
	}
}
