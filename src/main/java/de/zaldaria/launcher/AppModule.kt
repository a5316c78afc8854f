/*
 * Supplies the app's shared objects to Dagger: the ViewModelFactory, the event bus, the backup
 * manager, both preference stores, Firebase auth and a configured Gson. Providers take their
 * dependencies as parameters, so the Application bound by the component flows into BackupManager
 * and both preference stores, and the Gson built here is passed into both stores. No provider is
 * scoped, so each request runs it again.
 */
package de.zaldaria.launcher

import android.app.Application
import android.app.backup.BackupManager
import android.content.Context

import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import dagger.Module
import dagger.Provides

import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.theming.IconShapeTypeDeserializer
import de.zaldaria.launcher.theming.Metadata

import daldavex.milan.eventbus.EventBus

import java.lang.reflect.Type

@Module
class AppModule {
	@Provides
	fun provideViewModelFactory(
			appContext: Context,
			eventBus: EventBus,
			generalPreferences: GeneralPreferences,
			cloudBackedPreferences: CloudBackedPreferences,
			themeRepository: ThemeRepository
	) = ViewModelFactory(appContext,
			eventBus,
			generalPreferences,
			cloudBackedPreferences,
			themeRepository
	)

	/**
	 * EventBus is referenced as a Kotlin object, so every injection receives that same object.
	 */
	@Provides
	fun provideEventBus() = EventBus

	@Provides
	fun provideBackupManager(context: Application) = BackupManager(context)

	@Provides
	fun provideCloudBackedPreferences(
		context: Application,
		backupManager: BackupManager,
		gson: Gson
	) = CloudBackedPreferences(context, backupManager, gson)

	@Provides
	fun provideGeneralPreferences(context: Application, gson: Gson) = GeneralPreferences(context, gson)

	@Provides
	fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

	@Provides
	fun provideGson(): Gson {
		// Only the IconShape adapter is registered; every other type is mapped by Gson's
		// reflective defaults.
		return GsonBuilder()
				.registerTypeAdapter(Metadata.IconShape::class.java, IconShapeTypeDeserializer())
				.create()
	}

	inner class CharSequenceSerializer : JsonSerializer<CharSequence> {
		override fun serialize(sequence: CharSequence?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
			// A null sequence yields null rather than a JSON element; otherwise the text is
			// written as a plain JSON string through toString().
			return sequence?.let { JsonPrimitive(it.toString()) }
		}
	}

	inner class CharSequenceDeserializer : JsonDeserializer<CharSequence> {
		@Throws(JsonParseException::class)
		override fun deserialize(
				json: JsonElement,
				typeOfT: Type,
				context: JsonDeserializationContext
		): CharSequence {
			// Returns the element's string value as a String, so any styling the original
			// CharSequence carried is not restored.
			return json.asString
		}
	}
}
