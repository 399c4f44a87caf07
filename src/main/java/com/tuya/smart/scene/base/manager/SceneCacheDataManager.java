/*
 * Keeps a single process-wide instance that caches scenes fetched from the cloud by id, and
 * separately holds the scene handed to the edit screens. requestSceneData fills the cache before
 * splitting each response. As a result, getScene finds a scene only after a successful request has
 * returned it. The shown code only adds to the cache, so entries from earlier requests stay.
 * setEditScene has to run before ManualEditActivity opens, because that screen reads the edit
 * scene in onCreate.
 */
package com.tuya.smart.scene.base.manager;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneUtils;

/**
 * The home's scenes as last loaded from the cloud, and the scene being edited.
 */
public class SceneCacheDataManager {
    private static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();
    /**
     * Keyed by scene id; a later response with the same id replaces the earlier bean.
     */
    private final Map<String, SmartSceneBean> scenes = new HashMap<>();
    /**
     * One Business instance serves every request made through this manager.
     */
    private final Business business = new Business();
    private SmartSceneBean editScene;

    public interface SceneDataRequestListener {
        void onSuccess(List<SmartSceneBean> manualScenes, List<SmartSceneBean> smartScenes);

        void onFailure(String errorCode, String errorMsg);
    }

    public static SceneCacheDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the cloud for the scenes related to the entity; answers with the tap-to-run scenes (no
     * conditions) and the automations.
     */
    public void requestSceneData(String entityId, final SceneDataRequestListener listener) {
        ApiParams params = new ApiParams("scene.entity.list", "1.0");
        // Scopes the request to the home that is current at call time.
        params.setGid(SceneUtils.getCurrentHomeId());
        params.putPostData("entityId", entityId);
        business.asyncRequest(params, JSONArray.class, new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse response, JSONArray array, String apiName) {
                // Only the error code and message reach the listener; any array in the failed
                // response is ignored.
                listener.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONArray array, String apiName) {
                List<SmartSceneBean> manual = new ArrayList<>();
                List<SmartSceneBean> smart = new ArrayList<>();
                // Each item is parsed as a SceneMenuBean, then cached and sorted. For example,
                // three items where one has no conditions give a manual list of 1 and a smart list
                // of 2. Both lists keep the order the cloud returned.
                for (SceneMenuBean bean : array.toJavaList(SceneMenuBean.class)) {
                    scenes.put(bean.getId(), bean);
                    (bean.conditions.isEmpty() ? manual : smart).add(bean);
                }
                listener.onSuccess(manual, smart);
            }
        });
    }

    public SmartSceneBean getScene(String sceneId) {
        return scenes.get(sceneId);
    }

    public SmartSceneBean getEditScene() {
        return editScene;
    }

    /**
     * Stores the reference itself, so the edit screen renames this same object.
     */
    public void setEditScene(SmartSceneBean scene) {
        editScene = scene;
    }
}
