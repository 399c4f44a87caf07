/*
 * Opens DevManualAndSmartActivity for one device, with Cloud loaded from a JSON scene set. Checks
 * how its manual and smart lists show, run, switch and edit the scenes that refer to that device.
 * The helpers are static, so MatrixSceneExecuteActivityTest reuses idle. Each step idles the main
 * looper so that delayed Cloud replies and posted UI work finish before the next assertion.
 */
package com.tuya.smart.scene.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class DevManualAndSmartActivityTest {

    /**
     * Builds a home whose admin flag comes from the argument, plus one online plug with dp 1 true.
     * There are three scenes: Movie and Gone have no conditions, while Sunset has a condition on
     * the plug and starts enabled. Gone's first action names lost, a device absent from the device
     * list. The open and run steps idle 500 ms, longer than the 300 given as delayMs.
     */
    public static void load(boolean admin) {
        Cloud.load("{\"delayMs\": 300, \"home\": {\"homeId\": 1, \"name\": \"Home\", \"admin\": " + admin + "},"
                + " \"devices\": [{\"devId\": \"plug\", \"name\": \"Smart Plug\", \"isOnline\": true, \"dps\": {\"1\": true}}],"
                + " \"scenes\": [{\"id\": \"movie\", \"name\": \"Movie\", \"background\": \"res:///0\", \"conditions\": [], \"actions\": ["
                + "  {\"entityId\": \"plug\", \"entityName\": \"Smart Plug\", \"actionExecutor\": \"dpIssue\", \"executorProperty\": {\"1\": false}}]},"
                + " {\"id\": \"gone\", \"name\": \"Gone\", \"conditions\": [], \"actions\": ["
                + "  {\"entityId\": \"lost\", \"actionExecutor\": \"dpIssue\", \"executorProperty\": {\"1\": false}},"
                + "  {\"entityId\": \"plug\", \"actionExecutor\": \"appPushTrigger\", \"executorProperty\": {}}]},"
                + " {\"id\": \"sunset\", \"name\": \"Sunset\", \"enabled\": true,"
                + "  \"conditions\": [{\"entityId\": \"plug\"}], \"actions\": []}]}");
    }

    @Before
    public void setUp() {
        // Each test starts as admin, and sceneNeedingEditShowsNoPermissionToMembers reloads with
        // false.
        load(true);
    }

    /**
     * setup drives the activity to resumed. The 500 ms idle lets the scene lists arrive before the
     * caller inspects them.
     */
    static DevManualAndSmartActivity open(String entityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevManualAndSmartActivity.class)
                .putExtra(DevManualAndSmartActivity.EXTRA_ENTITY_ID, entityId);
        DevManualAndSmartActivity activity = Robolectric.buildActivity(DevManualAndSmartActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    public static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the given time, advancing the clock.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static View card(Activity activity, int list, int position, int id) {
        // Returns the view with the given id inside the child at that position. This works only
        // for rows already laid out.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position).findViewById(id);
    }

    @Test
    public void listsRunsSwitchesAndEdits() {
        DevManualAndSmartActivity activity = open("plug");
        assertEquals("Smart Plug", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Movie and Gone land in the manual list because they have no conditions. Sunset, which
        // has a condition, is the only smart row.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_scene_manual)).getChildCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_scene_smart)).getChildCount());
        assertEquals("Movie", ((TextView) card(activity, R.id.rv_scene_manual, 0, R.id.tv_manual_name)).getText().toString());

        // Running a manual scene starts MatrixSceneExecuteActivity with the scene as JSON in
        // extra_execute_scene. After the idle, the plug's dp 1 has become false, as Movie's action
        // sets it.
        card(activity, R.id.rv_scene_manual, 0, R.id.click_area).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatrixSceneExecuteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Movie", JSON.parseObject(started.getStringExtra("extra_execute_scene"), SmartSceneBean.class).getName());
        idle(500);
        assertEquals(false, Cloud.get().getDevice("plug").dps.get("1"));

        // Turning Sunset's switch off shows the gray_bg overlay on its card and writes enabled
        // false into the third scene stored in Cloud.
        card(activity, R.id.rv_scene_smart, 0, R.id.iv_smart_switch).performClick();
        idle(500);
        assertEquals(View.VISIBLE, card(activity, R.id.rv_scene_smart, 0, R.id.gray_bg).getVisibility());
        assertFalse(Cloud.get().json.getJSONArray("scenes").getJSONObject(2).getBooleanValue("enabled"));

        // The card opens ManualEditActivity for a result. The test saves a new name there and
        // hands the editor's result intent back with receiveResult, after which the first card
        // shows Cinema.
        card(activity, R.id.rv_scene_manual, 0, R.id.card_view_manual_card).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        ManualEditActivity editor = Robolectric.buildActivity(ManualEditActivity.class, edit).setup().get();
        assertEquals("Movie", ((EditText) editor.findViewById(R.id.et_scene_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Cinema");
        editor.findViewById(R.id.btn_scene_save).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle(100);
        assertEquals("Cinema", ((TextView) card(activity, R.id.rv_scene_manual, 0, R.id.tv_manual_name)).getText().toString());
    }

    @Test
    public void unknownDeviceToastsAndShowsNoTitle() {
        // An id with no matching device shows a toast, leaves the title empty and shows
        // tv_scene_empty.
        DevManualAndSmartActivity activity = open("nobody");
        assertEquals("Device information not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_scene_empty).getVisibility());
    }

    @Test
    public void sceneNeedingEditShowsNoPermissionToMembers() {
        // With admin false, running Gone, the second manual card, shows a dialog titled Members
        // can't do this and starts no activity.
        load(false);
        DevManualAndSmartActivity activity = open("plug");
        card(activity, R.id.rv_scene_manual, 1, R.id.click_area).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Members can't do this", shadowOf(dialog).getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
