/*
 * Keeps at most one non-cancelable progress dialog in a static field; every show dismisses the
 * previous dialog first, and dismiss always clears the field.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal loading dialog at a time.
 */
public class ProgressDialogUtils {
    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        showLoading(context, null);
    }

    public static void showLoading(Context context, int messageRes) {
        showLoading(context, context.getString(messageRes));
    }

    public static void showLoading(Context context, String message) {
        // Dismissing first means that back-to-back show calls never stack two dialogs.
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
