/*
 * Shows short Toasty toasts in five preset styles plus a custom one; every method builds the toast
 * and shows it at once, so callers need only a context and a message.
 */
package com.ixtanex.pickcolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtils {
    public static void Error(Context context, String message) {
        // The trailing true asks Toasty to draw its built-in icon for this style; Normal passes no
        // such flag.
        Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void Success(Context context, String message) {
        Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void Info(Context context, String message) {
        Toasty.info(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void Warning(Context context, String message) {
        Toasty.warning(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void Normal(Context context, String message) {
        Toasty.normal(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void Custom(Context context, String message, Drawable icon, int tintColor, int textColor, boolean withIcon, boolean shouldTint) {
        // Colors, icon and the icon and tint flags pass straight through; duration stays
        // LENGTH_SHORT like the other styles.
        Toasty.custom(context, message, icon, tintColor, textColor, Toast.LENGTH_SHORT, withIcon, shouldTint).show();
    }
}
