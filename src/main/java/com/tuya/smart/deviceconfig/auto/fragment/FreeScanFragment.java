/*
 * Runs a device-discovery page in two stages: a prepare layout that checks Wi-Fi, location and
 * Bluetooth readiness, then a scan layout where found devices appear as tiles over a ripple
 * animation. Scanning itself is delegated to a FreeScanPresenter created in onViewCreated, which
 * reports back through the IScanDeviceView callbacks such as showScanResult, updateWifiOpenView
 * and updateDeviceName. Two java.util.Timer tasks run alongside a scan: after 10 seconds a Wi-Fi
 * tip may show, and after 90 seconds a timeout popup may show. Both are cancelled once the first
 * device is found and whenever the page pauses or is hidden. Screens launched from here report
 * back through onActivityResult, keyed by request code, and most of those results are forwarded to
 * the presenter. The isScanning and showCount fields are shared by most methods and decide whether
 * a callback restyles the prepare checks or acts on the running scan.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.deviceconfig.auto.view.IScanDeviceView;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.view.RippleView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivatorTracker;
import unnamed.ConfigMode;
import unnamed.ConfigScanHelper;
import unnamed.FreeScanPresenter;
import unnamed.PermissionUtil;
import unnamed.ServiceManager;
import unnamed.SpUtils;
import unnamed.StringCodec;
import unnamed.WifiStateUtil;
import unnamed.AesUtil;
import unnamed.ProgressDialogUtils;
import unnamed.ActivityNavigator;

/**
 * Implements IScanDeviceView so the presenter can push results and readiness changes back to this
 * page. Those callbacks use view fields that only initView assigns, so they depend on
 * onViewCreated having finished.
 */
public class FreeScanFragment extends BaseFragment implements IScanDeviceView {

    /**
     * Used both as the log tag and as the value returned by getPageName.
     */
    private static final String TAG = "FreeScanFragment";
    private LoadingButton mNext;
    private ImageView mWifiOpenIcon;
    private TextView mWifiOpenView;
    private ImageView mWifiPermissionOpenIcon;
    private TextView mWifiPermissionView;
    private ImageView mBluePermissionOpenIcon;
    private TextView mBluePermissionView;
    private FreeScanPresenter mPresenter;
    private LayoutInflater mLayoutInflater;
    /**
     * Maps each device config id to the tile view inflated for it, so later status, name and count
     * updates can find that tile. A repeated id replaces the map entry, but the earlier tile stays
     * in the layout.
     */
    private HashMap<String, View> scanViewMap = new HashMap<>();

    private View mConfigWifiTipLayout;
    private ImageView mConfigWifiTipCloseIcon;
    private TextView mConfigWifiTipTextView;

    private PopupWindow mScanTimeoutPopWindow;
    private View mScanTimeoutContentView;

    /**
     * Id of the gateway last chosen in the gateway chooser. It is passed back to the chooser when
     * that screen opens, and choosing the same gateway again is ignored in onActivityResult.
     */
    private String mSelectedGatewayId;
    private TextView mConfigSubTextView;
    private ImageView mConfigSubIcon;

    /**
     * Both timers are replaced on every start: the old one is cancelled and nulled first, so at
     * most one timer of each kind is pending.
     */
    private Timer mScanTimeoutTimer;
    private Timer mConfigWifiTipTimer;

    //配网提示
    private TextView scanPrepareTextView;
    private TextView scanHelpView;
    private TextView mPrepareConfirm;
    private RelativeLayout mScanLayout;
    private LinearLayout mScanPrepareLayout;

    private TextView config_wifi_con;
    private TextView config_blue_con;
    private FrameLayout config_fl_free;
    private RippleView config_rippleView;
    /**
     * Number of valid scan results received so far. Zero means nothing has been found, which
     * allows the Wi-Fi tip, the timeout popup and the Bluetooth prompt to show. Results after the
     * tenth are counted but add no tile.
     */
    private int showCount;
    /**
     * Stored EZ credentials default to empty strings, so an empty SSID means no stored network. In
     * that case the automatic EZ scan is skipped and the Wi-Fi tip is allowed to appear.
     */
    private String storedSsid = "";
    private String storedPass = "";
    /**
     * Filled in initView from the home device list: countGateway counts devices whose product
     * capability equals 4097, and mOnlyGatewayBean holds the last one found. The bean is used for
     * an automatic sub-device scan only when the count is exactly 1.
     */
    private DeviceBean mOnlyGatewayBean = null;
    private int countGateway = 0;

