/*
 * Scene enable and execute calls all go through request() on one Business. A failure posts 20003
 * with the error text, and a success posts nothing. checkExecuteState reads only the SDK's cached
 * device and group beans. executeLocalTasks publishes data points directly, with no failure
 * report.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Scene commands to the cloud; a failure goes to the handler as message 20003 with its text.
 */
public class SceneCommandModel extends BaseModel {
    private final Business business = new Business();

    public SceneCommandModel(Activity activity, SafeHandler handler) {
        super(activity, handler);
    }

    public void switchSceneEnabled(SmartSceneBean bean) {
        ApiParams params = new ApiParams("scene.enable", "1.0");
        params.putPostData("sceneId", bean.getId());
        // Sends the bean's current enabled value, so the bean must already hold the wanted state.
        params.putPostData("enabled", bean.isEnabled());
        request(params);
    }

    /**
     * -1: no actions; otherwise, over the actions on devices and groups: 0 when one is online (or
     * there are none), 1 all offline, 2 all removed, 3 all offline or removed.
     */
    public int checkExecuteState(SmartSceneBean bean) {
        if (bean.getActions() == null || bean.getActions().isEmpty()) {
            return -1;
        }
        int devices = 0, offline = 0, missing = 0;
        for (SceneTask task : bean.getActions()) {
            // A null value means the device or group is not in the cache.
            Boolean online;
            if ("deviceGroupDpIssue".equals(task.getActionExecutor())) {
                // A group's entity id must parse as a long, or NumberFormatException is thrown.
                GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                online = null;
                if (group != null) {
                    // A group is online if any member is online; a group with no members counts as
                    // offline.
                    online = false;
                    for (DeviceBean dev : group.getDeviceBeans()) {
                        online |= dev.getIsOnline();
                    }
                }
            } else if (SceneActionRegistry.getInstance().isDeviceExecutor(task.getActionExecutor())) {
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                online = dev == null ? null : dev.getIsOnline();
            } else {
                // Actions that are neither group nor device executors, such as delays, are not
                // counted.
                continue;
            }
            devices++;
            if (online == null) {
                missing++;
            } else if (!online) {
                offline++;
            }
        }
        // With three counted actions: one offline and one missing gives 0 (2 < 3); three missing
        // gives 2; three offline gives 1; two offline and one missing gives 3.
        if (offline + missing < devices || devices == 0) {
            return 0;
        }
        if (missing == devices) {
            return 2;
        }
        return offline == devices ? 1 : 3;
    }

    public void executeScene(SmartSceneBean bean) {
        execute(bean.getId());
    }

    public void executeCloudScene(SceneMenuBean bean) {
        execute(bean.getId());
    }

    /** The gateway runs the scene; here the cloud runs it for the gateway. */
    public void executeLocalMeshScene(String meshId, String sceneId) {
        execute(sceneId);
    }

    /**
     * Like the other execute methods, only the scene id is sent to the cloud.
     */
    public void executeRemoteMeshScene(String meshId, String sceneId) {
        execute(sceneId);
    }

    public void executeLocalTasks(List<SceneTask> tasks) {
        for (SceneTask task : tasks) {
            // Each task's executor properties become the dps JSON. The publish has no callback, so
            // these failures never reach the handler.
            SceneDeviceCommander.publishDevice(task.getEntityId(), new JSONObject(task.getExecutorProperty()).toJSONString());
        }
    }

    private void execute(String sceneId) {
        ApiParams params = new ApiParams("scene.execute", "1.0");
        params.putPostData("sceneId", sceneId);
        request(params);
    }

    private void request(ApiParams params) {
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                // The message's obj is the cloud's error text.
                mHandler.sendMessage(mHandler.obtainMessage(20003, response.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
