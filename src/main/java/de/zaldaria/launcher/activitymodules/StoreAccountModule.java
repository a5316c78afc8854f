package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.start.StartFragment;

/** Injector subcomponent for {@link StartFragment}. */
public abstract class StoreAccountModule {

	/**
	 * Despite the module name, this subcomponent injects StartFragment.
	 */
	public interface StoreAccountSubcomponent
			extends AndroidInjector<StartFragment> {
        /**
         * Builder that binds the StartFragment being injected.
         */
        abstract class StoreAccountSubcomponentBuilder
        extends AndroidInjector.Builder<StartFragment> {}
	}
}
