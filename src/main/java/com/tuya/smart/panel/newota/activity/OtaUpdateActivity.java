/*
 * onCreate binds the views, looks up the device by the id from the intent and keeps exactly one
 * presenter. It then starts that presenter: the BLE one requests upgrade info, and the others
 * start an upgrade check. The operation button starts the upgrade on whichever presenter exists.
 * The remaining methods implement IOtaUpdateView, through which the presenter sets texts, status,
 * progress and button visibility, and shows toasts and dialogs. Back calls cancelUpdate on a
 * non-BLE presenter before leaving, and destroy releases the presenter.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.ota.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.BleFirmwareUpgradePresenter;
import unnamed.NbDeviceOtaPresenter;
import unnamed.OtaPresenter;
import unnamed.OtaTarget;

/**
 * The firmware upgrade screen of one device (extra "devId"): a Bluetooth device (capability 1024)
 * gets the BLE presenter, an NB device (capability 8) the NB presenter, any other the cloud OTA one.
 */
public class OtaUpdateActivity extends BaseActivity implements IOtaUpdateView {
    public static final String EXTRA_DEV_ID = "devId";

    /**
     * Set on the cloud and NB paths, and null on the BLE path. NbDeviceOtaPresenter is held here
     * as an OtaPresenter.
     */
    private OtaPresenter mPresenter;
    /**
     * Set only on the BLE path. After onCreate, exactly one of the two presenter fields is
     * non-null.
     */
    private BleFirmwareUpgradePresenter mBlePresenter;
    private TextView mSubTitle;
    private TextView mDescription;
    private TextView mStatus;
    private View mProgressLayout;
    private ProgressBar mProgress;
    private TextView mPercent;
    private TextView mProgressLeft;
    private TextView mProgressRight;
    private Button mOperation;
    private TextView mBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_update);
        initToolbar();
        setTitle(getString(R.string.ota_title));
        mSubTitle = findViewById(R.id.ota_sub_title);
        mDescription = findViewById(R.id.ota_description);
        mStatus = findViewById(R.id.ota_status);
        mProgressLayout = findViewById(R.id.ota_progress_layout);
        mProgress = findViewById(R.id.ota_progress);
        mPercent = findViewById(R.id.ota_percent);
        mProgressLeft = findViewById(R.id.ota_progress_left);
        mProgressRight = findViewById(R.id.ota_progress_right);
        mOperation = findViewById(R.id.ota_operation);
        mBottom = findViewById(R.id.ota_bottom);

        // The id is read back from the built target, and that one id is used for the lookup and
        // for every presenter.
        OtaTarget target = new OtaTarget.Builder().setDevId(getIntent().getStringExtra(EXTRA_DEV_ID)).build();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(target.getDevId());
        // A device not found in the local data counts as capability 0, so it gets the cloud OTA
        // presenter.
        int capability = bean == null ? 0 : bean.getProductBean().getCapability();
        // Exact match only: a value such as 1032 is neither 1024 nor 8, so it falls through to the
        // cloud presenter.
        if (capability == 1024) {
            mBlePresenter = new BleFirmwareUpgradePresenter(this, target.getDevId(), this);
        } else if (capability == 8) {
            mPresenter = new NbDeviceOtaPresenter(this, target.getDevId(), this);
        } else {
            mPresenter = new OtaPresenter(this, target.getDevId(), this);
        }
        mOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the presenter by which field onCreate filled, matching the branch above.
                if (mBlePresenter != null) {
                    mBlePresenter.startUpgrade();
                } else {
                    mPresenter.startUpgrade();
                }
            }
        });
        // The first presenter call comes after all views and the button listener are set, so any
        // view method it triggers finds them bound.
        if (mBlePresenter != null) {
            mBlePresenter.requestUpgradeInfo();
        } else {
            mPresenter.startUpgradeCheck();
        }
    }

    @Override
    public void onBackPressed() {
        // A BLE presenter gets no cancel call here. Both paths then go back as usual.
        if (mPresenter != null) {
            mPresenter.cancelUpdate();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases whichever presenter onCreate set. The else branch depends on mPresenter being
        // set whenever mBlePresenter is null.
        if (mBlePresenter != null) {
            mBlePresenter.onDestroy();
        } else {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showStatusToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(String title, String msg, final BooleanConfirmAndCancelListener listener) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(null);
                    }
                }).show();
    }

    @Override
    public void showDialog(String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void setOTAStatus(int status) {
        // status indexes the ota_status_names array, so it must lie between 0 and the array length
        // minus one. For example, 0 shows the first name.
        mStatus.setText(getResources().getStringArray(R.array.ota_status_names)[status]);
    }

    @Override
    public void setCurrentProgress(int progress) {
        // The same value drives both the bar and the text, so 42 gives "42%".
        mProgress.setProgress(progress);
        mPercent.setText(progress + "%");
    }

    @Override
    public void hideProgressBar() {
        // GONE hides the whole progress block and frees its space.
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOperationButton() {
        mOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        mOperation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        mOperation.setText(text);
    }

    @Override
    public void setProgressBarLeftText(boolean visible, String text) {
        // INVISIBLE rather than GONE keeps the label's space, so the progress row does not shift.
        // The text is set even while the label is hidden.
        mProgressLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mProgressLeft.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean visible, String text) {
        // Follows the same rule as the left label.
        mProgressRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mProgressRight.setText(text);
    }

    @Override
    public void setSubTitle(String text) {
        mSubTitle.setText(text);
    }

    @Override
    public void setDescription(String text) {
        mDescription.setText(text);
    }

    @Override
    public void setBottomText(String text) {
        mBottom.setText(text);
    }
}
