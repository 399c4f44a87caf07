/*
 * Two-pane catalog list, left column: each string in mStrings becomes one row, and the row whose
 * position equals checkedPosition is drawn highlighted while all others are dimmed. Taps are not
 * handled here but reported to the IHandClickCallBack as leftClick with the row's position. The
 * owner is expected to call setCheckedPosition afterwards to move the highlight.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<ConfigAllHandLeftAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mStrings;
    private IHandClickCallBack partClickCallBack;
    /**
     * Starts at 0 because an int field defaults to 0, so the first row is highlighted until
     * setCheckedPosition is called.
     */
    private int checkedPosition;

    public ConfigAllHandLeftAdapter(Context context, List<String> mStrings, IHandClickCallBack partClickCallBack) {
        this.mContext = context;
        this.mStrings = mStrings;
        this.partClickCallBack = partClickCallBack;
    }

    /**
     * Triggers a full rebind instead of a single-item change, so both the previously highlighted
     * row and the new one are restyled in one pass.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_left,null));
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The text comes from the holder's current layout position, while the highlight test below
        // compares the position argument passed to this call.
        int itemPosition = holder.getLayoutPosition();
        String categoryName=mStrings.get(itemPosition);

        holder.config_left_item_tv.setText(categoryName);

        // Selected rows get the primary colour, a white background, the marker image and full
        // opacity. Other rows use the grey palette at 0.7 alpha with the marker set to GONE, so it
        // takes no space.
        if (position == checkedPosition) {
            holder.config_left_item_tv.setTextColor(mContext.getResources().getColor(R.color.primary_button_bg_color));
            holder.config_left_item_rel.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.config_left_item_img.setVisibility(View.VISIBLE);
            holder.config_left_item_tv.setAlpha(1f);
        } else {
            holder.config_left_item_tv.setTextColor(mContext.getResources().getColor(R.color.config_22242C));
            holder.config_left_item_rel.setBackgroundColor(mContext.getResources().getColor(R.color.config_F7F7F7));
            holder.config_left_item_img.setVisibility(View.GONE);
            holder.config_left_item_tv.setAlpha(0.7f);
        }

        holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode1_list));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not captured at bind time, so the
                // callback gets the row's position at the moment of the click.
                partClickCallBack.leftClick(holder.getLayoutPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // mStrings must be non-null, and its size sets the row count directly.
        return mStrings.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView config_left_item_img;
        private TextView config_left_item_tv;
        private RelativeLayout config_left_item_rel;

        public ViewHolder(View itemView) {
            super(itemView);
            config_left_item_rel = itemView.findViewById(R.id.config_left_item_rel);
            config_left_item_img = itemView.findViewById(R.id.config_left_item_img);
            config_left_item_tv = itemView.findViewById(R.id.config_left_item_tv);
        }
    }

}
