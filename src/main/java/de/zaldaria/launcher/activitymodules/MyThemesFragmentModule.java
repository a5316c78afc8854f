package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.mythemes.MyThemesFragment;

/** Injector subcomponent for {@link MyThemesFragment}. */
public abstract class MyThemesFragmentModule {

	/**
	 * Subcomponent that performs member injection into MyThemesFragment.
	 */
	public interface MyThemesFragmentSubcomponent
			extends AndroidInjector<MyThemesFragment> {
        /**
         * Builder that binds the MyThemesFragment instance before injection.
         */
        abstract class MyThemesFragmentSubcomponentBuilder
        extends AndroidInjector.Builder<MyThemesFragment> {}
	}
}