    /**
     * True from the end of startScanDevice until stopScan. While true, readiness callbacks stop
     * restyling the prepare rows and instead start or stop Bluetooth scanning or open the Wi-Fi
     * chooser.
     */
    private boolean isScanning;
    /**
     * Both flags come from boolean resources read in initView. When both are false, the Bluetooth
     * rows are hidden and no BLE scan is ever started.
     */
    private boolean isSupportBle;
    private boolean isSupportMesh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    /**
     * The order matters: initData caches the inflater for result tiles, and the presenter must
     * exist before initView. initView asks the presenter for location and Bluetooth state, so with
     * a null presenter every check would take its "not ready" branch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();
        initView(view);
    }

    /**
     * Starts every scan channel that currently applies: BLE when supported and Bluetooth is on,
     * the presenter's general scan always, Wi-Fi and EZ scans on a connected 2.4 GHz network, and
     * a gateway sub-device scan when exactly one online gateway exists. It then marks the page as
     * scanning and restarts both timers. A null presenter makes it return before anything starts.
     */
    private void startScanDevice() {
        if (mPresenter == null) {
            return;
        }
        if (isSupportBle || isSupportMesh) {
            if (mPresenter.isBluetoothOpen()) {
                // ConfigScanHelper.reset is called before each BLE scan start.
                ConfigScanHelper.reset();
                mPresenter.startBleScan();
                config_blue_con.setVisibility(View.GONE);
            } else {
                // With Bluetooth off, the open-Bluetooth prompt shows only while no device has
                // been found. After the first result, updateScannedView has already hidden it and
                // it stays hidden.
                if (showCount == 0) {
                    config_blue_con.setVisibility(View.VISIBLE);
                } else {
                    config_blue_con.setVisibility(View.GONE);
                }
            }
        }
        mPresenter.startScan();
        // A connected network that reports as 5 GHz counts as not connected here, so neither the
        // Wi-Fi scan nor the EZ scan starts on it.
        if (WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
            mPresenter.startWifiScan();
            // 本地存储的ssid和当前ssid一样，发送扫描设备
            String currentSSID = WiFiUtil.getCurrentSSID(getContext());
            // The EZ scan reuses the stored password only for the same network. For example, with
            // stored "HomeNet" and current "HomeNet" it starts with the stored password. If the
            // current SSID is "Office", or either value is empty, no EZ scan starts.
            if (!TextUtils.isEmpty(storedSsid) && !TextUtils.isEmpty(currentSSID) && TextUtils.equals(storedSsid, currentSSID)) {
                L.d(TAG, "currentSSID " + currentSSID);
                mPresenter.startEzScan(storedSsid, storedPass);
            }
        }
        // This is the same condition under which initView hides the gateway chooser row, so the
        // only online gateway is scanned without the user picking it.
        if (countGateway == 1 && mOnlyGatewayBean != null && mOnlyGatewayBean.getIsOnline()) {
            mPresenter.startSubDeviceScan(mOnlyGatewayBean.getDevId());
        }

        // Set after all scans have started, so readiness callbacks that arrive from now on take
        // their scanning branches.
        isScanning = true;
        startConfigWifiTipTimer();
        startScanTimeoutTimer();
    }

    /**
     * Returns null until the first timeout popup has been shown. After that it returns the popup
     * created most recently, since each timeout builds a new one.
     */
    public PopupWindow getScanTimeoutPopWindow() {
        return mScanTimeoutPopWindow;
    }

