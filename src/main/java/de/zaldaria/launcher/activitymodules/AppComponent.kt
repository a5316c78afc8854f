/*
 * Root Dagger graph combining AppModule, support injection and MainModule; its builder requires
 * the Application, which AppModule's providers receive as their context.
 */
package de.zaldaria.launcher.activitymodules

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import de.zaldaria.launcher.AppModule
import de.zaldaria.launcher.LauncherApplication

@Component(modules = [
	AppModule::class,
	AndroidSupportInjectionModule::class,
	MainModule::class
])
interface AppComponent : AndroidInjector<LauncherApplication> {
	@Component.Builder
	interface Builder {

		@BindsInstance
		fun application(application: Application): Builder

		fun build(): AppComponent
	}
}
