/*
 * Gson-mapped theme metadata: flags for font, wallpaper and lock-screen wallpaper, an optional
 * label color string, and an icon shape. The nested enum pairs each shape name with SVG path data
 * that toPath turns into an android Path, and fromName maps a name back to a constant, falling
 * back to UNKNOWN. Callers should test hasAppLabelTextColor before getAppLabelTextColor, since the
 * raw string is parsed on every call.
 */
package de.zaldaria.launcher.theming;

import android.graphics.Color;
import android.graphics.Path;
import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {
    @Expose
    @SerializedName("centerLockScreenWallpaper")
    private boolean centerLockScreenWallpaper;

    @Expose
    @SerializedName("hasLockScreenWallpaper")
    private boolean hasLockScreenWallpaper;

    @Expose
    @SerializedName("has_font")
    private boolean hasFont;

    @Expose
    @SerializedName("hasWallpaper")
    private boolean hasWallpaper;

    @Expose
    @SerializedName("app_label_text_color")
    private String appLabelTextColor;

    @Expose
    @SerializedName("iconShape")
    private Metadata.IconShape iconShape = Metadata.IconShape.UNKNOWN;

    public enum IconShape {
        UNKNOWN("UNKNOWN", null),
        CIRCLE("CIRCLE", "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"),
        SUPER_ELLIPSE("SUPER_ELLIPSE", "M 50 0 L 50 0 L 19.2 0 C 12.4794 0 9.11905 0 6.55211 1.30792 C 4.29417 2.4584 2.4584 4.29417 1.30792 6.55211 C 0 9.11905 0 12.4794 0 19.2 L 0 80.8C 0 87.5206 0 90.8809 1.30792 93.4479 C 2.4584 95.7058 4.29417 97.5416 6.55211 98.6921 C 9.11905 100 12.4794 100 19.2 100 L 80.8 100 C 87.5206 100 90.8809 100 93.4479 98.6921 C 95.7058 97.5416 97.5416 95.7058 98.6921 93.4479 C 100 90.8809 100 87.5206 100 80.8 L 100 19.2 C 100 12.4794 100 9.11905 98.6921 6.55211 C 97.5416 4.29417 95.7058 2.4584 93.4479 1.30792 C 90.8809 0 87.5206 0 80.8 0Z"),
        SQUARE("SQUARE", "M50,0L92,0C96.42,0 100,4.58 100 8L100,92C100, 96.42 96.42 100 92 100L8 100C4.58, 100 0 96.42 0 92L0 8 C 0 4.42 4.42 0 8 0L50 0Z"),
        STRAIGHT_SQUARE("STRAIGHT_SQUARE", "M50,0L100,0 100,100 0,100 0,0z"),
        SQUIRCLE("SQUIRCLE", "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"),
        TEARDROP("TEARDROP", "M50,0A50,50,0,0 1 100,50 L100,85 A15,15,0,0 1 85,100 L50,100 A50,50,0,0 1 50,0z");

        /**
         * Assigned in the static block below, which runs only after all enum constants exist;
         * UNKNOWN.toPath reads it.
         */
        public static final Metadata.IconShape DEFAULT_SHAPE;
        private String name;
        private String pathData;

        private IconShape(final String name, final String pathData) {
            this.name = name;
            this.pathData = pathData;
        }

        public String getName() {
            return this.name;
        }

        // UNKNOWN has no path of its own and falls back to the default shape
        public Path toPath() {
            // Builds a new Path from the path data on each call; with DEFAULT_SHAPE set to
            // SQUIRCLE, UNKNOWN yields the squircle outline.
            return this == UNKNOWN ? DEFAULT_SHAPE.toPath() : PathParser.createPathFromPathData(this.pathData);
        }

        public static Metadata.IconShape fromName(String name) {
            // Matching is exact and case-sensitive: "SQUIRCLE" returns SQUIRCLE, while "squircle",
            // an empty string or null all fall through to UNKNOWN.
            if (TEARDROP.getName().equals(name)) {
                return TEARDROP;
            } else if (SQUIRCLE.getName().equals(name)) {
                return SQUIRCLE;
            } else if (STRAIGHT_SQUARE.getName().equals(name)) {
                return STRAIGHT_SQUARE;
            } else if (SQUARE.getName().equals(name)) {
                return SQUARE;
            } else if (SUPER_ELLIPSE.getName().equals(name)) {
                return SUPER_ELLIPSE;
            } else {
                return CIRCLE.getName().equals(name) ? CIRCLE : UNKNOWN;
            }
        }

        static {
            DEFAULT_SHAPE = SQUIRCLE;
        }
    }

    /**
     * Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for an unrecognized string, so check hasAppLabelTextColor first.
     */
    public int getAppLabelTextColor() {
        return Color.parseColor(this.appLabelTextColor);
    }

    public boolean hasAppLabelTextColor() {
        // Null and the empty string both count as no color.
        return !TextUtils.isEmpty(this.appLabelTextColor);
    }

    public boolean getFont() {
        return this.hasFont;
    }

    public boolean getWallpaper() {
        return this.hasWallpaper;
    }

    public boolean getLockScreenWallpaper() { return this.hasLockScreenWallpaper; }

    public boolean getCenterLockScreenWallpaper() { return this.centerLockScreenWallpaper; }

    public Metadata.IconShape getIconShape() {
        return this.iconShape;
    }
}
