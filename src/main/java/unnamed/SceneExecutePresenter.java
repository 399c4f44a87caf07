/*
 * Runs the timeline of a scene's execute screen through handler messages. The constructor takes
 * the delay list and pending tasks from the model and schedules the first step. Each step runs the
 * next pending task, arms a ten-second timeout for device tasks and schedules the next delay,
 * while a scene with no delays gets one ten-second timeout for all running tasks. onDestroy
 * removes the scheduled messages before destroying the model.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    private ISceneExecuteView view;
    private ISceneExecuteModel executeModel;
    private Context context;
    /**
     * Delays in seconds, used front to back: each one is removed as its step is scheduled. For
     * delays [0, 2], the first task runs at once and the second two seconds after it.
     */
    private List<Integer> delays;
    private List<SceneTaskWrapper> pendingTasks;
    public SceneExecutePresenter(Context context,ISceneExecuteView view, SmartSceneBean sceneBean) {
        this.view = view;
        this.context = context;
        executeModel = new SceneExecuteModel(context, mHandler,sceneBean);
        delays = executeModel.getDelays();
        pendingTasks = executeModel.getPendingTasks();
        if (delays != null && !delays.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(912, delays.get(0) * 1000);
            delays.remove(0);
        } else {
            mHandler.sendEmptyMessageDelayed(910, 10000L);
        }
    }

    public void refreshScene() {
        List<SceneTaskWrapper> sceneTasks = executeModel.getSceneTasks();
        int itemCount = sceneTasks.size();
        // Rows are the item count plus one below four items, otherwise capped at four; 2 items
        // give 3 rows, a 248 dp panel and a 168 dp list.
        int rowCount = itemCount < 4 ? itemCount + 1 : 4;

        int titleHeightDp = 80;
        int itemHeightDp = 56;
        int height = titleHeightDp + rowCount * itemHeightDp;
        view.resetContentLayoutHeight(DensityUtils.dpToPx(context, height), DensityUtils.dpToPx(context, rowCount * itemHeightDp));
        view.updateSceneName(executeModel.getSceneName());
        view.updateSceneTaskList(sceneTasks);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 909:
                view.updateSceneTaskList(executeModel.getSceneTasks());
                break;
            case 910:
                if (executeModel.timeoutRunningTasks()) {
                    view.updateSceneTaskList(executeModel.getSceneTasks());
                }
                break;

            case 911:
                view.updateSceneTaskList(executeModel.getSceneTasks());
                break;
            // 按延时依次执行下一个任务
            case 912:
                // Removing from the front keeps tasks in model order, one task for each step.
                if (pendingTasks != null && !pendingTasks.isEmpty()) {
                    SceneTaskWrapper task = pendingTasks.remove(0);
                    executeModel.executeTask(task);
                    if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                        Message message = mHandler.obtainMessage();
                        message.what = 913;
                        message.obj = task.getEntityId();
                        // Each dpIssue task gets a ten-second check, keyed by its entity id, that
                        // lets the model time out tasks still running for that entity.
                        mHandler.sendMessageDelayed(message, 10000L);
                        view.updateSceneTaskList(executeModel.getSceneTasks());
                    } else {
                        view.updateSceneTaskList(executeModel.getSceneTasks());
                    }
                }
                if (delays != null && !delays.isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(912, delays.get(0) * 1000);
                    delays.remove(0);
                }
                break;
            // 设备任务执行超时检查
            case 913:
                String entityId = (String) msg.obj;
                if (executeModel.timeoutEntityTasks(entityId)) {
                    view.updateSceneTaskList(executeModel.getSceneTasks());
                }

                break;

            default:
                break;
        }
        // After its own handling, every message also goes to the base presenter, whose result is
        // returned.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(910);
        mHandler.removeMessages(912);
        mHandler.removeMessages(913);
        ((BaseModel) executeModel).onDestroy();
        super.onDestroy();
    }
}
