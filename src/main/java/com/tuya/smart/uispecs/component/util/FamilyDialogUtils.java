/*
 * Builds and shows AlertDialogs and sends button clicks to small listener interfaces. Dialogs
 * built with the platform button handlers close after any click. wire instead replaces the button
 * click handlers after show(), so those dialogs close only when the
 * BooleanConfirmAndCancelListener returns true. The shorter showConfirmAndCancelDialog overloads
 * fill in confirm and cancel texts from string resources and end in the full one.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's standard dialogs.
 */
public class FamilyDialogUtils {

    /**
     * Both methods run on button clicks, after which the platform dialog closes itself.
     */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /** A title, a message and one confirm button. */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, final ConfirmListener listener) {
        // The listener is called without a null check, so it must not be null.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ty_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after this handler returns.
                        listener.onConfirmClick();
                    }
                })
                .show();
    }

    /** A message and one confirm button; the listener may be null. */
    public static Dialog showConfirmDialog(Activity activity, String message, final ConfirmAndCancelListener listener) {
        // Only a confirm button exists, so this dialog never calls onCancelClick.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ty_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .show();
    }

    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String message,
                                                    ConfirmAndCancelListener listener) {
        // Confirm text defaults to the ty_confirm string.
        return showConfirmAndCancelDialog(activity, title, message, activity.getString(R.string.ty_confirm), listener);
    }

    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String message,
                                                    String confirmText, ConfirmAndCancelListener listener) {
        // Cancel text defaults to the ty_cancel string.
        return showConfirmAndCancelDialog(activity, title, message, confirmText, activity.getString(R.string.ty_cancel), listener);
    }

    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String message, String confirmText,
                                                    String cancelText, final ConfirmAndCancelListener listener) {
        // The builder's default leaves the dialog cancelable, so back or an outside touch closes
        // it without calling either listener method.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Called without a null check; the listener must not be null.
                        listener.onConfirmClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                })
                .show();
    }

    /** Confirm and cancel buttons whose handler returns true to close the dialog. */
    public static Dialog showBooleanConfirmDialog(Context context, String title, String message, String confirmText,
                                                  String cancelText, boolean cancelable,
                                                  final BooleanConfirmAndCancelListener listener) {
        // Null handlers still create the buttons, and getButton only returns them once the dialog
        // is shown, so wire gets show()'s result. With cancelable false, only a true return from
        // the listener closes the dialog.
        return wire(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, null)
                .show(), DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, listener);
    }

    /**
     * A dialog with a content view; the left button (leftText) confirms, the right one cancels,
     * and the dialog closes when the handler returns true.
     */
    public static Dialog showCustomViewDialog(Activity activity, String title, String message, View content,
                                              String leftText, String rightText,
                                              final BooleanConfirmAndCancelListener listener) {
        // leftText goes on the negative button and wire gets BUTTON_NEGATIVE as confirm, so that
        // button confirms. The dialog stays cancelable by default, so back closes it without
        // calling the listener.
        return wire(new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(content)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, null)
                .show(), DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, listener);
    }

    /** The buttons call the listener and close the dialog when it returns true. */
    private static Dialog wire(final AlertDialog dialog, int confirmButton, int cancelButton,
                               final BooleanConfirmAndCancelListener listener) {
        // A View click listener takes the place of AlertDialog's own handler, which would dismiss
        // after every click; the dialog now stays open unless onConfirm returns true. The data
        // passed is always null.
        dialog.getButton(confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            }
        });
        // Same for cancel: onCancel returning false keeps the dialog open.
        dialog.getButton(cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onCancel(null)) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}
