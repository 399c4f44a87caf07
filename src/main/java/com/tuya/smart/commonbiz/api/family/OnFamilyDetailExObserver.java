/*
 * Receives the changed or updated details of a home.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface OnFamilyDetailExObserver {
    void onFamilyDetailChanged(HomeBean bean);

    void onFamilyDetailUpdated(HomeBean bean);
}
