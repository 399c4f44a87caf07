/*
 * Called on a home switch; the old id is a long, the new one a String.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeObserver {
    void onFamilyShift(long fromHomeId, String toHomeId);
}
