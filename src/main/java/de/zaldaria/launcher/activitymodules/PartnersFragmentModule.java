package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;

/** Injector subcomponent for {@link PartnersFragment}. */
public abstract class PartnersFragmentModule {

	/**
	 * Subcomponent that performs member injection into PartnersFragment.
	 */
	public interface PartnersFragmentSubcomponent
			extends AndroidInjector<PartnersFragment> {
        /**
         * Builder that binds the PartnersFragment instance before injection.
         */
        abstract class PartnersFragmentSubcomponentBuilder
        extends AndroidInjector.Builder<PartnersFragment> {}
	}
}
