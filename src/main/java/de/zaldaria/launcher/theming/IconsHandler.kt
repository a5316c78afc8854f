/*
 * Builds launcher icon bitmaps for app components, either from an icon theme unpacked under the
 * themes directory or from the icons the package manager reports. reloadIconPack runs once from
 * init and again on request. It picks the shape path and, for the archive theme, parses the
 * theme's appfilter.xml into a component-to-drawable map plus back, mask and overlay images and a
 * scale factor. getIcon then either loads the mapped PNG from the theme and writes a copy to the
 * disk cache, or falls back to getDefaultIcon, which turns the system drawable into a bitmap and
 * passes it through composeIcon. composeIcon clips the icon to the shape through a cached mask
 * bitmap and, when back images exist, layers back image, scaled icon, mask cut-out and overlay.
 * The shape, mask and result fields are shared between the caller and the short-lived worker
 * threads that getDefaultIcon starts and joins.
 */
package de.zaldaria.launcher.theming

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.UserHandle
import android.util.Log

import androidx.core.content.ContextCompat

import com.android.launcher3.Utilities
import com.android.launcher3.icons.LauncherIcons

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.utils.DeviceUtils
import de.zaldaria.launcher.utils.IconBitmaps
import de.zaldaria.launcher.data.GeneralPreferences

import daldavex.milan.util.DimensionUtils

