package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.start.StartFragment;

/** Injector subcomponent for {@link StartFragment}. */
public abstract class StartFragmentModule {

	/**
	 * Subcomponent that performs member injection into StartFragment.
	 */
	public interface StartFragmentSubcomponent
			extends AndroidInjector<StartFragment> {
        /**
         * Builder that binds the StartFragment being injected.
         */
        abstract class StartFragmentSubcomponentBuilder
        extends AndroidInjector.Builder<StartFragment> {}
	}
}
