package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.imprint.ImprintFragment;

/** Injector subcomponent for {@link ImprintFragment}. */
public abstract class ImprintFragmentModule {

	/**
	 * Subcomponent that performs member injection into ImprintFragment.
	 */
	public interface ImprintFragmentSubcomponent
			extends AndroidInjector<ImprintFragment> {
        /**
         * Builder that binds the ImprintFragment instance before injection.
         */
        abstract class ImprintFragmentSubcomponentBuilder
        extends AndroidInjector.Builder<ImprintFragment> {}
	}
}