import timber.log.Timber

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * One instance keeps the parsed theme data, the shape mask and reusable paints. Every icon call
 * writes shared fields (matrix, bounds, layerPaint's transfer mode, cachedMask, threadResult), so
 * overlapping calls on one instance would interleave those writes.
 */
class IconsHandler(private val context: Context, private val launcherIcons: LauncherIcons) {
    private val settings: GeneralPreferences = LauncherApplication.instance.generalPreferences
    private val sharedPreferences: SharedPreferences = Utilities.getPrefs(context)
    private val packageManager: PackageManager = context.packageManager
    /**
     * Maps each appfilter item's component attribute to its icon file name without extension. The
     * key has the ComponentName.toString() form, ComponentInfo{package/class}, and the first entry
     * for a component is kept.
     */
    private val appFilterDrawables: HashMap<String, String> = HashMap()
    private val backImages: ArrayList<Bitmap> = ArrayList() //icon back images
    /**
     * Nothing here reads this list; reloadIconPack(true) clears it.
     */
    private val pendingComponents: ArrayList<String> = ArrayList()
    /**
     * Fraction of the icon size at which the masked icon is drawn over a back image. It is set
     * from the pack's scale element and never reset between parses, so a pack without one keeps
     * the previous value.
     */
    private var scaleFactor: Float = 1.0f
    private val shapePaint: Paint
    private val clearPaint: Paint
    private val drawPaint: Paint
    private val layerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dstInMode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val matrix: Matrix = Matrix()
    private val bounds: RectF = RectF()
    /**
     * True for the default theme; getDefaultIcon then runs the edge analysis on bitmap icons
     * instead of composing them directly.
     */
    @Volatile private var systemDefaultShape: Boolean = true
    private val legacyBackgroundColor: Int
    /**
     * Carries the bitmap out of the worker thread in getDefaultIcon. It is read only after join,
     * which makes the worker's write visible to the caller.
     */
    private var threadResult: Bitmap? = null
    /**
     * Pack overlay, drawn last over the composed icon when back images exist.
     */
    private var iconUpon: Bitmap? = null
    /**
     * Pack mask; composeIcon draws it into a temporary bitmap and erases its opaque area from the
     * result.
     */
    private var iconMask: Bitmap? = null
    private var iconPackPackageName: String? = null
    /**
     * Set whenever iconShapePath is replaced, so applyShapeMask rebuilds cachedMask even when the
     * size matches.
     */
    @Volatile private var maskDirty: Boolean = false
    @Volatile private var cachedMask: Bitmap? = null
    /**
     * The path is scaled in place by applyShapeMask, so it keeps the size of the last mask built
     * from it.
     */
    @Volatile private var iconShapePath: Path? = null

    companion object {
        private var logTag: String = "IconsHandler"

        /**
         * Joins the theme directory, /icons/, the name and .png. The capacity 11 is the length of
         * the two fixed parts (7 + 4). For theme /data/themes/7 and name clock it gives
         * /data/themes/7/icons/clock.png.
         */
        private fun resolveIconPath(theme: File, name: String): String {
            val s = "/icons/"
            val ext = ".png"
            val path = StringBuilder(theme.path.length + 11 + name.length).append(theme.path).append(s).append(name).append(ext).toString()
            return path
        }
    }

    /**
     * Checks whether archive theme is set or not.
     */
    private fun isNotArchived(): Boolean {
        return !ThemeUtils.isArchiveThemeSet(sharedPreferences)
    }

    /**
     * Decides whether getDefaultIcon insets or outsets a bitmap icon. Scanning inward along the
     * midlines, it finds the first pixel with alpha of at least 26 from each border and requires
     * all four within 6dp of their borders. It then samples at 45, 135, 225 and 315 degrees at the
     * found radius plus 1dp and returns true only if every sample is inside the bitmap and more
     * opaque than 26.
     */
    private fun isCircularIcon(bitmap: Bitmap): Boolean {
        val tolerance = 26
        val borderThreshold = DimensionUtils.dpToPx(context, 6.0f).roundToInt()
        val sampleInset = DimensionUtils.dpToPx(context, 1.0f).roundToInt()
        val midX = bitmap.width / 2
        val midY = bitmap.height / 2

        var top = -1
        // The right and bottom scans stop just past the midpoint, and the top and left ones just
        // before it, so the centre pixel is checked by none of them.
        for (y in 0 until midY) {
            if (Color.alpha(bitmap.getPixel(midX, y)) >= tolerance) {
                top = y
                break
            }
        }

        var right = -1
        for (x in bitmap.width - 1 downTo midX + 1) {
            if (Color.alpha(bitmap.getPixel(x, midY)) >= tolerance) {
                right = x
                break
            }
        }

        var bottom = -1
        for (y in bitmap.height - 1 downTo midY + 1) {
            if (Color.alpha(bitmap.getPixel(midX, y)) >= tolerance) {
                bottom = y
                break
            }
        }

        var left = -1
        for (x in 0 until midX) {
            if (Color.alpha(bitmap.getPixel(x, midY)) >= tolerance) {
                left = x
                break
            }
        }

        // An edge that was never reached means that half-line of the icon is transparent.
        if (top == -1 || right == -1 || bottom == -1 || left == -1) {
            return false
        }
        // With 3 px per dp the limit is 18 px, so on a 192 px icon top and left must be at most 18
        // and right and bottom at least 174.
        if (top > borderThreshold || right < bitmap.width - borderThreshold || bottom < bitmap.height - borderThreshold || left > borderThreshold) {
            return false
        }

        val angle45 = Math.toRadians(45.0)
        val angle135 = Math.toRadians(135.0)
        val angle225 = Math.toRadians(225.0)
        val angle315 = Math.toRadians(315.0)
        // The radii reach 1dp beyond the edges found. With y pointing down, the 225 and 315 degree
        // samples lie above the centre and use the top radius, the 45 and 135 degree ones the
        // bottom radius.
        val topRadius = (midY - top + sampleInset).toDouble()
        val bottomRadius = (bottom - midY + sampleInset).toDouble()

        val p45 = intArrayOf(Math.round(midX + cos(angle45) * bottomRadius).toInt(), Math.round(midY + sin(angle45) * bottomRadius).toInt())
        // Example: 192 px icon, top 2, 3 px per dp gives topRadius 97 and 97 × 0.7071 ≈ 68.59, so
        // p315 is (round(164.59), round(27.41)) = (165, 27).
        val p315 = intArrayOf(Math.round(midX + cos(angle315) * topRadius).toInt(), Math.round(midY + sin(angle315) * topRadius).toInt())
        val p135 = intArrayOf(Math.round(midX + cos(angle135) * bottomRadius).toInt(), Math.round(midY + sin(angle135) * bottomRadius).toInt())
        val p225 = intArrayOf(Math.round(midX + cos(angle225) * topRadius).toInt(), Math.round(midY + sin(angle225) * topRadius).toInt())

        if (!isInsideBitmap(p45, bitmap)) {
            return false
        }
        if (!isInsideBitmap(p315, bitmap)) {
            return false
        }
        if (!isInsideBitmap(p135, bitmap)) {
            return false
        }
        if (!isInsideBitmap(p225, bitmap)) {
            return false
        }
        // A full-bleed square passes, since its corners lie about 1.41 half-widths from the
        // centre. A disc whose rim sits at the scanned radius has these samples 1dp outside
        // itself.
        if (Color.alpha(bitmap.getPixel(p45[0], p45[1])) <= tolerance) {
            return false
        }
        if (Color.alpha(bitmap.getPixel(p315[0], p315[1])) <= tolerance) {
            return false
        }
        if (Color.alpha(bitmap.getPixel(p135[0], p135[1])) <= tolerance) {
            return false
        }
        return Color.alpha(bitmap.getPixel(p225[0], p225[1])) > tolerance
    }

    /**
     * Keeps x in [0, width) and y in [0, height), so the getPixel calls that follow do not throw.
     */
    private fun isInsideBitmap(point: IntArray, bitmap: Bitmap): Boolean {
        if (point[0] >= bitmap.width) {
            return false
        }
        if (point[0] < 0) {
            return false
        }
        if (point[1] >= bitmap.height) {
            return false
        }
        return point[1] >= 0
    }

    /**
     * Repeats the edge scan of isCircularIcon and returns the widest transparent margin, each
     * measured from its own border. For a 192 px icon with top 10, right 181, bottom 185 and left
     * 8 that is max(10, 11, 7, 8) = 11.
     */
    private fun computeInset(bitmap: Bitmap): Int {
        val tolerance = 26
        val midX = bitmap.width / 2
        val midY = bitmap.height / 2

        var top = -1
        for (y in 0 until midY) {
            if (Color.alpha(bitmap.getPixel(midX, y)) >= tolerance) {
                top = y
                break
            }
        }

        var right = -1
        for (x in bitmap.width - 1 downTo midX + 1) {
            if (Color.alpha(bitmap.getPixel(x, midY)) >= tolerance) {
                right = x
                break
            }
        }

        var bottom = -1
        for (y in bitmap.height - 1 downTo midY + 1) {
            if (Color.alpha(bitmap.getPixel(midX, y)) >= tolerance) {
                bottom = y
                break
            }
        }

        var left = -1
        for (x in 0 until midX) {
            if (Color.alpha(bitmap.getPixel(x, midY)) >= tolerance) {
                left = x
                break
            }
        }

        val inset = Math.max(Math.max(top, bitmap.width - right), Math.max(bitmap.height - bottom, left))
        return if (inset == -1) DimensionUtils.dpToPx(context, 4.0f).roundToInt() else inset
    }

    private fun insetIcon(bitmap: Bitmap): Bitmap {
        val inset = computeInset(bitmap)
        // The measured margin goes to IconBitmaps.expandBitmap; outsetIcon passes a fixed 4dp with
        // the opposite sign.
        return IconBitmaps.expandBitmap(bitmap, inset)
    }

    private fun outsetIcon(bitmap: Bitmap): Bitmap {
        return IconBitmaps.expandBitmap(bitmap, -DimensionUtils.dpToPx(context, 4.0f).roundToInt())
    }
    /**
     * Sets the icon pack package name
     *
     * @param iconPackPackageName Package name of selected icon pack
     */
    fun setIconPackPackageName(iconPackPackageName: String) {
        // The value becomes the prefix of disk cache file names; parseAppFilter overwrites it with
        // the theme id.
        this.iconPackPackageName = iconPackPackageName
    }

    /**
     * Reloads the icon pack.
     *
     * @param fromScratch If it is set to false then it clears all the previous entries in `appFilterDrawables`,
     *                    the back images and the icon cache. Otherwise it only clears the pending components.
     */
    fun reloadIconPack(fromScratch: Boolean) {
        // With fromScratch true, the map and back images survive. Since parseAppFilter never
        // replaces an existing component key, entries from the earlier parse keep priority, and
        // back images are appended again.
        if (!fromScratch) {
            appFilterDrawables.clear()
            backImages.clear()
            clearCache()
        } else {
            pendingComponents.clear()
        }

        if (ThemeUtils.isArchiveThemeSet(sharedPreferences)) {
            Timber.d("IconsHandler.loadIconPack() :: ARCHIVE")
            // A separator plus the theme id, for example /7, joined onto the themes directory to
            // find the theme folder.
            val packageName = StringBuilder(10).append(File.separatorChar).append(settings.themeId).toString()
            val iconShape = Metadata.IconShape.fromName(settings.iconShape)
            iconShapePath = iconShape.toPath()
            // Set after the new path is stored, so the next applyShapeMask rebuilds the mask from
            // it.
            maskDirty = true
            systemDefaultShape = false
            parseAppFilter(File(ThemeUtils.getThemesDir(context), packageName))
        } else {
            Timber.d("IconsHandler.loadIconPack() :: DEFAULT")
            val iconShape = Metadata.IconShape.DEFAULT_SHAPE
            iconShapePath = iconShape.toPath()
            maskDirty = true
            systemDefaultShape = true
        }
    }

    /**
     * Streams appfilter.xml once with a pull parser. Overlay and mask are reset first, so a pack
     * lacking them does not keep the previous pack's images.
     */
    private fun parseAppFilter(iconPackDir: File) {
        iconPackPackageName = settings.themeId.toString()
        iconUpon = null
        iconMask = null
        var input: FileInputStream? = null
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.setNamespaceAware(true)
            val xpp = factory.newPullParser()
            input = FileInputStream(File(iconPackDir, "appfilter.xml"))
            xpp.setInput(input, null)
            var eventType = xpp.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.name == "iconback") {
                        for (i in 0 until xpp.attributeCount) {
                            // Every attribute whose name contains img counts, so img1, img2 and so
                            // on each add a back image; files that fail to decode are skipped.
                            if (xpp.getAttributeName(i).contains("img")) {
                                val drawableName = xpp.getAttributeValue(i)
                                val iconPath = resolveIconPath(iconPackDir, drawableName)
                                val iconBack: Bitmap? = decodeBitmap(iconPath)
                                if (iconBack != null) {
                                    backImages.add(iconBack)
                                }
                            }
                        }
                    } else if (xpp.name == "iconmask") {
                        // Only the first attribute is read, and only when it is named img1. A
                        // missing or undecodable file leaves the mask null.
                        if (xpp.attributeCount > 0 && xpp.getAttributeName(0) == "img1") {
                            val drawableName = xpp.getAttributeValue(0)
                            val iconPath = resolveIconPath(iconPackDir, drawableName)
                            iconMask = decodeBitmap(iconPath)
                        }
                    } else if (xpp.name == "iconupon") {
                        if (xpp.attributeCount > 0 && xpp.getAttributeName(0) == "img1") {
                            val drawableName = xpp.getAttributeValue(0)
                            val iconPath = resolveIconPath(iconPackDir, drawableName)
                            iconUpon = decodeBitmap(iconPath)
                        }
                    } else if (xpp.name == "scale" && xpp.attributeCount > 0 && xpp.getAttributeName(0) == "factor") {
                        scaleFactor = xpp.getAttributeValue(0).toFloat()
                    }
                    // Checked apart from the chain above. An item is stored only when it has both
                    // a component and a drawable attribute.
                    if (xpp.name == "item") {
                        var componentName: String? = null
                        var drawableName: String? = null
                        for (i in 0 until xpp.attributeCount) {
                            if (xpp.getAttributeName(i) == "component") {
                                componentName = xpp.getAttributeValue(i)
                            } else if (xpp.getAttributeName(i) == "drawable") {
                                drawableName = xpp.getAttributeValue(i)
                            }
                        }

                        if (componentName != null && drawableName != null && !appFilterDrawables.containsKey(componentName)) {
                            appFilterDrawables[componentName] = drawableName
                        }
                    }
                }
                eventType = xpp.next()
            }
        } catch (e1: XmlPullParserException) {
            // Parsing stops at the first error, and entries and images read before it are kept.
            Log.e(logTag, "Error parsing appfilter.xml $e1")
        } catch (e1: IOException) {
            Log.e(logTag, "Error parsing appfilter.xml $e1")
        } finally {
            input?.close()
        }
    }

    /**
     * Returns new icon
     * @param componentName ComponentName of particular app
     * @return Icon bitmap
     */
    fun getIcon(componentName: ComponentName): Bitmap? {
        // Checks the theme setting on each call rather than the state left by the last reload.
        return if (ThemeUtils.isArchiveThemeSet(sharedPreferences)) loadIconFromPack(componentName) else getDefaultIcon(componentName)
    }

    private fun loadIconFromPack(componentName: ComponentName): Bitmap? {
        // ComponentName.toString() yields ComponentInfo{package/class}, which must match the
        // component strings in appfilter.xml.
        val drawableName = appFilterDrawables[componentName.toString()]
        if (drawableName != null) {
            val path = StringBuilder(200).append(ThemeUtils.getThemesDir(context).path)
                    .append(File.separatorChar).append(settings.themeId).append(File.separatorChar)
                    .append("icons").append(File.separatorChar).append(drawableName).append(".png").toString()
            // The loaded bitmap is returned directly; this method never reads back the cache copy
            // written next.
            val iconBitmap: Bitmap? = IconBitmaps.loadBitmap(path)
            cacheIcon(componentName.toString(), iconBitmap)
            return iconBitmap
        } else {
            return getDefaultIcon(componentName)
        }
    }

    private fun decodeBitmap(path: String): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }

    /**
     * Tries the application icon (archive theme only), then the activity icon, then the
     * missing-icon placeholder. Bitmap drawables are composed directly. Anything else is rendered
     * by LauncherIcons on Oreo and later, or drawn at its intrinsic size below it.
     */
    private fun getDefaultIcon(componentName: ComponentName): Bitmap? {
        var drawable: Drawable? = null
        // The negated check means the archive theme is set; there the application-level icon is
        // preferred over the activity's.
        if (!isNotArchived()) {
            try {
                val info = packageManager.getApplicationInfo(componentName.packageName, 0)
                drawable = packageManager.getDrawable(componentName.packageName, info.icon, info)
            } catch (e1: PackageManager.NameNotFoundException) {
                Log.d(logTag, "getDefaultAppDrawable() :: (1) Unable to find component $componentName")
                Timber.w(e1,"(1) Unable to find component $componentName")
            }
        }

        if (drawable == null) {
            try {
                drawable = packageManager.getActivityIcon(componentName)
            } catch (e1: PackageManager.NameNotFoundException) {
                Log.d(logTag, "getDefaultAppDrawable() :: (2 Unable to find component $componentName")
                Timber.w(e1,"(2) Unable to find component $componentName")
            }
        }

        if (drawable is BitmapDrawable) {
            if (!systemDefaultShape) {
                return composeIcon(drawable.bitmap, systemDefaultShape)
            } else {
                val sourceBitmap = drawable.bitmap
                // The worker is joined at once, so the caller still waits, and the result returns
                // through threadResult. Icons that pass isCircularIcon are inset and composed
                // without background fill. Others are outset and get the fill unless
                // needsShapeMask returns false.
                val thread = Thread(Runnable {
                    threadResult = if (isCircularIcon(sourceBitmap)) {
                        composeIcon(insetIcon(sourceBitmap), false)
                    } else {
                        composeIcon(outsetIcon(sourceBitmap), needsShapeMask())
                    }
                })
                thread.start()
                try {
                    thread.join()
                    return threadResult
                } catch (interrupted: InterruptedException) {
                    // Restores the interrupt flag and falls through, so an interrupted wait
                    // continues into the later rendering paths instead of returning.
                    Thread.currentThread().interrupt()
                }
            }
        }

        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.ic_missing_icon)
        }

        if (Utilities.ATLEAST_OREO) {
            val loadedDrawable = drawable
            val thread = Thread(Runnable {
                // The user handle of this process is the user LauncherIcons badges for.
                val user = UserHandle.getUserHandleForUid(Process.myUid())
                val iconInfo = launcherIcons.createBadgedIconBitmap(loadedDrawable, user, Build.VERSION_CODES.O)
                threadResult = composeIcon(iconInfo.icon, false)
            })
            thread.start()
            try {
                thread.join()
                return threadResult
            } catch (interrupted: InterruptedException) {
                Thread.currentThread().interrupt()
            }

        }

        // This is only reached below Oreo. It draws the drawable into a bitmap of its intrinsic
        // size and composes that with the mask applied.
        val originalBitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, originalBitmap.width, originalBitmap.height)
        drawable.draw(Canvas(originalBitmap))
        return composeIcon(originalBitmap, true)
    }

    /**
     * Masks the icon to the shape. If the pack has back images, it then builds a new bitmap of the
     * same size: a random back image stretched to the bounds, the masked icon scaled by
     * scaleFactor and centred, the pack mask erased out, and the overlay on top. With 192 px and
     * factor 0.8 the icon becomes 153 px at offset 19.
     */
    private fun composeIcon(icon: Bitmap, applyingMask: Boolean): Bitmap? {
        val w = icon.width
        val h = icon.height
        // This local Rect shadows the RectF field that applyShapeMask uses.
        val bounds = Rect(0, 0, w, h)
        val composed = applyShapeMask(icon, applyingMask)
        if (backImages.isEmpty()) {
            return composed
        }

        // A new Random on each call, so the same app can get a different back image each time it
        // is composed.
        val backImage = backImages[Random().nextInt(backImages.size)]
        var canvas: Canvas
        val temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        canvas = Canvas(temp)
        // Without a pack mask, temp is drawn onto itself and stays transparent, so the erase step
        // below removes nothing.
        canvas.drawBitmap(iconMask ?: temp, null, bounds, drawPaint)

        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        canvas = Canvas(result)
        val scaledBitmap = Bitmap.createScaledBitmap(composed, (w * scaleFactor).toInt(), (h * scaleFactor).toInt(), true)
        canvas.drawBitmap(backImage, null, bounds, drawPaint)
        canvas.drawBitmap(scaledBitmap, ((w - scaledBitmap.width) / 2).toFloat(), ((h - scaledBitmap.height) / 2).toFloat(), drawPaint)
        // DST_OUT removes result pixels wherever temp is opaque, cutting the mask shape out of the
        // back image and icon.
        canvas.drawBitmap(temp, 0f, 0f, clearPaint)
        if (iconUpon != null) {
            canvas.drawBitmap(iconUpon!!, null, bounds, drawPaint)
        }

        return result
    }

    private fun isCached(fileName: String): Boolean {
        return getCacheFile(fileName).isFile
    }

    private fun cacheIcon(fileName: String, drawable: Bitmap?) {
        // A pack file that is missing or cannot be decoded gives no bitmap, so nothing is cached.
        if (drawable == null || isCached(fileName)) {
            return
        }

        val path = getCacheFile(fileName)
        try {
            FileOutputStream(path).use { fos ->
                drawable.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        } catch (e1: IOException) {
            Log.e(logTag, "Unable to store drawable in cache $e1")
        }

    }

    private fun getCacheFile(fileName: String): File {
        // The file lies in the icon cache directory, created here. Its name is the pack name, an
        // underscore and the hash of the key, so two keys with the same hash share one file.
        val filePath = StringBuilder(300).append(getIconCacheDir().apply { mkdirs() }.path).append(File.separatorChar).append(iconPackPackageName)
                .append('_').append(fileName.hashCode()).append(".png").toString()
        // For pack 7 and a key hash of 12345 the name is 7_12345.png; a negative hash keeps its
        // minus sign.
        return File(filePath)
    }

    /**
     * Deletes every file in the icon cache directory, whichever pack wrote it. A missing directory
     * is a no-op, and failed deletions are logged, not thrown.
     */
    private fun clearCache() {
        val cacheDir = getIconCacheDir()
        if (!cacheDir.isDirectory) {
            return
        }

        for (file in cacheDir.listFiles()!!) {
            if (!file.delete()) {
                Log.w(logTag, "Failed to delete file: ${file.absolutePath}")
            }
        }
    }

    /**
     * Indicates whether applying shape mask is necessary or not.
     */
    private fun needsShapeMask(): Boolean {
        // Returns false on devices DeviceUtils reports as Samsung. In this class the result only
        // decides the background fill in drawMaskedIcon; the shape clip is applied either way.
        return !DeviceUtils.isSamsungDevice()
    }

    /**
     * Returns the source untouched when there is no source or no shape path. Otherwise it draws
     * the source through drawMaskedIcon into a new bitmap of the same size.
     */
    private fun applyShapeMask(source: Bitmap?, applyingMask: Boolean): Bitmap? {
        if (source == null || iconShapePath == null) {
            return source
        }

        // The mask is rebuilt when the shape changed, when none exists yet, or when the width or
        // height differs.
        if (maskDirty || cachedMask == null || source.width != cachedMask!!.width || source.height != cachedMask!!.height) {
            // The path is scaled in place, so each rebuild scales from its current bounds. A 100
            // by 100 path for a 192 px icon gets factor 1.92 and then measures 192; a later 96 px
            // icon scales it by 0.5.
            iconShapePath!!.computeBounds(bounds, true)
            matrix.reset()
            matrix.postScale(source.width / bounds.width(), source.height / bounds.height())
            iconShapePath!!.transform(matrix)
            cachedMask = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val maskCanvas = Canvas(cachedMask!!)
            // Only the alpha of this black fill matters, since drawMaskedIcon uses the mask with
            // DST_IN.
            maskCanvas.drawPath(iconShapePath!!, shapePaint)
            maskDirty = false
        }

        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        drawMaskedIcon(source, canvas, applyingMask)
        return result
    }

    /**
     * Draws the optional background colour, then the icon, then the mask with DST_IN, which keeps
     * destination pixels only where the mask is opaque, so colour and icon both end up clipped to
     * the shape. The transfer mode is cleared afterwards because layerPaint is reused for the next
     * source draw.
     */
    private fun drawMaskedIcon(source: Bitmap, canvas: Canvas, applyingMask: Boolean) {
        if (applyingMask) {
            canvas.drawColor(legacyBackgroundColor)
        }
        canvas.drawBitmap(source, 0.0f, 0.0f, layerPaint)
        layerPaint.setXfermode(dstInMode)
        canvas.drawBitmap(cachedMask!!, 0.0f, 0.0f, layerPaint)
        layerPaint.setXfermode(null)
    }

    /**
     * Retrieves cache directory for icons.
     *
     * @return Directory to store icons to.
     */
    private fun getIconCacheDir(): File {
        // The app cache directory plus /icons/; getCacheFile creates it on demand.
        return File(context.cacheDir.path + "/icons/")
    }

    /**
     * reloadIconPack runs before the paints and background colour below are assigned. Its path
     * reaches only parsing, shape selection and cache clearing, none of which read them.
     */
    init {
        /*
         * Depending on theme set, icons will be either cleared, or loaded.
         */
        reloadIconPack(false)

        shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        shapePaint.setStyle(Paint.Style.FILL_AND_STROKE)
        shapePaint.setAntiAlias(true)
        // Opaque fill for the shape mask drawn in applyShapeMask.
        shapePaint.setColor(Color.BLACK)

        /*
         * Paint required to clear off passed bitmap for particular drawable
         */
        clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // DST_OUT clears the destination where the drawn bitmap is opaque; composeIcon uses it to
        // cut the pack mask out.
        clearPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
        clearPaint.setAntiAlias(true)
        clearPaint.setFilterBitmap(true)
        clearPaint.setDither(true)

        /*
         * This paint is passed to final icon.
         */
        drawPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Fill drawn behind the icon inside the shape when drawMaskedIcon is asked to apply it.
        legacyBackgroundColor = ContextCompat.getColor(context, R.color.legacy_icon_background)
    }
}
