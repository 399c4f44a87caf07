/*
 * Lists a device type's link modes in a RecyclerView, labels each from a string array, and reports
 * the tapped mode's number to the listener passed in.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per link mode of the device type, with the mode's name; a tap hands the mode value on.
 */
public class ConfigOtherModelAdapter extends RecyclerView.Adapter<ConfigOtherModelAdapter.ViewHolder> {
    private final Context mContext;
    private final OnItemClickListener mListener;
    private List<Integer> mLinkModes = new ArrayList<>();

    public ConfigOtherModelAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void setLinkModes(List<Integer> linkModes) {
        // Keeps the caller's list itself, not a copy, and redraws every row; null gives an empty
        // list through getItemCount.
        this.mLinkModes = linkModes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_other_model, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener below can report this row's mode.
        final int mode = mLinkModes.get(position);
        holder.name.setText(modeName(mode));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(mode);
            }
        });
    }

    private String modeName(int mode) {
        // The array is read again on every bind.
        String[] names = mContext.getResources().getStringArray(R.array.config_link_mode_names);
        // Mode n maps to array entry n-1, and outside 1 to length the number itself is shown. For
        // example, with three names, mode 3 shows the third name and mode 4 shows "4".
        return mode > 0 && mode <= names.length ? names[mode - 1] : String.valueOf(mode);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return mLinkModes == null ? 0 : mLinkModes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.config_other_model_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int linkMode);
    }
}
