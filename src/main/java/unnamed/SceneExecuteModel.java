/*
 * The constructor turns the scene's actions into rows. executeTask sends one row's action. A
 * dpIssue row is marked running and this model listens on its device; onDpUpdate marks the running
 * rows of the reporting device done and posts 909. The timeout methods mark any rows still running
 * as failed. onDestroy releases the device instances collected by executeTask. tasks and pending
 * start as the same rows, and this class never removes from either.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A running scene: one row per action but the "delay" ones, whose seconds are added to the delay
 * before the next action. A data point action (dpIssue) runs until its device reports (message
 * 909) or times out; other actions are done once sent.
 */
public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel, IDevListener {
    private final String name;
    private final List<SceneTaskWrapper> tasks = new ArrayList<>();
    private final List<SceneTaskWrapper> pending = new ArrayList<>();
    /**
     * delays.get(i) is the number of seconds to wait before tasks.get(i).
     */
    private final List<Integer> delays = new ArrayList<>();
    /**
     * Collected so that onDestroy can release every device instance this model registered on.
     */
    private final List<ITuyaDevice> devices = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean scene) {
        super(context, handler);
        name = scene.getName();
        // For actions [delay 5, A, delay 2, delay 3, B, delay 4], the rows are [A, B] with delays
        // [5, 5]. A trailing delay, with no action after it, is dropped.
        int delay = 0;
        for (SceneTask task : scene.getActions()) {
            if ("delay".equals(task.getActionExecutor())) {
                // Going through String.valueOf accepts either a number or a numeric string. A
                // missing key yields "null", which makes parseInt throw.
                delay += Integer.parseInt(String.valueOf(task.getExecutorProperty().get("seconds")));
                continue;
            }
            SceneTaskWrapper wrapper = new SceneTaskWrapper(task);
            tasks.add(wrapper);
            pending.add(wrapper);
            delays.add(delay);
            delay = 0;
        }
    }

    @Override
    public List<SceneTaskWrapper> getSceneTasks() {
        return tasks;
    }

    @Override
    public List<Integer> getDelays() {
        return delays;
    }

    @Override
    public List<SceneTaskWrapper> getPendingTasks() {
        return pending;
    }

    @Override
    public String getSceneName() {
        return name;
    }

    @Override
    public boolean timeoutRunningTasks() {
        return timeout(null);
    }

    @Override
    public void executeTask(SceneTaskWrapper task) {
        String executor = task.getActionExecutor();
        String json = new JSONObject(task.getTask().getExecutorProperty()).toJSONString();
        // Only dpIssue rows wait for a report. Every other executor is marked done here, including
        // one that matches no branch below and so sends nothing.
        task.setState("dpIssue".equals(executor) ? SceneTaskWrapper.STATE_RUNNING : SceneTaskWrapper.STATE_DONE);
        if ("dpIssue".equals(executor)) {
            // A new instance is made for each dpIssue row, even when two rows target the same
            // device, and each instance is kept for onDestroy.
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(task.getEntityId());
            device.registerDevListener(this);
            devices.add(device);
            device.publishDps(json, null);
        } else if ("deviceGroupDpIssue".equals(executor)) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
            // When the group is not cached, nothing is sent, yet the row is already done.
            if (group != null) {
                SceneDeviceCommander.publishGroup(group, json);
            }
        } else if (SceneActionRegistry.getInstance().isDeviceExecutor(executor)) {
            SceneDeviceCommander.publishDevice(task.getEntityId(), json);
        }
    }

    @Override
    public boolean timeoutEntityTasks(String entityId) {
        return timeout(entityId);
    }

    /** Marks the running tasks of the entity (of all entities for null) failed; true if any was. */
    private boolean timeout(String entityId) {
        boolean changed = false;
        for (SceneTaskWrapper task : tasks) {
            // A null entity id matches every running row.
            if (task.getState() == SceneTaskWrapper.STATE_RUNNING && (entityId == null || entityId.equals(task.getEntityId()))) {
                task.setState(SceneTaskWrapper.STATE_FAILED);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        for (SceneTaskWrapper task : tasks) {
            // One report completes every running row of that device, whichever data point it
            // carries.
            if (task.getState() == SceneTaskWrapper.STATE_RUNNING && devId.equals(task.getEntityId())) {
                task.setState(SceneTaskWrapper.STATE_DONE);
            }
        }
        // 909 is posted on every report, even when no row changed.
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }

    @Override
    public void onDestroy() {
        for (ITuyaDevice device : devices) {
            device.onDestroy();
        }
    }
}
