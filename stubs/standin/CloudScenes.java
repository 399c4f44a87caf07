package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.GroupBean;

/** The cloud's scenes ("scenes" of cloud.json): those related to a device or group, switching an automation, running one (dp actions after its "delay" actions). */
class CloudScenes {

    static BusinessResponse request(Cloud cloud, ApiParams params) {
        JSONArray scenes = cloud.json.containsKey("scenes") ? cloud.json.getJSONArray("scenes") : new JSONArray();
        if ("scene.entity.list".equals(params.getApiName())) {
            if (cloud.home == null || cloud.home.getHomeId() != params.getGid()) {
                return BusinessResponse.error("HOME_NOT_FOUND", "no such home: " + params.getGid());
            }
            JSONArray related = new JSONArray();
            for (int i = 0; i < scenes.size(); i++) {
                if (isRelated(cloud, scenes.getJSONObject(i), (String) params.getPostData().get("entityId"))) {
                    related.add(scenes.getJSONObject(i));
                }
            }
            return BusinessResponse.ok(related);
        }
        JSONObject scene = null;
        for (int i = 0; i < scenes.size(); i++) {
            if (scenes.getJSONObject(i).getString("id").equals(params.getPostData().get("sceneId"))) {
                scene = scenes.getJSONObject(i);
            }
        }
        if (scene == null) {
            return BusinessResponse.error("SCENE_NOT_FOUND", "no such scene: " + params.getPostData().get("sceneId"));
        }
        if ("scene.enable".equals(params.getApiName())) {
            scene.put("enabled", params.getPostData().get("enabled"));
        } else {
            run(cloud, scene);
        }
        return BusinessResponse.ok(true);
    }

    private static boolean isRelated(Cloud cloud, JSONObject scene, String entityId) {
        for (String key : new String[]{"conditions", "actions"}) {
            JSONArray items = scene.containsKey(key) ? scene.getJSONArray(key) : new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                String id = items.getJSONObject(i).getString("entityId");
                if (entityId.equals(id)) {
                    return true;
                }
                if ("deviceGroupDpIssue".equals(items.getJSONObject(i).getString("actionExecutor"))) {
                    GroupBean group = cloud.getGroup(Long.parseLong(id));
                    if (group != null && group.devIds.contains(entityId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void run(Cloud cloud, JSONObject scene) {
        long at = 0;
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; i < actions.size(); i++) {
            final JSONObject action = actions.getJSONObject(i);
            final JSONObject dps = action.getJSONObject("executorProperty");
            String executor = action.getString("actionExecutor");
            if ("delay".equals(executor)) {
                at += dps.getLongValue("seconds") * 1000;
            } else if ("deviceGroupDpIssue".equals(executor)) {
                GroupBean group = cloud.getGroup(action.getLongValue("entityId"));
                for (int k = 0; group != null && k < group.devIds.size(); k++) {
                    final String devId = group.devIds.get(k);
                    cloud.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimDevice.report(devId, dps);
                        }
                    }, at);
                }
            } else if (dps != null && action.getString("entityId") != null) {
                cloud.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimDevice.report(action.getString("entityId"), dps);
                    }
                }, at);
            }
        }
    }
}
