package unnamed;

import android.graphics.Color;

public class ColorUtil {

    /** A colour as "#rrggbb" or "rrggbb" (also with alpha). */
    public static int parseColor(String color) {
        // Adds the missing '#', e.g. "ff0000" becomes "#ff0000"; a bad colour throws
        // IllegalArgumentException.
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
