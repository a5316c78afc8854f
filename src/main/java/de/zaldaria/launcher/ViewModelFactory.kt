/*
 * Builds each supported ViewModel by hand, passing it only the app-wide dependencies it needs from
 * the five held here.
 */
package de.zaldaria.launcher

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.ui.details.DetailsViewModel
import de.zaldaria.launcher.ui.store.StoreViewModel
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersViewModel
import de.zaldaria.launcher.ui.store.seeall.StoreListViewModel
import de.zaldaria.launcher.ui.store.mythemes.MyThemesViewModel
import de.zaldaria.launcher.ui.store.start.BannerViewModel

import daldavex.milan.eventbus.EventBus

class ViewModelFactory(
		private val appContext: Context,
		private val eventBus: EventBus,
		private val generalPreferences: GeneralPreferences,
		private val cloudBackedPreferences: CloudBackedPreferences,
		private val themeRepository: ThemeRepository
) : ViewModelProvider.Factory {
	/**
	 * isAssignableFrom is true when modelClass equals the listed class or is a supertype of it, so
	 * the first matching branch wins on a broad request: create(ViewModel::class.java) returns a
	 * StoreViewModel. The cast to T is unchecked but holds for exact class requests. A new
	 * ViewModel needs its own branch before the else, or it fails with IllegalArgumentException.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return if (modelClass.isAssignableFrom(StoreViewModel::class.java)) {
			StoreViewModel(appContext, generalPreferences, themeRepository) as T
		} else if (modelClass.isAssignableFrom(BannerViewModel::class.java)) {
			BannerViewModel(themeRepository) as T
		} else if (modelClass.isAssignableFrom(StoreListViewModel::class.java)) {
			StoreListViewModel(themeRepository) as T
		} else if (modelClass.isAssignableFrom(DetailsViewModel::class.java)) {
			// DetailsViewModel is the only one given the event bus and cloud-backed preferences.
			DetailsViewModel(appContext, eventBus, themeRepository, generalPreferences, cloudBackedPreferences) as T
		} else if (modelClass.isAssignableFrom(MyThemesViewModel::class.java)) {
			MyThemesViewModel(themeRepository) as T
		} else if (modelClass.isAssignableFrom(PartnersViewModel::class.java)) {
			PartnersViewModel(themeRepository) as T
		} else {
			throw IllegalArgumentException("Unknown class name!")
		}
	}
}
