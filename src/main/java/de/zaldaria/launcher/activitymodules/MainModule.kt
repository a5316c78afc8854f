package de.zaldaria.launcher.activitymodules

import dagger.Module

/**
 * The injector subcomponents of every activity and fragment. DaggerAppComponent puts each
 * subcomponent builder into the activity and fragment injector maps.
 */
@Module(
	subcomponents = [
		HomeModule.HomeSubcomponent::class,
		StoreActivityModule.StoreActivitySubcomponent::class,
		DetailsActivityModule.DetailsActivitySubcomponent::class,
		SettingsScreenModule.SettingsScreenSubcomponent::class,
		TermsAndConditionsModule.TermsAndConditionsSubcomponent::class,
		DataPrivacyActivityModule.DataPrivacyActivitySubcomponent::class,
		SettingsFragmentModule.SettingsFragmentSubcomponent::class,
		StoreAccountModule.StoreAccountSubcomponent::class,
		SeeAllFragmentModule.SeeAllFragmentSubcomponent::class,
		StoreCategoryModule.StoreCategorySubcomponent::class,
		StoreFeaturedModule.StoreFeaturedSubcomponent::class,
		StoreSearchModule.StoreSearchSubcomponent::class
	]
)
abstract class MainModule
