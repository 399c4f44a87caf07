package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Plain confirm dialogs.
 */
public class DialogUtil {

    /** A dialog with confirm, cancel and, when thirdText is not empty, a third button; not yet shown. */
    public static AlertDialog createConfirmDialog(Context context, String title, String msg, String confirmText,
                                                  String cancelText, String thirdText, DialogInterface.OnClickListener listener) {
        // All buttons share one listener; tell them apart by which (BUTTON_POSITIVE,
        // BUTTON_NEGATIVE or BUTTON_NEUTRAL).
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirmText, listener)
                .setNegativeButton(cancelText, listener);
        // A null or empty thirdText adds no neutral button.
        if (!TextUtils.isEmpty(thirdText)) {
            builder.setNeutralButton(thirdText, listener);
        }
        return builder.create();
    }
}
