/*
 * Binds a list of MenuBean entries into list rows built around an AdaptiveItemView, showing each
 * entry's title and then either subtitle text or a color-tinted image. A row is dimmed when its
 * bean is disabled or when its tag is in the list given to setDps. The constructor keeps the
 * caller's list itself, so setData clears and refills that same list. Child views are looked up
 * through ViewCache, so reused rows skip repeated findViewById calls.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtil;

public class SceneMenuItemListAdapter extends BaseAdapter {
    private List<MenuBean> menuBeans;
    private Context mContext;
    private AdaptiveItemView mAiv_menu;
    private List<String> mDpsMenu;

    public SceneMenuItemListAdapter(Context context, ArrayList<MenuBean> menuBeanArrayList) {
        menuBeans = menuBeanArrayList;
        mContext = context;
        mDpsMenu = new ArrayList<>();
    }

    /**
     * Empties the list that was passed to the constructor and then copies in the new entries. If
     * the argument is that same list, clear empties it first and nothing gets added back.
     */
    public void setData(List<MenuBean> menuBeanArrayList) {
        menuBeans.clear();
        menuBeans.addAll(menuBeanArrayList);
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    /**
     * Appends to the tag list without clearing it, so tags build up over calls. Duplicates change
     * nothing because getView only calls contains.
     */
    public void setDps(List<String> menuList) {
        mDpsMenu.addAll(menuList);
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.scene_menu_list_item_adaptive, null);
        }
        // A recycled convertView already holds its cached lookup in its tag, so it gets the same
        // AdaptiveItemView back.
        mAiv_menu = ViewCache.findView(convertView, R.id.aiv_menu);
        MenuBean menuBean = getItem(position);
        mAiv_menu.setTitle(menuBean.getTitle());
        // Color mode is reset first because a recycled row may still be in color mode from an
        // earlier item.
        mAiv_menu.isImgColorMode(false);
        if (menuBean.isDisable()) {
            convertView.setAlpha(0.2f);
        } else {
            // Alpha is set on every bind so a recycled row never keeps an old value; an enabled
            // item is still drawn at 0.2 when its tag is in the setDps list.
            convertView.setAlpha(mDpsMenu.contains(menuBean.getTag()) ? 0.2f : 1f);
        }

        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            String subTitle = menuBean.getSubTitle();
            // The text after the "RGB:" prefix is passed to ColorUtil.parseColor to tint the
            // image, and no subtitle text is set in this branch.
            if (subTitle.startsWith("RGB:")) {
                String rgb = subTitle.split("RGB:")[1];
                mAiv_menu.isImgColorMode(true);
                mAiv_menu.setImgColorFilter(ColorUtil.parseColor(rgb));
            } else {
                mAiv_menu.isImgColorMode(false);
                mAiv_menu.setSubtitle(subTitle);
            }
        } else {
            // Clears any subtitle text left over from an earlier binding of a recycled row.
            mAiv_menu.setSubtitle("");
        }

        return convertView;
    }

    public static class ViewCache {

        // Caches child views in a SparseArray stored as the parent's tag
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View parentView, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                parentView.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = parentView.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;

        }
    }
}
