/*
 * Checks scene execution in two ways. First it shows MatrixSceneExecuteActivity for a three-action
 * scene and steps the task rows forward by advancing the main looper clock. Then it drives
 * SceneExecuteModel directly to see how delays attach to actions and how timeouts fail tasks.
 * Cloud supplies an online plug and an offline lamp.
 */
package com.tuya.smart.scene.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Cloud;
import unnamed.SceneExecuteModel;

@RunWith(RobolectricTestRunner.class)
public class MatrixSceneExecuteActivityTest {
    /**
     * Three actions with a 5-second delay in the middle. The delay gets no row of its own, which
     * is why only two rows appear.
     */
    private static final String SCENE = "{\"name\": \"Leave\", \"actions\": ["
            + "{\"entityId\": \"plug\", \"entityName\": \"Plug\", \"actionDisplay\": \"Off\", \"actionExecutor\": \"dpIssue\", \"executorProperty\": {\"1\": false}},"
            + "{\"actionExecutor\": \"delay\", \"executorProperty\": {\"seconds\": 5}},"
            + "{\"entityId\": \"lamp\", \"entityName\": \"Lamp\", \"actionDisplay\": \"On\", \"actionExecutor\": \"dpIssue\", \"executorProperty\": {\"1\": true}}]}";

    @Before
    public void setUp() {
        // The lamp is offline, and in the first test its action ends Failed with dp 1 unchanged.
        Cloud.load("{\"delayMs\": 300, \"home\": {\"homeId\": 1}, \"devices\": [{\"devId\": \"plug\", \"isOnline\": true, \"dps\": {\"1\": true}},"
                + " {\"devId\": \"lamp\", \"isOnline\": false, \"dps\": {\"1\": false}}]}");
    }

    private static String row(MatrixSceneExecuteActivity activity, int index) {
        // Joins the name, action and state texts of one task row with spaces, so a whole row
        // compares as, for example, Plug Off Done.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_execute_tasks)).getChildAt(index);
        return ((TextView) row.findViewById(R.id.tv_task_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_task_action)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_task_state)).getText();
    }

    @Test
    public void runsTheActionsWithTheirDelayAndTimeout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatrixSceneExecuteActivity.class).putExtra("extra_execute_scene", SCENE);
        MatrixSceneExecuteActivity activity = Robolectric.buildActivity(MatrixSceneExecuteActivity.class, intent).setup().get();
        assertEquals("Leave", ((TextView) activity.findViewById(R.id.tv_execute_scene_name)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_execute_tasks)).getChildCount());
        // By 400 ms the plug action is done, having set dp 1 false, while the lamp still waits out
        // the 5 s delay.
        DevManualAndSmartActivityTest.idle(400);
        assertEquals("Plug Off Done", row(activity, 0));
        assertEquals("Lamp On Waiting", row(activity, 1));
        assertEquals(false, Cloud.get().getDevice("plug").dps.get("1"));
        // At 5.4 s the delay has passed and the lamp action is executing.
        DevManualAndSmartActivityTest.idle(5000);
        assertEquals("Lamp On Executing", row(activity, 1));
        // The lamp action is still executing at 14.4 s but has failed by 15.4 s, so its timeout
        // falls between those two points. The lamp's dp 1 stays false.
        DevManualAndSmartActivityTest.idle(9000);
        assertEquals("Lamp On Executing", row(activity, 1));
        DevManualAndSmartActivityTest.idle(1000);
        assertEquals("Lamp On Failed", row(activity, 1));
        assertEquals(false, Cloud.get().getDevice("lamp").dps.get("1"));
    }

    @Test
    public void delaysAddUpBeforeEachActionAndTimeoutsFailOnlyRunningOnes() {
        // Delay seconds may be a number or a string. The delays of 2 and "1" add up to 3 before
        // the plug action, the lamp action follows with 0, and the delay of 4 goes to the
        // ruleTrigger action x.
        SmartSceneBean scene = JSON.parseObject("{\"actions\": [{\"actionExecutor\": \"delay\", \"executorProperty\": {\"seconds\": 2}},"
                + "{\"actionExecutor\": \"delay\", \"executorProperty\": {\"seconds\": \"1\"}}, {\"entityId\": \"plug\", \"actionExecutor\": \"dpIssue\"},"
                + "{\"entityId\": \"lamp\", \"actionExecutor\": \"dpIssue\"}, {\"actionExecutor\": \"delay\", \"executorProperty\": {\"seconds\": 4}},"
                + "{\"entityId\": \"x\", \"actionExecutor\": \"ruleTrigger\"}]}", SmartSceneBean.class);
        SceneExecuteModel model = new SceneExecuteModel(null, null, scene);
        assertEquals("[3, 0, 4]", model.getDelays().toString());
        // Pending tasks are the three non-delay actions in order: plug, lamp, x.
        List<SceneTaskWrapper> tasks = model.getPendingTasks();
        model.executeTask(tasks.get(1));
        model.executeTask(tasks.get(2));
        // The ruleTrigger task is done right after executeTask, with no device reply.
        assertEquals(SceneTaskWrapper.STATE_DONE, tasks.get(2).getState());
        // The plug task was never executed, so nothing is failed for it and the call returns
        // false. The running lamp task is turned to Failed and the call returns true.
        assertFalse(model.timeoutEntityTasks("plug"));
        assertTrue(model.timeoutEntityTasks("lamp"));
        assertEquals(SceneTaskWrapper.STATE_FAILED, tasks.get(1).getState());
        assertEquals(SceneTaskWrapper.STATE_WAITING, tasks.get(0).getState());
        // With lamp failed and x done, nothing is still running, and timeoutRunningTasks returns
        // false.
        assertFalse(model.timeoutRunningTasks());
    }
}
