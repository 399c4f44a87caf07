/*
 * Shows a non-cancelable dialog with the panel launch layout over an activity and later dismisses
 * it. The single dialog reference is shared between show and dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tuya.smart.panel.R;

public class SplashDialog {
    private Dialog dialog;

    public void show(Activity activity) {
        // Nothing is shown for a null or finishing activity, and no dialog reference is created.
        if (activity == null)
            return;

        if (activity.isFinishing())
            return;

        dialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
        dialog.setContentView(R.layout.panel_launch_screen);
        dialog.setCancelable(false);
        // Because the dialog is not cancelable, any key event finishes the host activity.
        // Returning false leaves the event unconsumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                activity.finish();
                return false;
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss(final Activity activity) {
        if (activity == null)
            return;

        // Dismissal exceptions are swallowed, and the reference is cleared either way. The
        // activity argument serves only as a null guard.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }
}
