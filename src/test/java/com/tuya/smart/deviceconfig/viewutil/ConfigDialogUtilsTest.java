/*
 * Robolectric tests of ConfigDialogUtils.showConfigDialog. Rows show checkboxes seeded from the
 * given flags and toggle on click, and the commit button is enabled only once the input holds two
 * characters. Commit dismisses the dialog and hands the flags and text to onConfirm, while the
 * close button dismisses it and calls onCancel. The listener records into the three fields, which
 * each test reads after its clicks. A non-Activity context makes the call return null.
 */
package com.tuya.smart.deviceconfig.viewutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigDialogUtilsTest {
    private boolean[] confirmed;
    private String text;
    private boolean cancelled;

    /**
     * The flags are cloned so the assertion sees them as they were at confirm time, whatever the
     * dialog does with its own array afterwards.
     */
    private final ConfigDialogUtils.CommitClickListener listener = new ConfigDialogUtils.CommitClickListener() {
        @Override
        public void onCancel() {
            cancelled = true;
        }

        @Override
        public void onConfirm(boolean[] checkedItems, String inputText) {
            confirmed = checkedItems.clone();
            text = inputText;
        }
    };

    /**
     * Three rooms with only Bedroom pre-checked and hint "Name"; the idle lets the list lay out
     * its rows so getChildCount sees all three.
     */
    private Dialog show(Activity activity) {
        Dialog dialog = ConfigDialogUtils.showConfigDialog(activity, "Rooms", new String[]{"Kitchen", "Bedroom", "Hall"},
                new boolean[]{false, true, false}, true, "Name", listener);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void choosesRowsAndCommitsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        RecyclerView list = findRecycler(dialog);
        assertEquals(3, list.getChildCount());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        // Checking Kitchen turns {false, true, false} into the {true, true, false} expected on
        // confirm.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());

        ((EditText) dialog.findViewById(R.id.config_input_et)).setText("Up");
        dialog.findViewById(R.id.congfig_commit_bt).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(new boolean[]{true, true, false}, confirmed);
        assertEquals("Up", text);
    }

    @Test
    public void commitNeedsTwoCharacters() {
        Dialog dialog = show(Robolectric.buildActivity(Activity.class).setup().get());
        EditText input = dialog.findViewById(R.id.config_input_et);
        LoadingButton commit = dialog.findViewById(R.id.congfig_commit_bt);
        assertEquals("Name", input.getHint().toString());
        input.setText("U");
        // One character leaves the button neither clickable nor enabled; two make it both.
        assertFalse(commit.isClickable() || commit.isEnabled());
        input.setText("Up");
        assertTrue(commit.isClickable() && commit.isEnabled());
    }

    @Test
    public void closeCancelsAndNonActivityContextGivesNull() {
        Dialog dialog = show(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.findViewById(R.id.config_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cancelled);
        // The application context is not an Activity, so no dialog is shown and null comes back.
        assertNull(ConfigDialogUtils.showConfigDialog(RuntimeEnvironment.getApplication(), "t", new String[]{"a"},
                new boolean[]{false}, true, "", listener));
    }

    /**
     * Finds the list by position: it must be the second child of the title's grandparent, so
     * changing the nesting of the dialog layout breaks this lookup.
     */
    private static RecyclerView findRecycler(Dialog dialog) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.findViewById(R.id.config_dialog_title).getParent().getParent();
        return (RecyclerView) root.getChildAt(1);
    }
}
