/*
 * Shows a single-choice list of strings in which tapping a row moves the check mark to that row.
 * checkItems holds one flag per entry and checkItem holds the selected index. The constructor
 * flags only the index it is given, and getCheckItem reports the current choice back to the
 * caller.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import unnamed.ViewUtil;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {
    private boolean[] checkItems;
    private int checkItem = -1;
    private Context mContext;
    private String[] mData;

    public ChooseTimeAdapter(Context context, String[] data, int checked) {
        mContext = context;
        mData = data;
        checkItem = checked;
        // If checked is outside 0 to length-1, no row starts checked and checkItem keeps that
        // value.
        this.checkItems = new boolean[data.length];
        for (int i = 0; i < data.length; i++) {
            if (i == checked) {
                this.checkItems[i] = true;
            } else {
                this.checkItems[i] = false;
            }
        }
    }

    public int getCheckItem() {
        return checkItem;
    }

    @NonNull
    @Override
    public ChooseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ChooseTimeViewHolder(View.inflate(mContext, R.layout.scene_item_choose_time, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseTimeViewHolder holder, final int position) {
        // Selection is not handled by the checkbox itself; it changes only through the row
        // listener set below.
        holder.checkbox.setClickable(false);
        holder.title.setText(mData[position]);
        // Clearing first resets a recycled holder, and then only the flagged row is checked again.
        holder.checkbox.setChecked(false);

        if (checkItems[position]) {
            holder.checkbox.setChecked(true, true);
        }

        ViewUtil.setOnClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With checkItem 2, tapping row 5 clears flag 2, sets flag 5, rebinds every row
                // and records 5. Tapping the checked row again does nothing, so a row can't be
                // unchecked. position is the one captured when the row was bound; the rebind
                // installs fresh listeners.
                if (checkItem != position && checkItems.length > position) {
                    if (checkItem >= 0) {
                        checkItems[checkItem] = false;
                    }
                    checkItems[position] = true;
                    notifyDataSetChanged();
                    checkItem = position;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    class ChooseTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private CheckBoxWithAnim checkbox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
