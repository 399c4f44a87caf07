/*
 * Simulates a camera session: each operation checks the device's online flag in the cloud and
 * answers its callback later on the cloud's posted queue, and playback succeeds only when sdStatus
 * is 1 and the day is less than recordDays days ago.
 */
package standin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** A simulated P2P camera ("cameras" of cloud.json: abilities, sdStatus, recordDays); answers after the cloud's delay (-1 offline, -2 no recording, -3 no mic permission, -4 write failed). */
public class SimulatedCamera implements ICameraP2P {
    private final Context context;
    private final String devId;
    private final JSONObject state;

    public SimulatedCamera(Context context, String devId) {
        this.context = context.getApplicationContext();
        this.devId = devId;
        JSONObject camera = Cloud.get().getCamera(devId);
        state = camera == null ? new JSONObject() : camera;
    }

    private boolean online() {
        DeviceBean bean = Cloud.get().getDevice(devId);
        return bean != null && Boolean.TRUE.equals(bean.getIsOnline());
    }

    private void answer(final OperationCallBack callBack, final int errCode, final String data) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                if (errCode == 0) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onFailure(errCode);
                }
            }
        });
    }

    @Override
    public boolean isSupport(String ability) {
        return state.containsKey("abilities") && state.getJSONArray("abilities").contains(ability);
    }

    @Override
    public int getSdStatus() {
        return state.getIntValue("sdStatus");
    }

    @Override
    public void startPreview(OperationCallBack callBack) {
        answer(callBack, online() ? 0 : -1, null);
    }

    /**
     * Nothing is stopped here because no stream is ever opened, and stopPlayBack is empty too.
     */
    @Override
    public void stopPreview() {
    }

    @Override
    public void startPlayBack(String day, OperationCallBack callBack) {
        if (!online()) {
            answer(callBack, -1, null);
            return;
        }
        long age = -1;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
            age = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
        } catch (ParseException ignored) {
        }
        boolean recorded = getSdStatus() == 1 && age >= 0 && age < state.getIntValue("recordDays");
        answer(callBack, recorded ? 0 : -2, day);
    }

    @Override
    public void stopPlayBack() {
    }

    @Override
    public void snapshot(String folder, OperationCallBack callBack) {
        if (!online()) {
            answer(callBack, -1, null);
            return;
        }
        File file = new File(folder, System.currentTimeMillis() + ".png");
        // The snapshot is always a blank 64 by 36 dark gray image, not a camera frame.
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            answer(callBack, 0, file.getPath());
        } catch (IOException e) {
            answer(callBack, -4, null);
        }
    }

    @Override
    public void startAudioTalk(OperationCallBack callBack) {
        boolean mic = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        answer(callBack, !online() ? -1 : mic ? 0 : -3, null);
    }

    @Override
    public void stopAudioTalk(OperationCallBack callBack) {
        answer(callBack, 0, null);
    }

    @Override
    public void startRecordLocalMp4(String folder, OperationCallBack callBack) {
        answer(callBack, online() ? 0 : -1, null);
    }

    @Override
    public void stopRecordLocalMp4(OperationCallBack callBack) {
        answer(callBack, 0, null);
    }
}
