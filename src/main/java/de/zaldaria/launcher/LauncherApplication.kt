/*
 * Builds the Dagger graph and injects its fields, then sets up icon shapes and push notifications
 * on a normal process start.
 */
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

import daldavex.milan.eventbus.EventBus

import javax.inject.Inject

class LauncherApplication : DaggerApplication() {

	companion object COMPANION {
		@JvmStatic
		lateinit var instance: LauncherApplication
			private set

		private const val TIMEOUT_MS: Long = 10000L
		private const val TAG = "LauncherApplication"
	}

	@Inject
	lateinit var statisticsApi: StatisticsApi
	@Inject
	lateinit var generalPreferences: GeneralPreferences
	@Inject
	lateinit var cloudBackedPreferences: CloudBackedPreferences
	@Inject
	lateinit var eventBus: EventBus
	@Inject
	lateinit var gson: Gson

	override fun onCreate() {
		// A ProcessPhoenix restart process only relaunches the app, so it returns before
		// super.onCreate() and skips injection and all setup.
		if (ProcessPhoenix.isPhoenixProcess(this)) {
			return
		}

		// DaggerApplication injects the @Inject fields here, so cloudBackedPreferences must not be
		// read before this call.
		super.onCreate()
		instance = this

		IconShape.initThemedShape(this)

		PushNotifications.initialize(this, cloudBackedPreferences.pushNotificationSetting())
	}

	/**
	 * Called by DaggerApplication during injection; the component receives this instance as its
	 * Application binding.
	 */
	override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
		return DaggerAppComponent.builder().application(this).build()
	}
}
