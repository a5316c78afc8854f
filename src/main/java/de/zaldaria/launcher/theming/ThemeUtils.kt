package de.zaldaria.launcher.theming

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import com.android.launcher3.BubbleTextView
import com.android.launcher3.Utilities
import com.android.launcher3.folder.Folder
import com.android.launcher3.folder.FolderIcon

import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.ui.store.StoreActivity

import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import daldavex.milan.eventbus.EventBus
import daldavex.milan.util.FileUtils

import java.io.File

object ThemeUtils {

@Volatile @JvmField var themeTypeface: Typeface = Typeface.SANS_SERIF
/**
 * Starts as the same object as themeTypeface; reassigning one later never changes the other.
 */
@Volatile @JvmField var appTypeface: Typeface = themeTypeface
/**
 * Sentinel for "no theme"; real theme ids must never equal -1.
 */
val NO_THEME_ID = -1L

fun getNoThemeId() = NO_THEME_ID

private const val THEME_DETAILS_FILE_NAME = "theme_details.json"

private const val STORE_ITEM_FILE_NAME = "store_item.json"

/**
 * Returns which directory themes are to be stored in
 */
fun getThemesDir(context: Context): File = context.getDir("themes", Context.MODE_PRIVATE)

/**
 * Checks if the archive theme is selected as icon pack
 */
fun isArchiveThemeActive() = isArchiveThemeSet(Utilities.getPrefs(LauncherApplication.instance))

/**
 * Checks if the given [sharedPreferences] have the theme selected
 */
fun isArchiveThemeSet(sharedPreferences: SharedPreferences) : Boolean {
    // A missing preference reads as the empty string, which never matches, so an unset pack counts
    // as not active.
    val selectedPack = sharedPreferences.getString("pref_icon_pack", "")
    return selectedPack == "Archive Theme"
}

/**
 * Marks the theme with [themeId] as active and selects the archive theme as icon pack
 */
fun applyTheme(themeId: Long) {
    val application = LauncherApplication.instance
    application.generalPreferences.themeId = themeId

    // apply() writes asynchronously, so a read straight after may come from the in-memory copy
    // before the file is written.
    Utilities.getPrefs(application)
        .edit()
        .putString("pref_icon_pack", "Archive Theme")
        .apply()
}

/**
 * Clears the active theme and the icon pack selection
 */
fun clearTheme() {
    val application = LauncherApplication.instance
    application.generalPreferences.themeId = NO_THEME_ID

    Utilities.getPrefs(application)
        .edit()
        .remove("pref_icon_pack")
        .apply()
}

/**
 * Loads the typeface of the stored theme font, or SANS_SERIF when there is none or it can't be read
 */
fun reloadFont() {
    val font = LauncherApplication.instance.generalPreferences.font
    val typeface = try {
        if (font == null) Typeface.SANS_SERIF else Typeface.createFromFile(font.fontPath)
    } catch (e: RuntimeException) {
        Typeface.SANS_SERIF
    }
    themeTypeface = typeface
    appTypeface = typeface
}

/**
 * Sets [textColor] on all BubbleTextViews inside [container], folders excluded
 */
fun tintTextViews(container: ViewGroup, textColor: Int) {
    for(i in 0 until container.childCount) {
        val v = container.getChildAt(i)
        if (v is BubbleTextView) {
            v.setTextColor(textColor)
        }else if (v is ViewGroup) {
            // Views inside an open Folder keep their own text color, so recursion stops at a
            // Folder.
            if (v !is Folder) tintTextViews(v, textColor) // Skip folders
        }
    }
}

/**
 * Applies the launcher theme color unless the view is inside a Folder
 */
fun tintBubbleText(bubbleText: BubbleTextView?, parentView: ViewGroup) {
    // A null view is ignored, so callers need not check before tinting.
    bubbleText ?: return
    if(!isInsideFolder(parentView)) bubbleText.setTextColor(LauncherApplication.instance.generalPreferences.appLabelTextColor)
}

/**
 * Applies the correct themed color to the folder name
 */
fun tintFolderName(folderIcon: FolderIcon?) {
    folderIcon ?: return
    val color = LauncherApplication.instance.generalPreferences.appLabelTextColor
    folderIcon.folderName.setTextColor(color)
}


/**
 * Utility method to determine if a given view is inside a Folder
 */
private fun isInsideFolder(view: View, recursions: Int = 3) : Boolean {
    // Caps the climb at three ancestors; a Folder higher up is not found and the view is treated
    // as outside.
    if(recursions == 0) return false
    try {
        val parent = view.parent
        // Each step up counts one ancestor.
        if(parent is Folder) return true else if(parent is ViewGroup) return isInsideFolder(parent, recursions - 1)
    } catch (e: Exception) {
        android.util.Log.e("ThemeUtils", "isViewInFolder() :: Error while trying to find out if a View is inside a Folder:")
        e.printStackTrace()
        c.logging.Logger.error(e, "Error while trying to find out if a View is inside a Folder.")
    }
    // Reached when the parent is null or not a ViewGroup, or after an exception; all count as not
    // in a Folder.
    return false
}

/**
 * Opens the Theme Store activity
 */
fun openStore(context: Context) {
    val intent = Intent(context, StoreActivity::class.java)
    context.startActivity(intent)
}

/**
 * Posts the progress of the theme with [themeId] to the [eventBus] on the main thread
 */
fun publishThemeEvent(themeId: Long, progress: Int, eventBus: EventBus) {
    // The single true value only carries the post onto the main thread, so subscribers can touch
    // views.
    Single.just(true).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<Boolean> { eventBus.post(SetThemeProgressEvent(themeId, progress)) })
}

fun publishThemeError(themeId: Long, exception: Exception, eventBus: EventBus) {
    Single.just(true).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<Boolean> { eventBus.post(SetThemeErrorEvent(themeId, exception)) })
}

/**
 * Deletes the theme with given [themeId] and marks it as not downloaded
 */
fun deleteTheme(context: Context, themeRepository: ThemeRepository, themeId: Long) {
    // Each theme lives in a folder named by its decimal id, e.g. id 42 is themes/42.
    val themeDir = File(getThemesDir(context), themeId.toString())
    FileUtils.deleteRecursively(themeDir)

    // Files are removed first and the status is written afterwards in the background; if that
    // write fails, the files are already gone.
    themeRepository.setThemeStatus(themeId, ThemeState.Status.NOT_DOWNLOADED)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
}

/**
 * Deletes the last selected (pending) theme
 */
fun deletePendingTheme(context: Context, generalPreferences: GeneralPreferences, themeRepository: ThemeRepository) {
    val pendingTheme = generalPreferences.pendingThemeId
    // The pending id is reset only after a delete is started, so a later call with no pending
    // theme does nothing.
    if(pendingTheme != NO_THEME_ID) {
        deleteTheme(context, themeRepository, pendingTheme)
        generalPreferences.pendingThemeId = NO_THEME_ID
    }
}

/**
 * Publishes a [ThemesChangedEvent] event on the main thread
 */
fun notifyThemesChanged(eventBus: EventBus) {
    Single.just(true).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<Boolean> { eventBus.post(ThemesChangedEvent()) })
}

/**
 * Intentionally empty.
 */
fun noOp() {}
}
