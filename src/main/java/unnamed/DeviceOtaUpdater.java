/*
 * Wraps one device's upgrade in cloud calls, each of which carries the device id. Progress reaches
 * the control model only through the event poll, never through the start call's reply. Each poll
 * sends the last sequence number it saw, applies every returned event in order, and then schedules
 * itself again on the given handler, so at most one poll request is in flight. init must be called
 * to start the chain, and onDestroy ends it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

/**
 * Cloud OTA of one device: queries its firmware list, starts and cancels the upgrade, and follows
 * the device's upgrade events (polled every second) into the control model as 0 start,
 * 1 progress, 2 failure, 3 success.
 */
public class DeviceOtaUpdater implements OtaUpdater {
    /**
     * This delay runs from one poll's reply to the next request, so polls are not sent at a fixed
     * rate.
     */
    private static final int POLL_INTERVAL = 1000;
    private final Handler handler;
    private final String devId;
    private final IOTAView.IOTAControlModel model;
    private final Business business = new Business();
    /**
     * Sequence number of the last applied events, or -1 before the first reply. It is sent as
     * "since" so each poll asks only for newer events: for example, a reply with seq 42 makes the
     * next request ask for events since 42.
     */
    private long seq = -1;
    /**
     * Set by onDestroy. Once set, polls stop being rescheduled and any reply that arrives later is
     * discarded.
     */
    private boolean destroyed;

    /**
     * The same Runnable instance is posted for every delayed poll, which is what lets onDestroy
     * remove a queued poll.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollEvents();
        }
    };

    public DeviceOtaUpdater(Context context, Handler handler, String devId, IOTAView.IOTAControlModel model) {
        this.handler = handler;
        this.devId = devId;
        this.model = model;
    }

    @Override
    public void init() {
        // Polls at once, with no delay; every later poll comes only from next().
        pollEvents();
    }

    @Override
    public void queryUpgradeInfo(final IUpdateInfoParse parse) {
        business.asyncRequest(params("ota.info"), JSONArray.class, new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse response, JSONArray array, String apiName) {
                parse.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONArray array, String apiName) {
                // The array is mapped to UpgradeInfoBean items before the parser sees it.
                parse.onReceivedInfo(array.toJavaList(UpgradeInfoBean.class));
            }
        });
    }

    @Override
    public void startUpgrade() {
        business.asyncRequest(params("ota.start"), Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                // A failed start is reported as event 2 with type -1 and the server's code and
                // message. A successful start reports nothing here; its events arrive through the
                // poll.
                model.onStatusChanged(2, -1, devId, new Result(response.getErrorCode(), response.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
            }
        });
    }

    @Override
    public void cancelUpdate() {
        // Neither outcome of the cancel request reaches the model.
        business.asyncRequest(params("ota.cancel"), Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
            }
        });
    }

    /**
     * Uses the devId and type passed in rather than this updater's device, and answers through the
     * callback instead of the model.
     */
    public void queryProgress(String devId, int otaType, final ITuyaResultCallback<OTAProgressBean> callback) {
        ApiParams params = new ApiParams("ota.progress", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("type", otaType);
        business.asyncRequest(params, OTAProgressBean.class, new Business.ResultListener<OTAProgressBean>() {
            @Override
            public void onFailure(BusinessResponse response, OTAProgressBean bean, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, OTAProgressBean bean, String apiName) {
                callback.onSuccess(bean);
            }
        });
    }

    private void pollEvents() {
        ApiParams params = params("ota.events");
        params.putPostData("since", seq);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // A failed poll is retried after the interval with the same seq, so no events are
                // skipped.
                next();
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // A reply that arrives after onDestroy is dropped, and nothing is rescheduled.
                if (destroyed) {
                    return;
                }
                seq = result.getLongValue("seq");
                for (JSONObject event : result.getJSONArray("events").toJavaList(JSONObject.class)) {
                    int eventType = event.getIntValue("event");
                    // The target depends on the event: 1 carries the progress value as an int, 2
                    // carries a Result with the error code and message, and any other event, such
                    // as 0 start or 3 success, carries null.
                    Object target = null;
                    if (eventType == 1) {
                        target = event.getIntValue("progress");
                    } else if (eventType == 2) {
                        target = new Result(event.getString("errorCode"), event.getString("errorMsg"));
                    }
                    // Each event's own "type" field is passed as the model's second argument.
                    model.onStatusChanged(eventType, event.getIntValue("type"), devId, target);
                }
                // The next poll is scheduled only after all events of this reply have been
                // applied.
                next();
            }
        });
    }

    private void next() {
        // The failure path also passes through here, so after onDestroy neither path schedules
        // another poll.
        if (!destroyed) {
            handler.postDelayed(poll, POLL_INTERVAL);
        }
    }

    private ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.putPostData("devId", devId);
        return params;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Removes any queued poll; a request already in flight is handled by the destroyed flag
        // before the Business instance is released.
        handler.removeCallbacks(poll);
        business.onDestroy();
    }
}
