/*
 * Two-pane catalog list, right column: renders a flat GrideData list that mixes section title rows
 * (viewType 0) with device entries (any other viewType). Each device entry shows a name, a
 * connection-type label taken from the first link mode, and an icon loaded from a URI. Tapping an
 * entry passes its DeviceTypeBean to the shared IHandClickCallBack through rightClick. Title rows
 * only show text and have no click handler.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GrideData> grideDataList;
    private IHandClickCallBack iHandClickCallBack;

    public ConfigAllHandRightAdapter(Context context, List<GrideData> grideDataList , IHandClickCallBack iHandClickCallBack) {
        this.mContext = context;
        this.grideDataList = grideDataList;
        this.iHandClickCallBack = iHandClickCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only viewType 0 gets a title holder, and every other value falls through to a content
        // holder, so new non-zero types render as device entries.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_hand_right,null));
        } else {
            return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_right, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here picks the holder class in onCreateViewHolder. onBindViewHolder
        // then casts according to getViewType(), so the two must agree for each item or the cast
        // fails.
        return grideDataList.get(position).viewType;
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GrideData grideData = grideDataList.get(position);

        if (grideData.getViewType() == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.config_right_item_type_name.setText(grideData.getTitle());
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // When the bean is null, none of the texts or the image are set, so a recycled holder
            // keeps its earlier content. The click listener below is still attached and passes
            // null to rightClick.
            final DeviceTypeBean deviceTypeBean = grideData.getDeviceTypeBean();
            if (deviceTypeBean != null) {
                contentViewHolder.config_right_item_tv.setText(deviceTypeBean.getName());

                // Only the first link mode decides the label. For example, [7, 3] shows the
                // Bluetooth label and ignores the zigbee code. A null or empty list gives an empty
                // label.
                List<Integer> linkModes = deviceTypeBean.getLinkModes();
                if (linkModes != null && linkModes.size() != 0) {
                    int linkType = linkModes.get(0);
                    if (linkType == 6) {//GPRS
                        contentViewHolder.config_right_item_category.setText("(GPRS)");
                    } else if (linkType == 7) {//蓝牙
                        contentViewHolder.config_right_item_category.setText("(" + mContext.getResources().getString(R.string.ty_add_device_config_bluetooth) + ")");
                    } else if (linkType == 3) {//zigbee
                        contentViewHolder.config_right_item_category.setText("(" + mContext.getResources().getString(R.string.zigbee_dev) + ")");
                    } else if (linkType == 5) {//NB
                        contentViewHolder.config_right_item_category.setText("(NB)");
                    } else {
                        // Any link code other than 6, 7, 3 or 5 clears the label, so no stale
                        // label stays on a recycled row.
                        contentViewHolder.config_right_item_category.setText("");
                    }
                } else {
                    contentViewHolder.config_right_item_category.setText("");
                }

                if (!TextUtils.isEmpty(deviceTypeBean.getIcon())) {
                    Uri uri = Uri.parse(deviceTypeBean.getIcon());
                    contentViewHolder.config_right_item_img.setImageURI(uri);
                } else {
                    // With no icon, an empty URI is set instead of leaving the recycled holder's
                    // previous URI in place.
                    contentViewHolder.config_right_item_img.setImageURI(Uri.parse(""));
                }
            }

            // The content description is set only on device rows, which share one string from
            // resources.
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode2_list));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iHandClickCallBack.rightClick(deviceTypeBean);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return grideDataList.size();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{
        private TextView config_right_item_type_name;

        public TitleViewHolder(View itemView) {
            super(itemView);
            config_right_item_type_name = itemView.findViewById(R.id.config_type_name_text);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{
        private ImageView config_right_item_img;
        private TextView config_right_item_tv;
        private TextView config_right_item_category;

        public ContentViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = itemView.findViewById(R.id.config_right_item_tv);
            config_right_item_category = itemView.findViewById(R.id.config_right_item_category);
        }
    }

}