    /**
     * After 10 seconds, shows the Wi-Fi tip only if nothing has been found and no stored SSID
     * exists. The TimerTask runs on the timer's own thread, so the view change is posted with
     * runOnUiThread. A detached fragment, where getActivity returns null, skips it.
     */
    private void startConfigWifiTipTimer() {
        if (mConfigWifiTipTimer != null) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
        mConfigWifiTipTimer = new Timer();
        mConfigWifiTipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mConfigWifiTipLayout == null) {
                                return;
                            }
                            if (showCount == 0 && TextUtils.isEmpty(storedSsid)) {
                                mConfigWifiTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }, 10 * 1000);
    }

    /**
     * After 90 seconds with no result, stops the scan and shows the timeout popup, but only while
     * the host's current fragment is this one. The cast requires the host activity to be a
     * ConfigAllDMSActivity.
     */
    private void startScanTimeoutTimer() {
        if (mScanTimeoutTimer != null) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }
        mScanTimeoutTimer = new Timer();
        mScanTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showCount == 0 &&
                                    ((ConfigAllDMSActivity) activity).getCurrentFragment() instanceof FreeScanFragment) {
                                stopScan();
                                showScanTimeoutPopupWindow();
                            }
                        }
                    });
                }
            }
        }, 90 * 1000);
    }

    /**
     * Restarts both countdowns from zero. Because onResume calls this, each resume gives a running
     * scan a full 90 seconds again.
     */
    private void updateScanTimer() {
        startScanTimeoutTimer();
        startConfigWifiTipTimer();
    }

    /**
     * The isScanning guard makes presenter.stopScan run once per started scan. A second call, or a
     * call before any scan, does nothing.
     */
    private void stopScan() {
        if (mPresenter == null) {
            return;
        }
        if (isScanning) {
            mPresenter.stopScan();
            isScanning = false;
        }

    }

    /**
     * The presenter receives the activity and this fragment. Its broadcast receivers are
     * registered here and unregistered in onDestroyView.
     */
    private void initPresenter() {
        mPresenter = new FreeScanPresenter(getActivity(), this, this);
        mPresenter.registerReceivers();
        mPresenter.init();
    }

    @SuppressLint("JavaChineseString")
    private void initView(final View view) {
        // The two resource flags decide whether any Bluetooth UI or BLE scanning is used on this
        // page.
        isSupportMesh = getResources().getBoolean(R.bool.is_need_blemesh_support);
        isSupportBle = getResources().getBoolean(R.bool.is_need_ble_support);


        // Stored EZ Wi-Fi credentials are a decoded JSON map with wifiSsid and wifiPass, and the
        // password is additionally AES-decrypted. Any failure, such as a missing preference, bad
        // JSON or a decrypt error, is swallowed. A password that fails to decrypt drops the stored
        // SSID too, so no EZ scan starts with it.
        String info = SpUtils.getString(getContext(), "ez_wifi_config_info");
        String wifiJson = StringCodec.decode(info);
        try {
            Map map = JSON.parseObject(wifiJson, Map.class);
            if (null != map) {
                storedSsid = (String) map.get("wifiSsid");
                storedPass = (String) map.get("wifiPass");
                storedPass = AesUtil.decrypt(storedPass, "YOUR_AES_KEY_16B");
                if (storedPass == null) {
                    storedSsid = "";
                }
            }


        } catch (Exception e) {
        }

        mScanLayout = view.findViewById(R.id.scan_content);
        mScanPrepareLayout = view.findViewById(R.id.scan_content_prepare_tips);

        mPrepareConfirm = view.findViewById(R.id.scan_config_device_button);
        // Confirming leaves the prepare layout and starts scanning. Whether this button reacts at
        // all is controlled by the clickable flag set below and in the readiness callbacks.
        mPrepareConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanPrepareLayout.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
                startScanDevice();
                ActivatorTracker.getInstance().trackEvent("fe7bc51cf80a6e1e530d5164c4414d4d");
            }
        });

        // Confirm is enabled when location is ready and at least one channel is usable: Bluetooth
        // on, or connected Wi-Fi that is not 5 GHz. For example, location ready, Bluetooth off and
        // a 5 GHz network gives a disabled button. setClickable runs after setOnClickListener
        // because setting a listener makes a view clickable.
        if (mPresenter != null && mPresenter.isLocationReady() && (mPresenter.isBluetoothOpen() || WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity()))) {
            mPrepareConfirm.setClickable(true);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
        } else {
            mPrepareConfirm.setClickable(false);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
        }

        //开启wifi
        mWifiOpenView = view.findViewById(R.id.config_open_wifi_view);
        mWifiOpenIcon = view.findViewById(R.id.config_open_wifi_select_icon);
        // A ready Wi-Fi row is styled as done: left-aligned, half-transparent black text and a
        // check icon. Otherwise tapping the row opens the system Wi-Fi settings. That listener is
        // attached only in this branch and stays even after Wi-Fi later becomes ready.
        if (mPresenter != null && WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
            mWifiOpenView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mWifiOpenView.setTextColor(Color.parseColor("#7F000000"));
            mWifiOpenIcon.setVisibility(View.VISIBLE);

        } else {
            mWifiOpenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    useOtherWifi();
                }
            });
        }

        //获取地理位置
        mWifiPermissionView = view.findViewById(R.id.config_open_location_view);
        mWifiPermissionOpenIcon = view.findViewById(R.id.config_open_location_select_icon);
        // The location row follows the same pattern: styled as done when the presenter reports
        // location ready, otherwise a tap asks the presenter to request location.
        if (mPresenter != null && mPresenter.isLocationReady()) {
            mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mWifiPermissionView.setTextColor(Color.parseColor("#7F000000"));
            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
        } else {
            mWifiPermissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.requestLocation();
                    }
                }
            });
        }

        mBluePermissionView = view.findViewById(R.id.config_open_blue_view);
        mBluePermissionOpenIcon = view.findViewById(R.id.config_open_blue_select_icon);
        // Without BLE or mesh support, both the Bluetooth permission row and its tip are hidden.
        // The row's click listener is then never attached.
        if (!isSupportBle && !isSupportMesh) {
            view.findViewById(R.id.config_blue_permission).setVisibility(View.GONE);
            view.findViewById(R.id.config_open_permission_tips2).setVisibility(View.GONE);
        } else {
            if (mPresenter != null && mPresenter.isBluetoothOpen()) {
                mBluePermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mBluePermissionView.setTextColor(Color.parseColor("#7F000000"));
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
            } else {
                mBluePermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPresenter != null) {
                            mPresenter.requestBluetooth();
                        }

                    }
                });
            }
        }
        scanPrepareTextView = view.findViewById(R.id.config_free_tips);
        scanHelpView = view.findViewById(R.id.config_free_check);
        // The help link opens the presenter's help page for the common activation method.
        scanHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openHelpPage("ty_activator_common_method");
            }
        });

        config_wifi_con = view.findViewById(R.id.config_wifi_con);
        // When stored EZ credentials exist, the Wi-Fi action reads as "modify Wi-Fi" instead of
        // its layout default.
        if (!TextUtils.isEmpty(storedSsid)) {
            config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
        }
        config_blue_con = view.findViewById(R.id.config_blue_con);


        // The open-Bluetooth prompt is visible only when Bluetooth is supported but currently off.
        if ((isSupportBle || isSupportMesh)) {
            if (mPresenter != null && mPresenter.isBluetoothOpen()) {
                config_blue_con.setVisibility(View.GONE);
            } else {
                config_blue_con.setVisibility(View.VISIBLE);
            }
        } else {
            config_blue_con.setVisibility(View.GONE);
        }
        config_fl_free = view.findViewById(R.id.config_fl_free);

        config_rippleView = view.findViewById(R.id.config_rippleView);
        // The ripple starts when the view is created and is stopped and released in onDestroyView.
        config_rippleView.startRippleAnimation();

        // On connected 2.4 GHz Wi-Fi with location ready, opens the Wi-Fi chooser with request
        // code 2051, whose result is handled in onActivityResult. Without location, it asks for
        // location first. Without suitable Wi-Fi, it opens the Wi-Fi settings through the
        // presenter.
        config_wifi_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter == null) {
                    return;
                }

                if (WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
                    if (mPresenter.isLocationReady()) {
                        Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                        ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);
                    } else {
                        mPresenter.requestLocation();
                    }

                } else {
                    mPresenter.openWifiSetting();
                }
            }
        });

        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.requestBluetooth();
                }
            }
        });

        mConfigWifiTipLayout = view.findViewById(R.id.config_wifi_layout);
        mConfigWifiTipCloseIcon = view.findViewById(R.id.config_wifi_tip_close);
        mConfigWifiTipTextView = view.findViewById(R.id.config_wifi_tip);
        // Closing only hides the tip. If the tip timer restarts later, for example on resume, it
        // can show the tip again while nothing has been found.
        mConfigWifiTipCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfigWifiTipLayout.setVisibility(View.GONE);
            }
        });
        // The tip text is the layout text followed by a link phrase plus one trailing space. The
        // link span runs from the end of the layout text to just before that space. For example, a
        // 10-character tip and a 6-character phrase give 17 characters and a span over [10, 16).
        // The indices assume trim removes nothing from the front.
        String text = mConfigWifiTipTextView.getText().toString() + getString(R.string.ty_activator_ezSearch_devices);

        SpannableString spannableString = new SpannableString(text.trim() + " ");

        int start = mConfigWifiTipTextView.getText().toString().length();
        spannableString.setSpan(new HelpLinkSpan(), start, spannableString.length() - 1, Spanned.SPAN_MARK_POINT);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        mConfigWifiTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //去除TextView被点击后的高亮提示
        mConfigWifiTipTextView.setHighlightColor(Color.TRANSPARENT);
        mConfigWifiTipTextView.setText(spannableString);

        // Next is shown only by updateScannedView after the first result. It stops the scan
        // through the presenter and hands over to the presenter's configuration flow.
        mNext = view.findViewById(R.id.config_scan_confirm_next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.stopScan();
                    mPresenter.gotoConfig();
                }
            }
        });

        mConfigSubTextView = view.findViewById(R.id.config_gateway_sub_view);
        mConfigSubIcon = view.findViewById(R.id.config_gateway_sub_icon);
        // Opens the gateway chooser with the current selection and the ZIGSUB config type. The
        // choice comes back under request code 2050.
        view.findViewById(R.id.config_gateway_sub_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ScanConfigSubChooseGatewayActivity.class);
                intent.putExtra("gateway_sub_selected_id", mSelectedGatewayId);
                intent.putExtra("extra_device_config_type", ConfigMode.ZIGSUB.getType());
                ActivityNavigator.startActivityForResult(getActivity(), intent, 2050, 3, false);
            }
        });

        // Counts devices in the current home whose product capability equals 4097. For example,
        // three devices, two of them matching, gives countGateway 2 with mOnlyGatewayBean set to
        // the later match, so the chooser row stays visible and no automatic sub-device scan
        // starts.
        long currentHomeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
        // The chooser row is hidden when the home has no devices, none match, or exactly one
        // matching device is online. In that last case startScanDevice scans that gateway
        // directly. With two or more, or a single offline one, the row stays so the user can pick.
        if (deviceBeanList == null || deviceBeanList.size() == 0) {
            view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
        } else {

            for (DeviceBean bean : deviceBeanList) {
                if (bean.getProductBean().getCapability() == 4097) {

                    countGateway++;
                    mOnlyGatewayBean = bean;
                }

            }
            if (countGateway == 0) {
                view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
            }

            if (countGateway == 1 && mOnlyGatewayBean != null && mOnlyGatewayBean.getIsOnline()) {
                view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);

            }

        }

        // When every check already passes, the prepare step is skipped and the scan layout is
        // shown directly. No scan starts here; setUserVisibleHint starts one when it finds the
        // prepare layout gone.
        if (mPresenter != null && mPresenter.isBluetoothOpen() && mPresenter.isLocationReady() && WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
            mScanPrepareLayout.setVisibility(View.GONE);
            mScanLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Switches the page to its "devices found" state: Next appears, the Bluetooth and Wi-Fi
     * prompts and help link disappear, and the title changes. Both timers are cancelled so no tip
     * or timeout popup follows. It is called only for the first valid result.
     */
    private void updateScannedView() {
        mNext.setVisibility(View.VISIBLE);
        config_blue_con.setVisibility(View.GONE);
        config_wifi_con.setVisibility(View.GONE);
        scanHelpView.setVisibility(View.GONE);
        scanPrepareTextView.setText(getResources().getString(R.string.ty_activator_find_device));
        destroyTimer();
        if (mConfigWifiTipLayout != null) {
            mConfigWifiTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new bottom-centred popup 20 px narrower than the screen (a 1080 px display gives
     * 1060 px), placed 10 px above the bottom. The window is dimmed to 0.5 alpha, and dismissing
     * restores 1. "Handle" switches the host to its left page, "try again" restarts the full scan
     * with fresh timers, and the help button opens a page without dismissing.
     */
    private void showScanTimeoutPopupWindow() {
        int pxWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mScanTimeoutContentView = LayoutInflater.from(getActivity()).inflate(R.layout.scan_config_timeout_layout, null);
        mScanTimeoutPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScanTimeoutPopWindow.setContentView(mScanTimeoutContentView);
        mScanTimeoutPopWindow.setWidth(pxWidth - 20);
        mScanTimeoutPopWindow.setTouchable(true);
        // A transparent ColorDrawable is set as the popup background, so only the inflated content
        // is drawn.
        mScanTimeoutPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mScanTimeoutPopWindow.setAnimationStyle(R.style.style_pop_animation);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.config_fragment_free_scan, null);
        mScanTimeoutPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        mScanTimeoutContentView.findViewById(R.id.handle_config_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof ConfigAllDMSActivity) {
                    ((ConfigAllDMSActivity) activity).showLeft();
                }
                mScanTimeoutPopWindow.dismiss();
            }
        });

        mScanTimeoutContentView.findViewById(R.id.scan_config_try_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanDevice();
                mScanTimeoutPopWindow.dismiss();
            }
        });

        mScanTimeoutContentView.findViewById(R.id.scan_config_error_help_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.openHelpPage("ty_activator_search_failure_help");
                }
            }
        });

        backgroundAlpha(0.5f);
        mScanTimeoutPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // While the popup is showing, touches that reach the content view itself are consumed. Its
        // buttons still receive their own clicks first.
        mScanTimeoutContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mScanTimeoutPopWindow.isShowing()) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The cached inflater is used by showScanResult for every tile, so it must be set before the
     * first result arrives.
     */
    private void initData() {
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Adds one tile per valid result. The first result also switches the page with
     * updateScannedView. Tiles stop at 10: the eleventh result raises showCount to 11 and returns
     * before inflating or entering the map.
     */
    @Override
    @SuppressLint("JavaChineseString")
    public void showScanResult(DeviceScanConfigBean deviceScanConfigBean, final Rect rect) {

        // A result without a config id is ignored entirely and does not count toward showCount.
        if (deviceScanConfigBean == null || TextUtils.isEmpty(deviceScanConfigBean.getDeviceConfigId())) {
            return;
        }
        // updateScannedView runs once, on the first valid result. It switches the page to the
        // "found" layout and cancels both timers, so no timeout popup appears once anything has
        // been found.
        if (showCount == 0) {
            updateScannedView();
        }

        showCount++;

        if (showCount > 10) {
            return;
        }


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the tile's layout parameters come from the FrameLayout
        // params passed to addView below.
        final View view = mLayoutInflater.inflate(R.layout.config_item_free_device, null);
        ImageView image = view.findViewById(R.id.config_scan_img);
        TextView nameView = view.findViewById(R.id.config_scan_name);
        // An icon URI wins when present. Otherwise device types 2, 4, 5, 6 and 7 get the Bluetooth
        // drawable, type 3 gets config_bitmap, and any other type keeps the layout's default
        // image.
        if (!TextUtils.isEmpty(deviceScanConfigBean.getDeviceConfigIcon())) {
            image.setImageURI(Uri.parse(deviceScanConfigBean.getDeviceConfigIcon()));

        } else if (deviceScanConfigBean.getDeviceType() == 4 || deviceScanConfigBean.getDeviceType() == 5 ||
                deviceScanConfigBean.getDeviceType() == 7 || deviceScanConfigBean.getDeviceType() == 2 ||
                deviceScanConfigBean.getDeviceType() == 6) {
            image.setBackgroundResource(R.drawable.bluetooth_device_icon);

        } else if (deviceScanConfigBean.getDeviceType() == 3) {
            image.setBackgroundResource(R.drawable.config_bitmap);
        }
        // Without a name, type 3 is labelled with the smart gateway string and every other type
        // with "New Device", the same fallback updateDeviceName uses.
        if (!TextUtils.isEmpty(deviceScanConfigBean.getDeviceConfigName())) {
            nameView.setText(deviceScanConfigBean.getDeviceConfigName());
        } else {
            if (deviceScanConfigBean.getDeviceType() == 3) {
                nameView.setText(R.string.smart_gateway);
            } else {
                nameView.setText("New Device");
            }

        }
        final String configId = deviceScanConfigBean.getDeviceConfigId();
        // The tile is registered before the rect check, so a result with a null rect is tracked
        // for updates but never added to the layout.
        scanViewMap.put(configId, view);
        if (rect != null) {
            // The rect places the tile in the frame: for rect left 100 and top 200, the margins
            // are left 110, top 200 and right 10.
            layoutParams.setMargins(rect.left + 10, rect.top, 10, 0);
            config_fl_free.addView(view, layoutParams);
        }
    }

    /**
     * Opens the system Wi-Fi settings through WifiStateUtil for the current activity.
     */
    @Override
    public void useOtherWifi() {
        WifiStateUtil.openWifiSetting(getActivity());
    }

    /**
     * Presenter callback for Wi-Fi changes, acting only before scanning starts. Connected Wi-Fi
     * marks the row done and enables confirm when location is ready. Without Wi-Fi, the row is
     * unmarked and confirm is enabled only if location is ready and Bluetooth is on.
     */
    @Override
    public void updateWifiOpenView(boolean isOpen) {
        if (isOpen) {
            if (!isScanning) {
                mWifiOpenView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mWifiOpenView.setTextColor(Color.parseColor("#7F000000"));
                mWifiOpenIcon.setVisibility(View.VISIBLE);
                if (mPresenter.isLocationReady()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }

        } else {
            if (!isScanning) {
                mWifiOpenView.setGravity(Gravity.CENTER);
                mWifiOpenView.setTextColor(Color.parseColor("#000000"));
                mWifiOpenIcon.setVisibility(View.GONE);

                if (mPresenter.isLocationReady()) {
                    if (mPresenter.isBluetoothOpen()) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }

            }


        }
    }

    /**
     * Before scanning, this mirrors updateWifiOpenView for the Bluetooth row: on with location
     * ready enables confirm, and off still allows confirm through connected 2.4 GHz Wi-Fi. During
     * a scan it starts BLE scanning when Bluetooth turns on, unless a BLE scan is already running.
     */
    @Override
    public void updateBlueOpenView(boolean isOpen) {
        if (isOpen) {
            if (!isScanning) {
                mBluePermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mBluePermissionView.setTextColor(Color.parseColor("#7F000000"));
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);

                if (mPresenter.isLocationReady()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            } else {
                if (!mPresenter.isBleScanning()) {
                    mPresenter.startBleScan();
                    config_blue_con.setVisibility(View.GONE);
                }
            }

        } else {
            if (!isScanning) {
                mBluePermissionView.setGravity(Gravity.CENTER);
                mBluePermissionView.setTextColor(Color.parseColor("#000000"));
                mBluePermissionOpenIcon.setVisibility(View.GONE);
                if (mPresenter.isLocationReady()) {
                    if (WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            } else {
                // Bluetooth turning off mid-scan stops the BLE scan. The open-Bluetooth prompt
                // returns only while nothing has been found.
                if (mPresenter.isBleScanning()) {
                    mPresenter.stopBleScan();
                    if (showCount == 0) {
                        config_blue_con.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Both tips are hidden first, so exactly one of finish or retry is visible on the matching
     * tile afterwards. Because map keys are unique, at most one tile matches. The status is
     * forwarded to the presenter even when no tile matches or the map is empty.
     */
    public void updateDeviceConfigStatus(String configId, boolean status) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator iter = scanViewMap.entrySet().iterator();
            while (iter.hasNext()) {
                HashMap.Entry entry = (HashMap.Entry) iter.next();
                String key = (String) entry.getKey();
                View value = (View) entry.getValue();
                if (TextUtils.equals(key, configId) && value != null) {
                    value.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                    value.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);
                    if (status) {
                        value.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                    } else {
                        value.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (mPresenter != null) {
            mPresenter.updateConfigStatus(configId, status);
        }
    }

    /**
     * Renames the tile with the matching config id. A null name falls back to "New Device", as in
     * showScanResult.
     */
    @Override
    public void updateDeviceName(String configId, String deviceName) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator iter = scanViewMap.entrySet().iterator();
            while (iter.hasNext()) {
                HashMap.Entry entry = (HashMap.Entry) iter.next();
                String key = (String) entry.getKey();
                View value = (View) entry.getValue();
                if (TextUtils.equals(key, configId) && value != null) {
                    ((TextView) value.findViewById(R.id.config_scan_name)).setText(deviceName != null ? deviceName : "New Device");
                }
            }
        }
    }

    /**
     * Updates the count line on the matching tile. Success shows "current / total", for example "3
     * / 5", and failure hides the count view.
     */
    public void updateBlueMeshSubDevicesResult(boolean status, String configId, int current, int total) {
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Iterator iter = scanViewMap.entrySet().iterator();
            while (iter.hasNext()) {
                HashMap.Entry entry = (HashMap.Entry) iter.next();
                String key = (String) entry.getKey();
                View value = (View) entry.getValue();
                if (TextUtils.equals(key, configId) && value != null) {

                    if (status) {

                        ((TextView) value.findViewById(R.id.config_count)).setText(current + " / " + total);

                    } else {
                        ((TextView) value.findViewById(R.id.config_count)).setVisibility(View.GONE);

                    }


                }
            }
        }


    }

    /**
     * Timers restart only for a scan that is still running, with both countdowns starting from
     * zero again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isScanning) {
            updateScanTimer();
        }
    }

    /**
     * Pausing cancels both timers but leaves the scan running. Scanning stops in
     * setUserVisibleHint or through the presenter in onDestroyView.
     */
    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    /**
     * Tears down in a fixed order: ripple, presenter receivers and presenter, timers, then any
     * showing timeout popup. Dismissing the popup runs its listener, which restores the window
     * alpha to 1.
     */
    @Override
    public void onDestroyView() {
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();
        if (mPresenter != null) {
            mPresenter.unregisterReceivers();
            mPresenter.onDestroy();
        }
        destroyTimer();
        if (mScanTimeoutPopWindow != null && mScanTimeoutPopWindow.isShowing()) {
            mScanTimeoutPopWindow.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * Changes the alpha of the whole host window. It is used to dim behind the timeout popup (0.5)
     * and to restore it afterwards (1). It needs an attached activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * Routes results from launched screens by request code. Nothing is handled while the presenter
     * is null. Most cases also return early when no result data came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter == null) {
            return;
        }
        switch (requestCode) {
            // Gateway chooser result. An empty id, or the same id as the current selection,
            // changes nothing. A new id starts a sub-device scan on that gateway, shows its name
            // in the row with the selected format string, and becomes the current selection.
            case 2050: {
                if (data == null) {
                    return;
                }
                // Only result code RESULT_GATEWAY_SELECTED carries a selection. Any other code
                // leaves the state as it was.
                if (resultCode == ScanConfigSubChooseGatewayActivity.RESULT_GATEWAY_SELECTED) {
                    String selectedGatewayId = data.getStringExtra("selectedGatewayId");
                    String gatewayName = data.getStringExtra("selectedGatewayName");
                    if (TextUtils.equals(selectedGatewayId, mSelectedGatewayId)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(selectedGatewayId)) {
                        mPresenter.startSubDeviceScan(selectedGatewayId);
                        if (mConfigSubTextView != null) {
                            String gatewayNameAndSelectedStatus = String.format(getResources().getString(R.string.ty_activator_selected), gatewayName);
                            mConfigSubTextView.setText(gatewayNameAndSelectedStatus);
                            mConfigSubIcon.setVisibility(View.VISIBLE);
                        }
                        mSelectedGatewayId = selectedGatewayId;
                    }
                }
            }
            break;
            // This is the Wi-Fi chooser result. Code SCAN_CONFIG_WIFI_INFO_BACK_RESULT with a
            // non-empty SSID starts an EZ scan using the returned credentials.
            case 2051: {
                if (data == null) {
                    return;
                }

                if (resultCode == ScanConfigWifiInfoFragment.SCAN_CONFIG_WIFI_INFO_BACK_RESULT) {
                    String ssid = data.getStringExtra("wifi_ssid");
                    String pass = data.getStringExtra("wifi_pass");
                    if (!TextUtils.isEmpty(ssid)) {
                        mPresenter.startEzScan(ssid, pass);
                        // The label changes to "modify Wi-Fi" here as well. The returned
                        // credentials are used only for this EZ scan and are not stored by this
                        // page.
                        config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
                    }
                }
            }
            break;
            // BLE scanning restarts before the data check, so even a result without data resumes
            // it. RESULT_OK with a non-empty devId is reported as success. RESULT_OK without
            // devId, or any other result code, is reported as failure.
            case 2049: {
                mPresenter.startBleScan();
                if (data == null) {
                    return;
                }
                String devId = data.getStringExtra("devId");
                String configId = data.getStringExtra("config_id");

                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devId);
                    if (!TextUtils.isEmpty(devId)) {
                        mPresenter.onSingleConfigResult(configId, devId, "", true);
                    } else {
                        mPresenter.onSingleConfigResult(configId, devId, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onSingleConfigResult(configId, devId, "", false);

                }
            }
            break;
            // Gateway configuration result. A missing configStatus extra counts as failure,
            // because the default is false.
            case 2046: {
                if (data == null) {
                    return;
                }
                String configId = data.getStringExtra("configId");
                boolean isSuccess = data.getBooleanExtra("configStatus", false);
                mPresenter.onGatewayConfigResult(configId, isSuccess);
            }
            break;
            // Three outcomes: a device id means success. Otherwise the error code
            // DEVICE_ALREADY_BIND reports a bind error with the returned error details. Anything
            // else reports a plain failure with empty id and name.
            case 2047: {
                if (data == null) {
                    return;
                }
                String uuid = data.getStringExtra("key_uuid");
                String deviceId = data.getStringExtra("key_deviceId");
                String deviceName = data.getStringExtra("key_deviceName");

                String errorCode = data.getStringExtra("key_error_code");
                String errorMsg = data.getStringExtra("key_error_msg");

                String errorId = data.getStringExtra("key_error_devId");
                String errorIconUrl = data.getStringExtra("key_error_iconUrl");
                String errorName = data.getStringExtra("key_error_name");
                if (!TextUtils.isEmpty(deviceId)) {
                    mPresenter.onSubDeviceConfigResult(uuid, deviceId, deviceName, true);
                } else if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                    mPresenter.onSubDeviceBindError(uuid, errorCode, errorMsg, errorId, errorIconUrl, errorName);
                } else {
                    mPresenter.onSubDeviceConfigResult(uuid, "", "", false);
                }
            }
            break;
            // Like 2049, BLE scanning restarts first. success_data is parsed as a JSON array of
            // strings, and the parsed ids go to the presenter with the config id and config_data.
            case 2048: {
                mPresenter.startBleScan();
                if (data == null) {
                    return;
                }
                List<String> subDevIds = JSONObject.parseArray(data.getStringExtra("success_data"), String.class);
                String zigbeeSubId = data.getStringExtra("config_data");
                String configId = data.getStringExtra("config_id");
                mPresenter.onZigbeeSubConfigResult(configId, subDevIds, zigbeeSubId);

            }
            break;
            // Return from the Wi-Fi settings screen. On connected 2.4 GHz Wi-Fi before scanning,
            // the row is marked done and confirm follows location readiness. During a scan the
            // Wi-Fi chooser opens, or location is requested first. Without suitable Wi-Fi nothing
            // changes.
            case 224: { //app的用户切换wifi界面
                if (mPresenter == null) {
                    return;
                }
                if (WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
                    if (!isScanning) {
                        mWifiOpenView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        mWifiOpenView.setTextColor(Color.parseColor("#7F000000"));
                        mWifiOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.isLocationReady()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        if (mPresenter.isLocationReady()) {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        } else {
                            mPresenter.requestLocation();
                        }
                    }
                }
            }
            break;
            // The permission is checked again rather than trusted from the result. If location
            // service is still off, nothing further happens here, unlike
            // onRequestPermissionsResult, which then requests the service.
            case 222: {
                if (PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION", getActivity())) {
                    mPresenter.setLocationPermissionGranted(true);
                    if (mPresenter.isLocationServiceOpen()) {
                        if (!isScanning) {
                            mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            mWifiPermissionView.setTextColor(Color.parseColor("#7F000000"));
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (mPresenter.isBluetoothOpen() || (WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity()))) {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            } else {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        }
                    }
                }

            }
            break;

            // Location service result. Once the service is on, it is recorded. If the permission
            // is also granted, the row is marked done or the Wi-Fi chooser opens during a scan.
            // Otherwise the permission is requested next, so the service comes before the
            // permission.
            case 221: {

                if (PermissionUtil.isLocationServiceEnabled(getActivity())) {
                    mPresenter.setLocationServiceOpen(true);
                    if (mPresenter.isLocationPermissionGranted()) {
                        if (!isScanning) {
                            mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            mWifiPermissionView.setTextColor(Color.parseColor("#7F000000"));
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (mPresenter.isBluetoothOpen() || WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity())) {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            } else {

                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            }

                        } else {
                            Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);
                        }
                    } else {
                        mPresenter.requestLocationPermission();
                    }
                }
            }
            break;
            case 223: {
                // Only a Bluetooth state of exactly BLUETOOTH_STATE_ON counts as "on". Any other
                // value leaves the UI unchanged.
                if (mPresenter.getBluetoothState() == FreeScanPresenter.BLUETOOTH_STATE_ON) {
                    mPresenter.setBluetoothOpen(true);
                    // Before scanning, the row is marked done and confirm follows location
                    // readiness. During a scan, the prompt is hidden and BLE scanning starts
                    // without checking isBleScanning first.
                    if (!isScanning) {

                        mBluePermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        mBluePermissionView.setTextColor(Color.parseColor("#7F000000"));
                        mBluePermissionOpenIcon.setVisibility(View.VISIBLE);

                        if (mPresenter.isLocationReady()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startBleScan();
                    }
                }
            }
            break;
            // A success list holding exactly one id sends the control-panel-opened event for that
            // device. With zero or several ids no event is sent. finishActivity runs in every case
            // where data exists.
            case 21011: {
                if (data == null) {
                    return;
                }
                ArrayList<String> devIdList = data.getStringArrayListExtra("config_success_id_list");
                if (devIdList != null && devIdList.size() == 1) {
                    EventSender.sendDevControlPanelOpenedEvent(devIdList.get(0));
                }
                finishActivity();
            }
        }
    }

    /**
     * Only request 222 is handled. An empty grantResults array, which a cancelled request can
     * produce, does nothing. A grant with location service off asks the presenter for the service
     * instead of restyling the row.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //用户点击同意后有回调
                        mPresenter.setLocationPermissionGranted(true);
                        if (mPresenter.isLocationServiceOpen()) {
                            if (!isScanning) {
                                mWifiPermissionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                mWifiPermissionView.setTextColor(Color.parseColor("#7F000000"));
                                mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                                if (mPresenter.isBluetoothOpen() || (WifiStateUtil.isWifiConnected(getActivity()) && !WifiStateUtil.isWifi5G(getActivity()))) {
                                    mPrepareConfirm.setClickable(true);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                                } else {
                                    mPrepareConfirm.setClickable(false);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                                ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);
                            }
                        } else {
                            mPresenter.requestLocationService();
                        }


                    } else {
                        //用户点击了拒绝
                        mPresenter.onLocationPermissionDenied();

                    }
                }
            }
            break;
        }
    }

    /**
     * Becoming visible starts a scan only if the presenter exists, no scan is running and the
     * prepare layout is already gone. For example, after swiping away and back, the scan restarts
     * with fresh timers. Becoming hidden stops the scan and cancels both timers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter != null && !isScanning && mScanPrepareLayout != null && mScanPrepareLayout.getVisibility() == View.GONE) {
                startScanDevice();
            }
        } else {
            if (mPresenter != null) {
                stopScan();
            }
            destroyTimer();
        }
    }

    /**
     * Cancels and nulls both timers. A call when both are already null does nothing, so pause,
     * hide, first result and destroy can all call it.
     */
    private void destroyTimer() {
        if (mScanTimeoutTimer != null) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }
        if (mConfigWifiTipTimer != null) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
    }

    /**
     * Inner span created only in initView for the Wi-Fi tip. It draws in the primary blue without
     * an underline, and a tap opens the help page about searching for Wi-Fi devices through the
     * fragment's presenter.
     */
    public class HelpLinkSpan extends ClickableSpan {

        private HelpLinkSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (mPresenter != null) {
                mPresenter.openHelpPage("ty_activator_search_wifi_devices");
            }
        }
    }

    /**
     * Loading dialog shown and hidden at the presenter's request through the view interface.
     */
    @Override
    public void showLoading() {
        ProgressDialogUtils.showLoading(getContext(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.dismissLoading();
    }


    /**
     * Forwards device removal to the presenter. Tiles and scanViewMap entries are not touched
     * here.
     */
    public void removeDevices() {
        if (mPresenter != null) {
            mPresenter.removeDevices();
        }


    }

}
