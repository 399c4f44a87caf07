/*
 * Base for the family service: subclasses report the current home id, and the register and
 * unregister methods keep two observer lists that subclasses notify.
 */
package com.tuya.smart.commonbiz.api.family;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's family (home) service, looked up by its class name in the ServiceManager.
 */
public abstract class AbsFamilyService {

    public abstract long getCurrentHomeId();

    /**
     * Copy-on-write lists let observers be added or removed while a notification loops over them.
     * Adding one observer twice notifies it twice, and removing one that was never added does
     * nothing.
     */
    protected final List<OnFamilyChangeObserver> shiftObservers = new CopyOnWriteArrayList<>();
    protected final List<OnFamilyDetailExObserver> detailObservers = new CopyOnWriteArrayList<>();

    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        shiftObservers.add(observer);
    }

    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        shiftObservers.remove(observer);
    }

    public void registerFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        detailObservers.add(observer);
    }

    public void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        detailObservers.remove(observer);
    }
}
