/*
 * Copies plain text to the system clipboard and reads text back from it through ClipboardManager;
 * both methods return early on a null context, and paste reads only the first item of the primary
 * clip.
 */
package com.ixtanex.pickcolor.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextUtils {

    /**
     * 复制文本到剪切板
     */
    public static void copy(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label is passed; only the text is used.
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 获取剪切板的文本
     */
    public static String paste(Context context) {
        // Callers get null for a null context, an empty clipboard and a clip with no text.
        if (context == null) {
            return null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {
            // Only item 0 is read; getText is null for an item that holds an intent or URI rather
            // than text.
            CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            return text == null ? null : text.toString();
        } else {
            return null;
        }
    }
}
