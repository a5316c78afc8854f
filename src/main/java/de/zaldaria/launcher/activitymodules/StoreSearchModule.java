package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;

/** Injector subcomponent for {@link PartnersFragment}. */
public abstract class StoreSearchModule {

	/**
	 * Despite the module name, this subcomponent injects PartnersFragment.
	 */
	public interface StoreSearchSubcomponent
			extends AndroidInjector<PartnersFragment> {
        /**
         * Builder that binds the PartnersFragment instance before injection.
         */
        abstract class StoreSearchSubcomponentBuilder
        extends AndroidInjector.Builder<PartnersFragment> {}
	}
}
