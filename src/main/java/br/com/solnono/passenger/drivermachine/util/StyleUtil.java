/*
 * Static helpers that resolve theme colors, tint drawables and buttons on older Android versions,
 * and convert dp to pixels. Each color lookup resolves a theme attribute to a color resource. If
 * that lookup throws, it falls back to a fixed color resource.
 */
package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.solnono.passenger.drivermachine.R;

public class StyleUtil {

    public static int getThemeColorPrimary(Context context) {
        // Any Throwable from resolving the attribute, such as an unresolvable resource id, falls
        // back to the fixed primary color.
        try {
            return ContextCompat.getColor(context, Util.getAttributeColor(context, R.attr.themeColorAccent));
        } catch (Throwable t) {
            return ContextCompat.getColor(context, R.color.amarelo_theme_color_primary);
        }
    }

    public static int getBtnFontColor(Context context, int defaultColor) {
        try {
            // Failure falls back to the light theme button font color.
            return ContextCompat.getColor(context, Util.getAttributeColor(context, R.attr.btnFontColor));
        } catch (Throwable t) {
            return ContextCompat.getColor(context, R.color.light_theme_btn_font_color);
        }
    }

    public static int getTitleFontColor(Context context, int defaultColor) {
        try {
            // Failure falls back to the light theme title font color.
            return ContextCompat.getColor(context, Util.getAttributeColor(context, R.attr.titleTextColor));
        } catch (Throwable t) {
            return ContextCompat.getColor(context, R.color.light_theme_font_title_color);
        }
    }

    public static Drawable getThemeColoredDrawable(Context context, int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        // Tinting happens only on API level 21 or lower. On newer devices the drawable is returned
        // untinted, and it may be null if the resource is missing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            if (drawable != null) {
                // Wrapping lets DrawableCompat apply the tint on these older versions.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getThemeColorPrimary(context));
            }
        }
        return drawable;
    }

    public static void drawThemeColoredButton(Context context, Button button) {
        // A null button is ignored, and newer versions keep their existing background.
        if (button != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            button.setBackground(getThemeColoredDrawable(context, R.drawable.ripple_btn));
        }
    }


    public static float convertDpToPx(Context context, int dp) {
        // Scales by screen density, so 8 dp on a density of 2.0 gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
