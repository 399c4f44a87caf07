/*
 * Drives the camera panel activity for device "dev_cam_01", reading its function grid by button
 * label and tag and clicking buttons and tabs. Each test calls start with the permissions to
 * grant; start builds the activity and idles the main looper, and every tap then idles one second
 * so posted work settles before the assertions. setUp makes RxJava's single scheduler run work
 * inline and resets Cloud; tearDown destroys the controller and clears the RxJava hooks. The tests
 * cover the live and playback grids, snapshots saved to the album folder, the talk and record
 * toggles, the recording guard dialog, denied permissions and an sdStatus of 0.
 */
package com.tuya.smart.camera.whitepanel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.TYControlBoardModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelTest {
    /**
     * Expected labels of the live grid in order; funcs() is compared with list equality, so both
     * the order and the count of buttons matter.
     */
    private static final List<String> LIVE = Arrays.asList("Snapshot", "Talk", "Record", "PTZ", "Album", "Motion");
    /**
     * Expected labels of the playback grid: four buttons, with Calendar in the grid and no Talk,
     * PTZ or Motion.
     */
    private static final List<String> PLAYBACK = Arrays.asList("Snapshot", "Record", "Calendar", "Album");
    private ActivityController<CameraPanelActivity> controller;
    private CameraPanelActivity activity;

    @Before
    public void setUp() {
        // Work posted to RxJava's single scheduler runs at once on the calling thread, so its
        // results show up within a looper idle and not later on a background thread.
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        // Cloud is reset so that data changed by an earlier test, such as the edited JSON in
        // noSdCardShowsItsStatus, does not carry over.
        Cloud.reset();
    }

    @After
    public void tearDown() {
        // controller is set only by start, so every test must call start or this line throws on
        // null.
        controller.destroy();
        // Removes the scheduler hook set in setUp so it does not affect other test classes.
        RxJavaPlugins.reset();
    }

    private void start(String... granted) {
        // Called with no arguments, start grants nothing, and the denied-permission and
        // card-status tests rely on that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // setup() takes the activity through create, start and resume; the devId extra is the same
        // id later passed to getAlbumDir.
        controller = Robolectric.buildActivity(CameraPanelActivity.class,
                new Intent().putExtra("devId", "dev_cam_01")).setup();
        activity = controller.get();
        // One second of looper time lets the work the activity posts at startup finish before any
        // assertion.
        idle();
    }

    private static void idle() {
        // Advances the main looper clock by one second and runs each task due in that window;
        // tasks scheduled later stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Collects the text of each grid child in child order; the cast assumes every child is a
     * Button.
     */
    private List<String> funcs() {
        GridLayout grid = activity.findViewById(R.id.camera_func_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((Button) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private View func(String name) {
        // Finds a button by its tag, so tags must equal the labels in LIVE and PLAYBACK; on a tab
        // without that button it returns null and tap throws.
        return activity.findViewById(R.id.camera_func_grid).findViewWithTag(name);
    }

    private void tap(String name) {
        func(name).performClick();
        idle();
    }

    private void tapView(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added: on 31 January 2026 this passes 2026, 1,
        // 31, and the day label is compared against the returned string.
        return CalendarManager.getDayString(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void boardRunsTheCameraJobs() {
        // Storage and microphone are granted up front so that Snapshot and Talk run without a
        // permission request.
        start(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        assertEquals(LIVE, funcs());

        tap("Snapshot");
        tap("Snapshot");
        // Two snapshots must leave exactly two files in the device's album folder; only the first
        // is checked for a .png name and non-empty content.
        File[] pictures = TYControlBoardModel.getAlbumDir(activity, "dev_cam_01").listFiles();
        assertEquals(2, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);
        // The loading view must be hidden again once the snapshot has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_loading).getVisibility());

        // Talk and Record are toggles, and isSelected shows the state after each tap.
        tap("Talk");
        assertTrue(func("Talk").isSelected());
        tap("Talk");
        assertFalse(func("Talk").isSelected());
        tap("Record");
        assertTrue(func("Record").isSelected());

        // recording: playback asks first; confirm stops the recording and the board stays live
        tapView(R.id.camera_tab_playback);
        // The positive button is clicked directly and the looper idled so that the dialog's click
        // handler has run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(func("Record").isSelected());
        assertEquals(LIVE, funcs());

        // With recording stopped, this second tap switches to playback with no dialog.
        tapView(R.id.camera_tab_playback);
        assertEquals(PLAYBACK, funcs());
        assertEquals("Playback " + today(), ((TextView) activity.findViewById(R.id.camera_playback_day)).getText().toString());
        // The live tab stays enabled while playback is shown, so the user can switch back.
        assertTrue(activity.findViewById(R.id.camera_tab_live).isEnabled());
        tap("Calendar");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is January and the label becomes Playback
        // 2026-01-31.
        picker.updateDate(2026, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Playback 2026-01-31", ((TextView) activity.findViewById(R.id.camera_playback_day)).getText().toString());

        tapView(R.id.camera_tab_live);
        assertEquals(LIVE, funcs());
        tap("PTZ");
        // The PTZ dialog must list four items.
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        tap("Album");
        // Album and Motion start activities and not dialogs; getNextStartedActivity removes the
        // intent it returns, so each intent is read once.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album activity is built from the exact intent the panel sent, so it sees the same
        // device and the two snapshots.
        ViewGroup content = Robolectric.buildActivity(CameraAlbumActivity.class, album).setup().get().findViewById(android.R.id.content);
        // The list sits two levels under the content view; its first row is a header text and each
        // later row is an ImageView, so three children mean a header plus two pictures.
        ViewGroup list = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("2 pictures", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(3, list.getChildCount());
        for (int i = 1; i < 3; i++) {
            // Each picture row must hold a drawable with a real width, which shows the saved PNG
            // decodes.
            assertTrue(((ImageView) list.getChildAt(i)).getDrawable().getIntrinsicWidth() > 0);
        }
        tap("Motion");
        assertEquals(CameraMotionMonitorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAreAskedThenReported() {
        start();
        tap("Snapshot");
        // With nothing granted, the snapshot tap only asks for permission, using request code 10,
        // and the loading view stays hidden.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, activity.findViewById(R.id.camera_loading).getVisibility());

        // Once the storage rationale flag is true, the next snapshot shows the pps_not_storage
        // toast and writes nothing; listFiles then returns null, which it does when the folder is
        // missing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        tap("Snapshot");
        assertEquals(activity.getString(R.string.pps_not_storage), ShadowToast.getTextOfLatestToast());
        assertEquals(null, TYControlBoardModel.getAlbumDir(activity, "dev_cam_01").listFiles());

        // the microphone denied: the camera refuses talkback and the board leaves loading
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        tap("Talk");
        assertFalse(func("Talk").isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_loading).getVisibility());
    }

    @Test
    public void noSdCardShowsItsStatus() {
        // Edits the Cloud JSON text before the activity starts so that sdStatus is 0; replace
        // needs the exact text "sdStatus":1 with no spaces, otherwise nothing changes and the
        // status assertion fails.
        Cloud.load(Cloud.get().json.toJSONString().replace("\"sdStatus\":1", "\"sdStatus\":0"));
        start();
        tapView(R.id.camera_tab_playback);
        // The status text is camera_sdcard_status formatted with 0, the live tab stays usable and
        // the day label stays GONE.
        assertEquals(activity.getString(R.string.camera_sdcard_status, 0),
                ((TextView) activity.findViewById(R.id.camera_video_status)).getText().toString());
        assertTrue(activity.findViewById(R.id.camera_tab_live).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_playback_day).getVisibility());
    }

    @Test
    public void recordingGuardKeepsPlaybackOnCancel() {
        // Only storage is granted, and here recording starts while the playback tab is shown.
        start(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapView(R.id.camera_tab_playback);
        tap("Record");
        // Leaving playback while recording shows the pps_video_shift_tip dialog; Cancel keeps the
        // recording on and the playback grid in place.
        tapView(R.id.camera_tab_live);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.pps_video_shift_tip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(func("Record").isSelected());
        assertEquals(PLAYBACK, funcs());
    }
}
