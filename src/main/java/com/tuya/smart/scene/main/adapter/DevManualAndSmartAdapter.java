/*
 * Shows SmartSceneBean cards in one of two layouts, picked once by the type given to the
 * constructor. TYPE_MANUAL cards have a name, a background and a click area; TYPE_SMART cards add
 * an on/off switch image and a gray overlay for disabled scenes. measureItem computes the card
 * size once from the screen width, and each view holder applies it. updateBean sends an action
 * code as a change payload, which the payload overload of onBindViewHolder uses to redraw either
 * the switch state or the name and background. The click listeners are set from outside, and each
 * one reads the card's position from the clicked view's tag.
 */
package com.tuya.smart.scene.main.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

public class DevManualAndSmartAdapter extends RecyclerView.Adapter<DevManualAndSmartAdapter.ManualAndSmartViewHolder> {
    /**
     * This type applies to every item: onCreateViewHolder and the holder constructor branch on it
     * and ignore their int argument.
     */
    private int viewType;
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;
    /**
     * Payload codes sent through notifyItemChanged by updateBean. ACTION_SMART_SWITCH_TURN has an
     * effect only in a TYPE_SMART adapter.
     */
    public static final int ACTION_SMART_SWITCH_TURN = 0;
    public static final int ACTION_PAGE_UPDATE = 1;
    private Activity context;
    private List<SmartSceneBean> beans;
    private View.OnClickListener listener,cardListener;
    private int itemHeight;
    private int itemWidth;

    public DevManualAndSmartAdapter(Activity context, List<SmartSceneBean> beans, int type) {
        this.context = context;
        this.beans = beans;
        this.viewType = type;
        measureItem();
    }

    private void measureItem() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a screen 1080 pixels wide where dp_8 is 24 pixels, itemWidth is 540 - 24 =
        // 516 and itemHeight is 516 * 3 / 4 = 387 by integer division.
        int space = (int) context.getResources().getDimension(R.dimen.dp_8);
        itemWidth = dm.widthPixels / 2 - space;
        itemHeight = (itemWidth * 3) / 4;
    }


    public void updateBean(SmartSceneBean bean, int position, final int action) {
        // Replaces the entry in the caller's list in place. The action becomes the payload, so
        // only the matching part of the card is redrawn.
        beans.set(position, bean);
        notifyItemChanged(position, action);
    }

    public void deleteBean(int position) {
        beans.remove(position);
        // Rebinding the rows after the removed one updates the positions stored in their tags.
        // Without it, taps on later cards would report indices that are one too high.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    @NonNull
    @Override
    public ManualAndSmartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = null;
        if (viewType == TYPE_MANUAL) {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_manual, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_smart, viewGroup, false);
        }

        return new ManualAndSmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManualAndSmartViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, for example on first display or after deleteBean's range change, the
        // row gets a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an Integer such as the one updateBean
            // sends, or the cast fails.
            int action = (int) payloads.get(0);
            SmartSceneBean bean = beans.get(position);
            // A switch action in a TYPE_MANUAL adapter matches neither branch and does nothing;
            // manual holders have no iv_switch.
            if (viewType == TYPE_SMART && action == ACTION_SMART_SWITCH_TURN) {
                if (bean.isEnabled()) {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                    holder.gray_bg.setVisibility(View.GONE);
                } else {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                    holder.gray_bg.setVisibility(View.VISIBLE);
                }
            } else if (action == ACTION_PAGE_UPDATE) {
                holder.tv_item_name.setText(bean.getName());
                // Unlike the full bind, a null background here leaves the current image in place.
                if (bean.getBackground() != null)
                    holder.iv_background.setImageURI(Uri.parse(bean.getBackground()));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ManualAndSmartViewHolder holder, int position) {

        if (viewType == TYPE_MANUAL) {
            holder.tv_item_name.setText(beans.get(position).getName());
            // A null background clears the image (the String form takes null).
            holder.iv_background.setImageURI(beans.get(position).getBackground());
            // The tags hold the position at bind time so that shared listeners can tell which card
            // was tapped.
            holder.click_area.setTag(position);
            holder.card_view_scene_card.setTag(position);

            holder.click_area.setOnClickListener(listener);
            holder.card_view_scene_card.setOnClickListener(cardListener);
        } else {
            holder.tv_item_name.setText(beans.get(position).getName());
            holder.iv_background.setImageURI(beans.get(position).getBackground());

            holder.card_view_scene_card.setTag(position);
            holder.card_view_scene_card.setOnClickListener(cardListener);

            if (beans.get(position).isEnabled()) {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                holder.gray_bg.setVisibility(View.GONE);
            } else {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                holder.gray_bg.setVisibility(View.VISIBLE);
            }

            // If no listener has been set, the switch gets no tag or click handler in this bind.
            if (listener != null) {
                holder.iv_switch.setTag(position);
                holder.iv_switch.setOnClickListener(listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }


    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        this.cardListener = listener;
    }

    /**
     * Fields that the layout lacks stay null: manual holders have no iv_switch or gray_bg, and
     * smart holders have no click_area.
     */
    class ManualAndSmartViewHolder extends RecyclerView.ViewHolder {
        AnimCardView card_view_scene_card;
        SimpleDraweeView iv_background;
        TextView tv_item_name;
        View click_area;
        ImageView iv_switch;
        View gray_bg;

        ManualAndSmartViewHolder(@NonNull View itemView) {
            super(itemView);

            if (viewType == TYPE_MANUAL) {
                iv_background = itemView.findViewById(R.id.iv_manual_background_image);
                tv_item_name = itemView.findViewById(R.id.tv_manual_name);
                card_view_scene_card = itemView.findViewById(R.id.card_view_manual_card);
                click_area = itemView.findViewById(R.id.click_area);
            } else {
                iv_background = itemView.findViewById(R.id.iv_smart_background_image);
                tv_item_name = itemView.findViewById(R.id.tv_smart_name);
                card_view_scene_card = itemView.findViewById(R.id.card_view_smart_card);
                iv_switch = itemView.findViewById(R.id.iv_smart_switch);
                gray_bg = itemView.findViewById(R.id.gray_bg);
            }

            // Gives every card the precomputed size, which keeps the same width and a 4:3 ratio
            // whatever the background image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            card_view_scene_card.setLayoutParams(params);
        }
    }
}
