/*
 * An abstract presenter that keeps the context and turns status events into four callbacks: 0 goes
 * to onStart, 1 to onProgress, 2 to onFailed and 3 to onSuccess. Other event types are ignored
 * here and left to subclass overrides. It also formats byte counts for display.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.newota.view.IOTAView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class OtaPresenterBase extends BasePresenter implements IOTAView.IOTAControlModel {

    protected Context context;
    public OtaPresenterBase(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public void onStatusChanged(int eventType, int type, String devId, Object target) {
        switch (eventType) {
            case 0:
                onStart(type,devId,target);
                break;
            case 1:
                onProgress(type,devId,target);
                break;
            case 2:
                onFailed(type,devId,target);
                break;
            case 3:
                onSuccess(type, devId, target);
                break;
        }
    }

    public abstract void onStart(int otaType, String devId, Object target);

    public abstract void onProgress(int otaType, String devId, Object target);

    public abstract void onFailed(int otaType, String devId, Object target);

    public abstract void onSuccess(int otaType, String devId, Object target);

    /**
     * Sizes below 1024 bytes are shown in bytes, sizes below 1024 × 1024 in KB, and anything
     * larger in MB. For example, 500 gives "500B" and 1,048,576 gives "1.00MB".
     */
    public String formatSize(long size) {
        if (size >= 0 && size < 1024) {
            return size + "B";
        } else {
            if (size >= 1024 && size < 1024 * 1024) {
                double kilobytes = size/1024.0;
                // "#.00" keeps two decimals, so 1536 bytes gives "1.50KB". HALF_UP rounding is set
                // explicitly because DecimalFormat defaults to HALF_EVEN.
                DecimalFormat df = new DecimalFormat("#.00");
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(kilobytes) + "KB";
            }

            // Both branches divide by a double, so no integer truncation happens before rounding.
            double megabytes = size/(1024.0 * 1024);
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(megabytes) + "MB";
        }
    }

}
