/*
 * Drives SplashDialog through one activity. show puts up a dialog that cannot be cancelled, and
 * dismiss hides it. The back key on a shown dialog finishes the activity. A further show leaves
 * the latest dialog unchanged, and show(null) is expected to return without throwing.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {

    @Test
    public void showsOverActivityAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashDialog splash = new SplashDialog();
        splash.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        splash.dismiss(activity);
        assertFalse(dialog.isShowing());

        splash.show(activity);
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        Dialog before = ShadowDialog.getLatestDialog();
        splash.show(activity);
        // Compares references, since the point is that no new dialog was built.
        assertTrue(before == ShadowDialog.getLatestDialog());
        splash.show(null);
    }
}
