package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.store.mythemes.MyThemesFragment;

/** Injector subcomponent for {@link MyThemesFragment}. */
public abstract class StoreCategoryModule {

	/**
	 * Despite the module name, this subcomponent injects MyThemesFragment.
	 */
	public interface StoreCategorySubcomponent
			extends AndroidInjector<MyThemesFragment> {
        /**
         * Builder that binds the MyThemesFragment instance before injection.
         */
        abstract class StoreCategorySubcomponentBuilder
        extends AndroidInjector.Builder<MyThemesFragment> {}
	}
}
