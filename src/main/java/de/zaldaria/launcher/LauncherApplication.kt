package de.zaldaria.launcher

import com.android.launcher3.graphics.IconShape
import com.google.gson.Gson
import com.jakewharton.processphoenix.ProcessPhoenix

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import de.zaldaria.launcher.activitymodules.DaggerAppComponent
import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.api.StatisticsApi
import de.zaldaria.pushnotifications.PushNotifications

import daldavex.milan.events.EventBus

import javax.inject.Inject

class LauncherApplication : DaggerApplication() {

	companion object {
		private lateinit var instance: LauncherApplication

		fun getInstance(): LauncherApplication {
			return instance
		}

		private const val TIMEOUT_MS: Long = 10000L
		private const val TAG = "LauncherApplication"
	}

	@Inject
	lateinit var billingRepository: StatisticsApi
	@Inject
	lateinit var _generalPreferences: GeneralPreferences
	@Inject
	lateinit var _cloudBackedPreferences: CloudBackedPreferences
	@Inject
	lateinit var _eventBus: EventBus
	@Inject
	lateinit var _gson: Gson

	override fun onCreate() {
		// The ProcessPhoenix restart process only relaunches the app, so it skips all app setup,
		// including injection in super.onCreate().
		if (ProcessPhoenix.isPhoenixProcess(this)) {
			return
		}

		// super.onCreate() performs the Dagger injection, so the injected fields may only be read
		// after this call.
		super.onCreate()
		// Set before the rest of startup so getInstance() works for code that runs during
		// initialization.
		instance = this

		IconShape.initThemedShape(this)

		// Reads the stored push notification setting, which needs the injected preferences.
		PushNotifications.initialize(this, _cloudBackedPreferences.pushNotificationSetting())
	}

	/**
	 * Dagger uses this component to inject this application and the Android classes registered in
	 * MainModule.
	 */
	override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
		return DaggerAppComponent.builder().application(this).build()
	}
}
