/*
 * Drives the scene screen for one device or group: it resolves the entity's name, loads its manual
 * and automation scenes from the shared scene cache into two lists, and routes clicks either to an
 * editor or to execution. Execution checks the scene's state and opens an execute screen. It then
 * splits the actions into push or voice tasks, locally reachable Zigbee sub-device tasks and the
 * rest, and sends them through the command model, a mesh scene call, the cloud or direct device
 * publishes. A Timer spaces out mesh device commands until onDestroy cancels it. Edit screens
 * report back through onSceneResult, which patches whichever list holds the returned scene.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.adapter.DevManualAndSmartAdapter;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for one device or group's scene screen, holding two lists: manualScenes (type 1) and
 * smartScenes (type 2). Both stay null until loadScenes gets data, so the position-based methods
 * must not run before then.
 */
public class ManualAndSmartPresenter extends BasePresenter {
    private Activity activity;
    private IManualAndSmartView view;
    /**
     * A device id, or a group id held as text that Long.valueOf parses whenever isGroup is true.
     */
    private String entityId;
    private List<SmartSceneBean> manualScenes;
    private List<SmartSceneBean> smartScenes;
    /**
     * Built with this presenter's mHandler, so the model's failure messages arrive in
     * handleMessage.
     */
    private SceneCommandModel sceneModel;
    private boolean isGroup;
    /**
     * Set only by getEntityName when the lookup fails, so getEntityName has to run before
     * loadScenes for this flag to stop the request.
     */
    private boolean deviceInfoMissing = false;
    /**
     * One background thread shared by every delayed mesh send; once onDestroy cancels it,
     * scheduling on it throws IllegalStateException.
     */
    private Timer timer;

    public ManualAndSmartPresenter(Activity activity, IManualAndSmartView view, boolean isGroup, String entityId) {
        this.activity = activity;
        this.view = view;
        this.entityId = entityId;
        sceneModel = new SceneCommandModel(activity, mHandler);
        this.isGroup = isGroup;
        timer = new Timer();
    }

