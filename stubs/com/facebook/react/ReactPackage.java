package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/** Stand-in for React Native's ReactPackage: a module hands the host its view managers. */
public interface ReactPackage {
    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
