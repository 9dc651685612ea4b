/*
 * Applies the Pacifico font from the app's assets to a TextView; each call loads the font file
 * again with createFromAsset.
 */
package com.ixtanex.pickcolor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class UtilTools {


    public static void setFont(Context context, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Pacifico-Regular.ttf");
        textView.setTypeface(typeface);
    }


}
