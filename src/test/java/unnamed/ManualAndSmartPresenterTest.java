/*
 * Checks two results of the scene list code: the execute-state codes SceneCommandModel derives
 * from a scene's actions and the devices loaded into standin.Cloud, and the update codes
 * ManualAndSmartPresenter hands its view when editor results arrive through onSceneResult. Scenes
 * are built from JSON by the helpers below. Each call to scene loads the cloud data again first,
 * so each assertion sees only the devices passed to it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivityTest;
import com.tuya.smart.scene.main.view.IManualAndSmartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class ManualAndSmartPresenterTest {

    /**
     * Group 7 is present in every load and contains only device off.
     */
    private static SmartSceneBean scene(String devices, String actions) {
        Cloud.load("{\"home\": {\"homeId\": 1}, \"devices\": [" + devices + "], \"groups\": [{\"id\": 7, \"devIds\": [\"off\"]}]}");
        return JSON.parseObject("{\"actions\": [" + actions + "]}", SmartSceneBean.class);
    }

    private static String dp(String devId) {
        return "{\"entityId\": \"" + devId + "\", \"actionExecutor\": \"dpIssue\"}";
    }

    @Test
    public void checkExecuteStateCountsDevicesOfTheActions() {
        SceneCommandModel model = new SceneCommandModel(null, null);
        String on = "{\"devId\": \"on\", \"isOnline\": true}", off = "{\"devId\": \"off\", \"isOnline\": false}";
        // As asserted, the expected codes are: -1 with no actions; 0 when an online device is
        // among the targets, even beside offline and unknown ones, or for an appPushTrigger action
        // on an online device; 1 when the device and the group member are all offline; 2 when the
        // only target is unknown; 3 for an offline target plus an unknown one.
        assertEquals(-1, model.checkExecuteState(scene(on, "")));
        assertEquals(0, model.checkExecuteState(scene(on + "," + off, dp("on") + "," + dp("off") + "," + dp("lost"))));
        assertEquals(0, model.checkExecuteState(scene(on, "{\"entityId\": \"on\", \"actionExecutor\": \"appPushTrigger\"}")));
        assertEquals(1, model.checkExecuteState(scene(off, dp("off") + ", {\"entityId\": \"7\", \"actionExecutor\": \"deviceGroupDpIssue\"}")));
        assertEquals(2, model.checkExecuteState(scene(on, dp("lost"))));
        assertEquals(3, model.checkExecuteState(scene(off, dp("off") + "," + dp("lost"))));
    }

    @Test
    public void editorResultsGiveTheListCodes() {
        DevManualAndSmartActivityTest.load(true);
        final List<String> codes = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ManualAndSmartPresenter presenter = new ManualAndSmartPresenter(activity, new IManualAndSmartView() {
            public void updateList(int position, SmartSceneBean bean, int code) {
                codes.add(bean.getName() + position + ":" + code);
            }

            public void setNullPage() {
            }

            public void setRecycler(List<SmartSceneBean> beans, int type) {
            }

            public void showNoPermissionDialog() {
            }
        }, false, "plug");
        presenter.getEntityName();
        presenter.loadScenes();
        DevManualAndSmartActivityTest.idle(500);
        // Six results go in, three types for each of the two scenes, but the expected list holds
        // four updates: two for Gone at position 1 and two for Sunset at position 0, in the order
        // asserted.
        for (String id : new String[]{"gone", "sunset"}) {
            for (int type = 2; type <= 4; type++) {
                SmartSceneBean bean = SceneCacheDataManager.getInstance().getScene(id);
                presenter.onSceneResult(new Intent().putExtra("type", type).putExtra("SmartSceneBean", bean));
            }
        }
        assertEquals("[Gone1:101, Gone1:102, Sunset0:104, Sunset0:103]", codes.toString());
    }
}
