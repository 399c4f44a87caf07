package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for React Native's ReactContext: JS modules are registered by the host (setJSModule). */
public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> jsModules;

    public ReactContext(Context base) {
        super(base);
        jsModules = new HashMap<>();
    }

    /** A context sharing the JS modules of another (a view's context shares the app's). */
    protected ReactContext(Context base, ReactContext shared) {
        super(base);
        jsModules = shared.jsModules;
    }

    public boolean hasActiveCatalystInstance() {
        return !jsModules.isEmpty();
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // An interface never set gives null in this stub, unlike React Native, which gives a proxy
        // to the JS side.
        return jsInterface.cast(jsModules.get(jsInterface));
    }

    public <T extends JavaScriptModule> void setJSModule(Class<T> jsInterface, T module) {
        jsModules.put(jsInterface, module);
    }
}