    /**
     * 获取设备或群组名称
     */
    public String getEntityName() {
        // Returns an empty name and shows a toast when the device or group is not in the SDK's
        // data cache; for groups, a non-numeric entityId makes Long.valueOf throw
        // NumberFormatException.
        String entityName = "";
        if (!isGroup) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (deviceBean == null) {
                ToastUtils.show(activity, R.string.scene_not_find_dev_info);
                deviceInfoMissing = true;
                return entityName;
            }
            entityName = deviceBean.getName();
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(entityId));
            if (groupBean == null) {
                ToastUtils.show(activity, R.string.scene_not_find_dev_info);
                deviceInfoMissing = true;
                return entityName;
            }
            entityName = groupBean.getName();
        }

        return entityName;
    }

    /**
     * 判断是不是管理员
     */
    public boolean isHomeAdmin() {
        // A missing home bean for the current home counts as not admin.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId()).getHomeBean();
        return homeBean != null && homeBean.isAdmin();
    }


    /**
     * cell点击事件
     */
    public void onItemClick(int position, int type) {
        // Type 2 opens the smart editor, and the cast needs that element to be a SceneMenuBean.
        // Any other type executes from manualScenes.
        if (type == DevManualAndSmartAdapter.TYPE_SMART) {
            SceneMenuBean sceneMenuBean = (SceneMenuBean) smartScenes.get(position);
            openSmartEdit(sceneMenuBean);
        } else {
            // Admin rights are read at click time and decide later whether a blocked scene opens
            // the editor or the no-permission dialog.
            executeScene(manualScenes.get(position), isHomeAdmin());
        }
    }

    /**
     * 根据位置打开编辑
     */
    public void editSceneAt(int position) {
        // The position indexes manualScenes, the list given to the recycler as TYPE_MANUAL.
        SmartSceneBean sceneBean = manualScenes.get(position);
        openManualEdit(sceneBean);
    }

    /**
     * 切换场景启用状态
     */
    public void toggleSceneEnabled(int position) {
        // Positions here index smartScenes, whose items carry the enabled switch.
        SmartSceneBean sceneBean = smartScenes.get(position);
        if (sceneBean == null) {
            return;
        }

        if (sceneBean.isEnabled()) {
            sceneBean.setEnabled(false);
        } else {
            sceneBean.setEnabled(true);
        }
        // Stores the same, already flipped, object back at its position.
        smartScenes.set(position, sceneBean);
        // The new state is sent through the model and the row is redrawn with code 100 right away,
        // without waiting for a reply.
        sceneModel.switchSceneEnabled(sceneBean);
        view.updateList(position, smartScenes.get(position), 100);
    }

    /**
     * 检测是否有项目，若 自动化手动项目 都没有则显示空白页面
     */
    public void checkEmptyPage() {
        // Throws NullPointerException if either list is still null, that is before loadScenes has
        // succeeded.
        if (manualScenes.size() + smartScenes.size() == 0) {
            view.setNullPage();
        }
    }

    /**
     * 加载自动化和手动化场景
     */
    public void loadScenes() {
        // Skips the cache request when the entity could not be resolved and shows the empty page
        // instead.
        if (deviceInfoMissing) {
            view.setNullPage();
            return;
        }
        // On error only a toast shows, so the lists keep their earlier values, which may be null.
        SceneCacheDataManager.getInstance().requestSceneData(entityId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> manual, List<SmartSceneBean> smart) {
                // The fields take the lists the cache hands back, so the position-based methods
                // index the same lists the recyclers were given.
                manualScenes = manual;
                smartScenes = smart;
                // The empty page shows only when both lists are empty; otherwise both recyclers
                // are filled, even if one of them gets an empty list.
                if (manual.size() + smart.size() == 0) {
                    view.setNullPage();
                } else {
                    view.setRecycler(manual, DevManualAndSmartAdapter.TYPE_MANUAL);
                    view.setRecycler(smart, DevManualAndSmartAdapter.TYPE_SMART);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    /**
     * Reads the "type" int and the serialized "SmartSceneBean" from the editor's result and looks
     * the scene up by id in both lists. For example, a scene found at manual index 2 with type 3
     * gives updateList(2, bean, 102), and at smart index 0 with type 2 it gives updateList(0,
     * bean, 104). A missing "type" reads as 0, and any type other than 2 or 3 changes nothing.
     */
    public void onSceneResult(Intent data) {
        if (data != null && data.getExtras() != null) {
            Bundle extra = data.getExtras();
            int type = extra.getInt("type");
            SmartSceneBean sceneBean = (SmartSceneBean) extra.getSerializable("SmartSceneBean");
            if (sceneBean == null) {
                return;
            }

            int index = -1;
            // Each listed scene needs a non-null id here, since equals is called on it.
            for (int i = 0; i < manualScenes.size(); i++) {
                if (manualScenes.get(i).getId().equals(sceneBean.getId())) {
                    index = i;
                    break;
                }

            }
            if (index >= 0 && type == 2) {
                view.updateList(index, sceneBean, 101);
            } else if (index >= 0 && type == 3) {
                view.updateList(index, sceneBean, 102);
            }
            // Reset so the smart search starts fresh; a scene whose id appears in both lists is
            // updated in both.
            index = -1;
            for (int i = 0; i < smartScenes.size(); i++) {
                if (smartScenes.get(i).getId().equals(sceneBean.getId())) {
                    index = i;
                    break;
                }

            }
            if (index >= 0 && type == 2) {
                view.updateList(index, sceneBean, 104);
            } else if (index >= 0 && type == 3) {
                view.updateList(index, sceneBean, 103);
            }
        }
    }

    /**
     * True when any condition or action targets this entity. A group dispatch action also counts
     * when entityId is a device that belongs to the target group. For example, with entityId "d1"
     * and a deviceGroupDpIssue action on group 42 whose members include d1, it returns true. For a
     * group presenter, entityId is no device, so the action falls to the else branch and matches
     * when its own entity id equals the group id.
     */
    public boolean isSceneRelatedToEntity(SmartSceneBean sceneBean) {
        for (SceneCondition condition : sceneBean.conditions) {
            if (condition.getEntityId().equals(entityId)) {
                return true;
            }
        }
        for (SceneTask task : sceneBean.actions) {
            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())
                    && TuyaHomeSdk.getDataInstance().getDeviceBean(entityId) != null) {
                // Long.valueOf throws NumberFormatException if the action's entity id is not
                // numeric.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(task.getEntityId()));
                if (groupBean != null) {
                    List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                    for (DeviceBean member : deviceBeans) {
                        if (TextUtils.equals(member.getDevId(), entityId)) {
                            return true;
                        }
                    }
                }
            } else {
                if (task.getEntityId().equals(entityId)) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only 20003 does anything: its text, when present, is shown as a toast. Every message is
        // reported as handled by returning true.
        switch (msg.what) {
            // 失败消息，obj 为错误信息
            case 20003:
                String errMsg = (String) msg.obj;
                if (msg.obj != null) {
                    ToastUtils.show(activity, errMsg);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Opens the manual editor with request code 909 and passes the scene background as "imageUri".
     * The cache's edit scene changes only when the cache holds a scene with this id; otherwise it
     * keeps whatever was set before.
     */
    public void openManualEdit(SmartSceneBean bean) {
        if (bean == null) {
            return;
        }

        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        //重新加载缓存最新场景数据
        SmartSceneBean sceneWithDataFromCache = SceneCacheDataManager.getInstance().getScene(bean.getId());
        if (sceneWithDataFromCache != null) {
            SceneCacheDataManager.getInstance().setEditScene(sceneWithDataFromCache);
        }
        intent.putExtra("imageUri", bean.getBackground());
        ActivityCompat.startActivityForResult(activity, intent, 909, null);
    }

    /**
     * 执行智能场景
     *
     * @param sceneBean SmartSceneBean
     * @param isAdmin   当前账户是否是管理员
     */
    public void executeScene(SmartSceneBean sceneBean, boolean isAdmin) {
        // A scene with a code but no id is not executed.
        if (TextUtils.isEmpty(sceneBean.getId()) && !TextUtils.isEmpty(sceneBean.getCode())) {
            return;
        }
        // State mapping: 0 runs the scene, 1 and 3 pick a toast string, and -1 and 2 send admins
        // to the editor and others to the no-permission dialog. Any other value does nothing.
        // toastStrId then reads as -1 for no toast, 0 for run, or else a string resource.
        int sceneExecCode = sceneModel.checkExecuteState(sceneBean);
        int toastStrId = -1;
        switch (sceneExecCode) {
            case 0:
                toastStrId = 0;
                break;
            case 1:
                toastStrId = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_offline;
                break;
            case 3:
                toastStrId = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_abnor;
                break;
            case -1:
            case 2:
                if (isAdmin) {
                    openManualEdit(sceneBean);
                } else {
                    view.showNoPermissionDialog();
                }
                break;
            default:
                break;
        }
        if (toastStrId == 0) {
            // Recommended scenes go straight to the execute screen and the model's executeScene,
            // skipping the local, mesh and cloud split below.
            if (sceneBean.isRecommended()) {
                startExecuteActivity(sceneBean);
                sceneModel.executeScene(sceneBean);
                return;
            }

            // copyTasks holds every action so setActions can put the full list back after the
            // removeAll calls below change the scene's action list.
            List<SceneTask> originTasks = sceneBean.getActions();
            List<SceneTask> copyTasks = new ArrayList<>();
            copyTasks.addAll(originTasks);

            List<SceneTask> voiceTasks = new ArrayList<>();
            //只拿声音和自定义推送场景
            for (SceneTask action : originTasks) {
                if (TextUtils.equals(action.getActionExecutor(), "appPushTrigger") || TextUtils.equals(action.getActionExecutor(), "mobileVoiceSend")) {
                    voiceTasks.add(action);
                }
            }
            // Push and voice actions are dropped before the execute screen gets the bean, so they
            // are also absent from the actions that the cloud and direct paths send below.
            sceneBean.getActions().removeAll(voiceTasks);
            startExecuteActivity(sceneBean);

            List<SceneTask> localTasks = new ArrayList<>();
            boolean hasLocalDevice = false;
            boolean hasBLEDevice = false;
            boolean isGroupAllLocalOnline = true;
            // Classifies every action. localTasks collects local tasks on locally online Zigbee
            // sub-devices, hasBLEDevice turns true for any BLE executor, and isGroupAllLocalOnline
            // turns false when any group member or directly targeted device is not locally online.
            // For example, a group action whose group has one member offline makes
            // isGroupAllLocalOnline false.
            for (SceneTask action : copyTasks) {
                String actionEntityId = action.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(actionEntityId);
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline()) {
                    if (SceneUtils.isLocalTask(action)) {
                        hasLocalDevice = true;
                        localTasks.add(action);
                    }
                }
                if (SceneActionRegistry.getInstance().isBleExecutor(action.getActionExecutor())) {
                    hasBLEDevice = true;
                }
                if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                    // Long.parseLong throws NumberFormatException if a group action's entity id is
                    // not numeric.
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                    if (groupBean != null) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        if (deviceBeans != null && !deviceBeans.isEmpty()) {
                            for (DeviceBean dev : deviceBeans) {
                                if (dev.getIsLocalOnline() == false) {
                                    isGroupAllLocalOnline = false;
                                }
                            }
                        }
                    }
                } else if (deviceBean != null && deviceBean.getIsLocalOnline() == false) {
                    isGroupAllLocalOnline = false;
                }
            }
            // What remains after this are the actions that the mesh, cloud and direct paths
            // handle; the local tasks go only through executeLocalTasks or the mesh fallback.
            sceneBean.getActions().removeAll(localTasks);
            // For new local scenes, only the first dpIssue action is turned into a mesh scene
            // call, taken from the remaining actions or, when none remain, from localTasks.
            if (sceneBean.isNewLocalScene()) {
                if (!sceneBean.getActions().isEmpty()) {
                    for (SceneTask task : sceneBean.getActions()) {
                        if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                            dispatchTaskToMesh(task, sceneBean.getId());
                            break;
                        }
                    }
                } else {
                    for (SceneTask task : localTasks) {
                        if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                            dispatchTaskToMesh(task, sceneBean.getId());
                            break;
                        }
                    }
                }
            } else {
                // Otherwise local tasks run through the model first. Any BLE executor then sends
                // the whole scene to the cloud. When something is not locally online, the cloud is
                // used only if actions remain and the network is up, and direct publishes are used
                // otherwise. When all targets are locally online, every remaining action is
                // published directly.
                if (hasLocalDevice) {
                    sceneModel.executeLocalTasks(localTasks);
                }
                if (hasBLEDevice) {
                    sceneModel.executeCloudScene((SceneMenuBean) sceneBean);
                } else if (!isGroupAllLocalOnline) {
                    if (!sceneBean.getActions().isEmpty() && SceneNetworkChecker.isNetworkAvailable(activity)) {
                        sceneModel.executeCloudScene((SceneMenuBean) sceneBean);
                    } else {
                        sendGroupAndDeviceTasks(sceneBean.getActions());
                    }
                } else {
                    sendGroupAndDeviceTasks(sceneBean.getActions());
                }
            }
            // Restores the full action list, including the push, voice and local tasks removed
            // above.
            sceneBean.setActions(copyTasks);
        } else if (toastStrId != -1) {
            ToastUtils.show(activity, toastStrId);
        }
    }

    /**
     * Acts only on Zigbee sub-devices: their mesh runs the scene locally when the device is
     * locally online and remotely otherwise, and other devices are ignored.
     */
    private void dispatchTaskToMesh(SceneTask task, String sceneId) {
        String taskEntityId = task.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskEntityId);
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            String meshId = deviceBean.getMeshId();
            if (deviceBean.getIsLocalOnline()) {
                sceneModel.executeLocalMeshScene(meshId, sceneId);
            } else {
                sceneModel.executeRemoteMeshScene(meshId, sceneId);
            }
        }
    }

    /**
     * Group actions go to a mesh group publish when the group has a mesh id and type 1: Sig Mesh
     * if the SDK knows a Sig Mesh with that id, otherwise Blue Mesh. Any other group gets a plain
     * group publish. Device actions are published by device kind, and actions matching neither
     * branch are skipped.
     */
    private void sendGroupAndDeviceTasks(List<SceneTask> actions) {
        for (int i = 0; i < actions.size(); i++) {
            SceneTask action = actions.get(i);
            if (TextUtils.equals(action.getActionExecutor(), "deviceGroupDpIssue")) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                if (groupBean != null) {
                    // The executor property map is wrapped in a fastjson JSONObject and sent as a
                    // JSON string.
                    JSONObject cmdObj = new JSONObject(action.getExecutorProperty());
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneDeviceCommander.publishSigMeshGroup(groupBean, cmdObj.toJSONString());
                        } else {
                            SceneDeviceCommander.publishBlueMeshGroup(groupBean, cmdObj.toJSONString());
                        }
                    } else {
                        SceneDeviceCommander.publishGroup(groupBean, cmdObj.toJSONString());
                    }
                }
            } else if (SceneActionRegistry.getInstance().isDeviceExecutor(action.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
                if (deviceBean != null) {
                    final JSONObject cmdObj = new JSONObject(action.getExecutorProperty());
                    if (deviceBean.isBleMesh()) {
                        final DeviceBean device = deviceBean;
                        TimerTask sendTask = null;
                        if (deviceBean.isBlueMesh()) {
                            sendTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneDeviceCommander.publishBlueMeshDevice(device, cmdObj.toJSONString());
                                }
                            };
                        } else if (deviceBean.isSigMesh()) {
                            sendTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneDeviceCommander.publishSigMeshDevice(device, cmdObj.toJSONString());
                                }
                            };
                        }
                        if (null != sendTask) {
                            // The delay grows with the action's index in the whole list, so BLE
                            // mesh sends are 350 ms apart; index 0 goes at once and index 3 at
                            // 1050 ms. Skipped actions still use up an index.
                            timer.schedule(sendTask, i * 350);
                        }
                    } else if (TextUtils.equals("irIssueVii", action.getActionExecutor())) {
                        Map<String, Object> dps = new HashMap<>();
                        dps.putAll(action.getExecutorProperty());
                        // IR actions are sent twice, once as a dps map and once as the same map in
                        // JSON form.
                        SceneDeviceCommander.publishDeviceDps(deviceBean.devId, dps);
                        SceneDeviceCommander.publishDevice(deviceBean.devId, new JSONObject(dps).toJSONString());
                    } else {
                        SceneDeviceCommander.publishDevice(deviceBean.devId, cmdObj.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Uses the execute activity class named by SceneMainService when the service exists and gives
     * a non-empty name. It falls back to MatrixSceneExecuteActivity when either is missing or the
     * class cannot be loaded. In both cases the scene goes as JSON under "extra_execute_scene"
     * with request code 5.
     */
    public void startExecuteActivity(SmartSceneBean sceneBean) {
        try {
            SceneMainService sceneMainService =
                    (SceneMainService) ServiceManager.getInstance().findService(SceneMainService.class.getName());
            if (sceneMainService != null && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {
                Class<?> clazz = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(activity, clazz);
                intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
                ActivityNavigator.startActivityForResult(activity, intent, 5, false);
            } else {
                startMatrixExecuteActivity(sceneBean);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            startMatrixExecuteActivity(sceneBean);
        }

    }

    private void startMatrixExecuteActivity(SmartSceneBean sceneBean) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        ActivityNavigator.startActivityForResult(activity, intent, 5, false);
    }

    /**
     * 权限不足弹窗显示
     */
    public void showPermissionDialog() {
        // Shows a confirm dialog whose confirm button does nothing beyond closing it.
        FamilyDialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.ty_member_not_operate),
                activity.getResources().getString(R.string.ty_contact_manager), new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the model and cancels the timer, so mesh sends still queued are dropped.
        sceneModel.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Follows the same cache-refresh step as openManualEdit, with request code 909 but without the
     * background extra.
     */
    public void openSmartEdit(SceneMenuBean sceneMenuBean) {
        if (sceneMenuBean == null) {
            return;
        }

        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        //重新加载缓存最新场景数据
        SmartSceneBean sceneWithDataFromCache = SceneCacheDataManager.getInstance().getScene(sceneMenuBean.getId());
        if (sceneWithDataFromCache != null) {
            SceneCacheDataManager.getInstance().setEditScene(sceneWithDataFromCache);
        }
        ActivityNavigator.startActivityForResult(activity, intent, 909, 3, false);
    }


}
