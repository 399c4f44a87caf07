/*
 * Sets up the app at process start: the SDK first, then services registered in ServiceManager
 * under their base class names, the activity stack callbacks, the mesh observers, and Fresco last.
 */
package com.tuya.smart.deviceconfig;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;

import unnamed.ActivityStack;
import unnamed.DeviceService;
import unnamed.FamilyService;
import unnamed.MeshGlobalManager;
import unnamed.ServiceManager;

/**
 * The app's Application: initializes Fresco (with Java heap buffers, as native memory chunks need
 * Android's native library) and registers the app's services.
 */
public class DeviceConfigApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before anything registers services or reads SDK data.
        TuyaSdk.init(this);
        // Keyed by the abstract class name, so callers find FamilyService by looking up
        // AbsFamilyService, as the gateway chooser does.
        ServiceManager.getInstance().registerService(AbsFamilyService.class.getName(), new FamilyService());
        ServiceManager.getInstance().registerService(AbsDeviceService.class.getName(), new DeviceService());
        registerActivityLifecycleCallbacks(ActivityStack.CALLBACKS);
        ServiceManager.getInstance().registerService(StatService.class.getName(), new StatService());
        ServiceManager.getInstance().registerService(SceneMainService.class.getName(), new SceneMainService());
        ServiceManager.getInstance().registerService(BleConfigService.class.getName(), new BleConfigService());
        // The mesh registration runs after every service is already in the ServiceManager.
        MeshGlobalManager.getInstance().registerFamilyObservers();
        MeshGlobalManager.getInstance().registerActivityLifecycle();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}
