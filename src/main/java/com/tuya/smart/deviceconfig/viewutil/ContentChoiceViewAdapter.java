/*
 * RecyclerView adapter for a multi-select list. Each row shows a label and an animated checkbox.
 * Tapping a row flips that position's flag in checkItems and rebinds the row. The adapter keeps
 * the passed-in array without copying and changes it in place, so getCheckItems and any other
 * holder of that array see the live selection.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ContentChoiceViewHolder> {
    private String[] items;
    /**
     * Must be at least as long as items: getItemCount uses items.length, and a shorter array
     * throws when a row beyond its end is bound.
     */
    private boolean[] checkItems;
    private Context mContext;

    public boolean[] getCheckItems() {
        return this.checkItems;
    }

    public ContentChoiceViewAdapter(String[] items, boolean[] checkItems, Context context) {
        this.items = items;
        this.checkItems = checkItems;
        this.mContext = context;
    }

    @Override
    @NonNull
    public ContentChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentChoiceViewHolder(View.inflate(this.mContext, R.layout.config_item_family_dialog_content_single_choice, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ContentChoiceViewHolder holder, final int position) {
        // The checkbox ignores taps, so every toggle goes through the row listener and the flag
        // array.
        holder.mCheckBox.setClickable(false);
        holder.mTv.setText(this.items[position]);
        holder.mTv.getLineCount();
        holder.mTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // A checked row uses the title text colour; an unchecked row uses the description colour.
        if(this.checkItems[position]) {
            holder.mCheckBox.setChecked(true, true);
            holder.mTv.setTextColor(this.mContext.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_title));
        } else {
            holder.mCheckBox.setChecked(false, true);
            holder.mTv.setTextColor(this.mContext.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_desc));
        }

        // Flipping the flag and calling notifyItemChanged makes onBindViewHolder run again, which
        // redraws the checkbox and the text colour; e.g. a tap on row 2 changes checkItems[2] from
        // false to true.
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(checkItems[position]) {
                    checkItems[position] = false;
                } else {
                    checkItems[position] = true;
                }

                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;

        /**
         * Looks up the row container, label and checkbox by id in the item layout.
         */
        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            this.mRl = itemView.findViewById(R.id.rl);
            this.mTv = itemView.findViewById(R.id.tv);
            this.mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
