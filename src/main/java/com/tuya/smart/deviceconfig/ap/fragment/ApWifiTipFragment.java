/*
 * Guides AP-mode pairing by listing the device hotspot SSIDs to join, built from an asset file or
 * a theme attribute. The main button opens Wi-Fi settings and sets hasChangeWifi, which makes
 * onResume and onPause register and unregister a network-state receiver. Once Wi-Fi connects,
 * checkSSIDAndGoNext reads the current SSID. It moves on through CameraRouter when the SSID is
 * unreadable or belongs to a device hotspot. Otherwise it reveals a double-confirm link, which
 * moves on anyway and records a tracking event with the token and SSID.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.adapter.RecycleViewDivider;
import com.tuyasmart.stencil.adapter.TextAdapter;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivatorTracker;
import unnamed.AssetResource;
import unnamed.AssetResourceLoader;
import unnamed.CameraRouter;
import unnamed.DeviceWifiChecker;

public class ApWifiTipFragment extends BaseFragment {
    private LoadingButton mLoadingButton;
    private TextView mDoubleConfirm;
    /**
     * Set on the first button click and never cleared. It decides whether onResume and onPause
     * manage the receiver.
     */
    private boolean hasChangeWifi;
    /**
     * SSID read at the last connection check. It is reported in the tracking event and is still
     * null if no check has run.
     */
    private String currentSSID;
    private static final String TAG = "ApWifiTipFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_ap_wifi_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is only needed after the user has been sent to Wi-Fi settings, so it is
        // registered on return from there.
        if (hasChangeWifi) {
            registerWifiReceiver();
        }
    }

    @Override
    public void onPause() {
        if (hasChangeWifi) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered, and the catch below absorbs it. This happens on the first pause after
            // the button click, when the flag is already true but onResume has not registered yet.
            unRegisterWifiReceiver();
        }
        super.onPause();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private void checkSSIDAndGoNext() {
        currentSSID = WiFiUtil.getCurrentSSID(getContext());
        // An empty SSID does nothing. The lowercase comparisons treat "<unknown ssid>" or "0x" as
        // a pass, the same as a detected device hotspot.
        if (!TextUtils.isEmpty(currentSSID)) {
            if (currentSSID.toLowerCase().equals("<unknown ssid>") || currentSSID.toLowerCase().equals("0x")) {
                CameraRouter.navigate(10, getArguments());
            } else {
                if (DeviceWifiChecker.isDeviceHotspot(getContext())) {
                    CameraRouter.navigate(10, getArguments());
                } else {
                    L.e("ap_config", "device wifi connect illegal.");
                    // Any other network keeps the user here: the double-confirm link appears and
                    // the button label changes to reconnect.
                    mDoubleConfirm.setVisibility(View.VISIBLE);
                    mLoadingButton.setText(getString(R.string.config_reconnect));
                }
            }
        }
    }

    private void registerWifiReceiver() {
        try {
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only an available and connected network triggers the SSID check, so intermediate
                // connecting states are ignored.
                if (info.isAvailable() && info.isConnected()) {
                    checkSSIDAndGoNext();
                }
            }
        }
    };

    private void initView(View view) {
        List<String> ssidRows = new ArrayList<>();
        AssetResource assetResource = AssetResourceLoader.load(getContext(), "asset_resource.json");
        String ssidNames;
        // The SSID list from asset_resource.json takes priority. The theme's ap_default_ssid
        // attribute is the fallback.
        if (assetResource.getSsid() != null) {
            ssidNames = assetResource.getSsid();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});

            ssidNames = a.getString(0);

            a.recycle();
        }

        // An empty value gives a single "SmartLife_XXXX" row. Otherwise the list is split on '|'
        // and each name gets "_XXXX"; for example, "A|B" becomes "A_XXXX" and "B_XXXX".
        if (TextUtils.isEmpty(ssidNames)) {
            ssidRows.add("SmartLife_XXXX");
        } else {
            for (String ssidName : ssidNames.split("\\|")) {
                ssidRows.add(ssidName + "_XXXX");
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.rv_ap_ssid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TextAdapter adapter = new TextAdapter(getContext());
        adapter.setLayoutResId(R.layout.config_item_wifi_list_layout2);
        adapter.setData(ssidRows);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.config_item_recycle_line));

        mLoadingButton = view.findViewById(R.id.tv_next);
        mLoadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open before the flag is set, so the flag is already true by the time
                // this fragment resumes.
                useOtherWifi();
                hasChangeWifi = true;
            }
        });

        mDoubleConfirm = view.findViewById(R.id.tv_double_confirm);
        mDoubleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = getArguments();
                // Without arguments there is no token to pass on, so the click does nothing.
                if (bundle == null) {
                    return;
                }
                CameraRouter.navigate(10, bundle);

                ActivatorTracker tracker = ActivatorTracker.getInstance();
                Map<String, String> trackParams = new HashMap<>();
                // The tracking event carries the arguments' token and the SSID from the last
                // check, which may be null.
                trackParams.put("token", bundle.getString("extra_key_token"));
                trackParams.put("device_hotspot_ssid", currentSSID);
                tracker.track("4feb533cf615e0e081d0caece2611eae", trackParams);
            }
        });
    }

    public void useOtherWifi() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity is checked before starting, so a device with no Wi-Fi settings screen
        // just does nothing.
        if (wifiSettingsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(wifiSettingsIntent);
        } else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(getActivity().getPackageManager()) != null)
                getActivity().startActivity(wifiSettingsIntent);
        }
    }
}
