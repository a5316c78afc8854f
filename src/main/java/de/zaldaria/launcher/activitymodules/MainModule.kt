package de.zaldaria.launcher.activitymodules

import dagger.Module

/**
 * The injector subcomponents of every activity and fragment. DaggerAppComponent puts each
 * subcomponent builder into the activity and fragment injector maps.
 */
@Module(
	subcomponents = [
		OnboardingActivityModule.OnboardingActivitySubcomponent::class,
		StoreActivityModule.StoreActivitySubcomponent::class,
		DetailsActivityModule.DetailsActivitySubcomponent::class,
		SettingsScreenModule.SettingsScreenSubcomponent::class,
		TermsAndConditionsModule.TermsAndConditionsSubcomponent::class,
		DataPrivacyActivityModule.DataPrivacyActivitySubcomponent::class,
		SettingsFragmentModule.SettingsFragmentSubcomponent::class,
		StartFragmentModule.StartFragmentSubcomponent::class,
		SeeAllFragmentModule.SeeAllFragmentSubcomponent::class,
		MyThemesFragmentModule.MyThemesFragmentSubcomponent::class,
		ImprintFragmentModule.ImprintFragmentSubcomponent::class,
		PartnersFragmentModule.PartnersFragmentSubcomponent::class
	]
)
/**
 * List order does not matter. A subcomponent left out here has no builder in the injector maps, so
 * its screen cannot be injected.
 */
abstract class MainModule
