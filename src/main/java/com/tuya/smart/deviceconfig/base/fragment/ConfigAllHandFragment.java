/*
 * Builds the two lists and asks the cloud for the category list. On success it flattens the
 * categories into three parallel structures: the left names, a right list of title rows each
 * followed by its device rows, and the right-list index of each title. Clicking a category checks
 * it and scrolls the right list so that category's title is at the top. Clicking a device type
 * stores it as JSON in the shared store and opens the config activity for its first link mode. A
 * failed request changes nothing.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.deviceconfig.base.bean.CategoryBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGwSubConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DeviceScanBusiness;
import unnamed.SharedDataStore;

/**
 * The manual page of the add-device screen: categories on the left, their device types on the right.
 * A device type opens the config screen of its first link mode.
 */
public class ConfigAllHandFragment extends BaseFragment implements IHandClickCallBack {

    /**
     * Left list text, one entry per category, in the same order as mTitlePositions.
     */
    private final List<String> mCategoryNames = new ArrayList<>();
    /**
     * Right list rows: each category's title row, then its device rows.
     */
    private final List<GrideData> mGrideDataList = new ArrayList<>();
    /**
     * mTitlePositions.get(i) is the right-list index of category i's title row.
     */
    private final List<Integer> mTitlePositions = new ArrayList<>();
    private ConfigAllHandLeftAdapter mLeftAdapter;
    private ConfigAllHandRightAdapter mRightAdapter;
    private LinearLayoutManager mRightLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_hand, container, false);
        RecyclerView left = view.findViewById(R.id.config_hand_left_list);
        left.setLayoutManager(new LinearLayoutManager(getContext()));
        mLeftAdapter = new ConfigAllHandLeftAdapter(getContext(), mCategoryNames, this);
        left.setAdapter(mLeftAdapter);
        RecyclerView right = view.findViewById(R.id.config_hand_right_list);
        mRightLayoutManager = new LinearLayoutManager(getContext());
        right.setLayoutManager(mRightLayoutManager);
        mRightAdapter = new ConfigAllHandRightAdapter(getContext(), mGrideDataList, this);
        right.setAdapter(mRightAdapter);
        new DeviceScanBusiness().requestCategoryList(new Business.ResultListener<CategoryBean[]>() {
            @Override
            public void onFailure(BusinessResponse response, CategoryBean[] categoryBeans, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, CategoryBean[] categoryBeans, String apiName) {
                // A null array is passed on as null, which setCategories treats like an empty
                // list.
                setCategories(categoryBeans == null ? null : Arrays.asList(categoryBeans));
            }
        });
        return view;
    }

    /**
     * Rebuilds all three lists from scratch, so a second call replaces the contents rather than
     * appending. Example: category A with items a1, a2 and category B with item b1 give rows [A,
     * a1, a2, B, b1], titles [0, 3] and names [A, B]. A category with null items gets only its
     * title row.
     */
    public void setCategories(List<CategoryBean> categories) {
        mCategoryNames.clear();
        mGrideDataList.clear();
        mTitlePositions.clear();
        if (categories != null) {
            for (CategoryBean category : categories) {
                mCategoryNames.add(category.getName());
                // Recorded before the title row is added, so it equals that row's index.
                mTitlePositions.add(mGrideDataList.size());
                mGrideDataList.add(new GrideData(category.getName()));
                if (category.getItems() != null) {
                    for (DeviceTypeBean item : category.getItems()) {
                        mGrideDataList.add(new GrideData(item));
                    }
                }
            }
        }
        // Skipped when called before onCreateView. Both adapters are created there together, so
        // checking one covers the other. The first category is checked again after each rebuild.
        if (mLeftAdapter != null) {
            mLeftAdapter.setCheckedPosition(0);
            mRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void leftClick(int position) {
        // Ignores positions outside the category range, for example any click while the list is
        // empty.
        if (position < 0 || position >= mTitlePositions.size()) {
            return;
        }
        mLeftAdapter.setCheckedPosition(position);
        // Offset 0 puts the title row at the very top. In the example above, position 1 scrolls to
        // row 3.
        mRightLayoutManager.scrollToPositionWithOffset(mTitlePositions.get(position), 0);
    }

    @Override
    public void rightClick(DeviceTypeBean deviceTypeBean) {
        // With no type, or no link modes, no screen is opened.
        if (deviceTypeBean == null || deviceTypeBean.getLinkModes() == null || deviceTypeBean.getLinkModes().isEmpty()) {
            return;
        }
        Intent intent = null;
        // Only the first mode counts: 1 EZ, 2 AP, 7 Bluetooth, 4 camera, 8 wired, 3 gateway
        // sub-device. Any other code leaves intent null, and the click does nothing.
        switch (deviceTypeBean.getLinkModes().get(0)) {
            case 1:
                intent = new Intent(getContext(), DeviceEzConfigActivity.class);
                break;
            case 2:
                intent = new Intent(getContext(), DeviceApConfigActivity.class);
                break;
            case 7:
                intent = new Intent(getContext(), DeviceBluetoothConfigActivity.class);
                break;
            case 4:
                intent = new Intent(getContext(), DeviceCameraConfigActivity.class);
                break;
            case 8:
                intent = new Intent(getContext(), DeviceWcConfigActivity.class);
                break;
            case 3:
                intent = new Intent(getContext(), DeviceGwSubConfigActivity.class);
                break;
        }
        if (intent != null) {
            // The type is written to the shared store before the launch, so it is already there
            // when the new activity starts.
            SharedDataStore.set("wrapper_device_type_config_json", JSONObject.toJSONString(deviceTypeBean));
            startActivity(intent);
        }
    }
}
