/*
 * Assigns dependencies straight onto fields of a LauncherApplication, with one static method each
 * for the cloud-backed preferences, statistics API, general preferences, event bus and Gson. Each
 * method is a plain field write. It overwrites any earlier value, accepts null, and compiles only
 * because those fields are visible from this package.
 */
package de.zaldaria.launcher;

import com.google.gson.Gson;

import de.zaldaria.launcher.data.CloudBackedPreferences;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.data.api.StatisticsApi;
import daldavex.milan.eventbus.EventBus;

/** Field and method injector for {@link LauncherApplication } types. */
public final class LauncherApplicationInjector {
    public static void injectCloudBackedPreferences(
            LauncherApplication instance, CloudBackedPreferences cloudBackedPreferences) {
        instance.cloudBackedPreferences = cloudBackedPreferences;
    }

    public static void injectStatisticsApi(
            LauncherApplication instance, StatisticsApi statisticsApi) {
        instance.statisticsApi = statisticsApi;
    }

    public static void injectGeneralPreferences(LauncherApplication instance, GeneralPreferences generalPreferences) {
        instance.generalPreferences = generalPreferences;
    }

    public static void injectEventBus(LauncherApplication instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectGson(LauncherApplication instance, Gson gson) {
        instance.gson = gson;
    }
}
