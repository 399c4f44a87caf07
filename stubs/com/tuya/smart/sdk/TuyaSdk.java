package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

/** Stand-in for the vendor SDK's entry point: the application and event bus; each init has a new bus and reloads the stand-in cloud. */
public class TuyaSdk {
    private static Application application;
    private static EventBus eventBus = new EventBus();

    public static void init(Application app) {
        application = app;
        eventBus = new EventBus();
        standin.Cloud.reset();
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }
}
