/*
 * Callbacks the scene list presenter uses to fill, patch and empty the two scene lists, and to ask
 * for a permission dialog.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IManualAndSmartView {
    void updateList(int position, SmartSceneBean bean, int code);

    void setNullPage();

    void setRecycler(List<SmartSceneBean> beans, int type);

    void showNoPermissionDialog();
}
