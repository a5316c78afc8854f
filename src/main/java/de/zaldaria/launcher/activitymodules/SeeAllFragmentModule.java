package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.seeall.SeeAllFragment;

/** Injector subcomponent for {@link SeeAllFragment}. */
public abstract class SeeAllFragmentModule {

	/**
	 * Subcomponent that performs member injection into SeeAllFragment.
	 */
	public interface SeeAllFragmentSubcomponent
			extends AndroidInjector<SeeAllFragment> {
        /**
         * Builder that binds the SeeAllFragment being injected.
         */
        abstract class SeeAllFragmentSubcomponentBuilder
        extends AndroidInjector.Builder<SeeAllFragment> {}
	}
}
