/*
 * Process-wide singleton that keeps the mesh managers in step with the current family. It observes
 * family changes through the family service: a family shift resets MeshAddManager and
 * MeshDeviceManager, while detail changes only refresh them. It also adds a
 * MeshCrossActivityLifecycleObserver to the Application. The register and unregister methods come
 * in pairs, each pair working on the same object.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {
    /**
     * One observer instance for the whole process, so unregisterActivityLifecycle removes exactly
     * the callback that was added.
     */
    private MeshCrossActivityLifecycleObserver lifecycleObserver;
    private AbsFamilyService familyService;

    public MeshGlobalManager() {
        lifecycleObserver = new MeshCrossActivityLifecycleObserver();
        // The family service may be absent, so register and unregister skip it when it is null;
        // registering looks it up again, in case it was registered after this manager was made.
        familyService = (AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName());
    }

    public static MeshGlobalManager getInstance() {
        // SingletonHolder is loaded only on the first call, so the instance is created lazily, and
        // JVM class initialization creates it only once even across threads.
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onFamilyShift(long fromHomeId, String toHomeId) {
        // Only the previous home id is logged; toHomeId is not used here.
        L.d("MeshGlobalManager", "home change  familyId :" + fromHomeId);
        MeshAddManager.getInstance().reset();
        MeshDeviceManager.getInstance().reset();
    }

    @Override
    public void onFamilyDetailChanged(HomeBean bean) {

        L.d("MeshGlobalManager", "home change2  familyId :" + bean.getHomeId());
        MeshAddManager.getInstance().refresh();
        MeshDeviceManager.getInstance().refresh();
    }

    @Override
    public void onFamilyDetailUpdated(HomeBean bean) {
        L.d("MeshGlobalManager", "home change3  familyId :" + bean.getHomeId());
        MeshAddManager.getInstance().refresh();
        MeshDeviceManager.getInstance().refresh();
    }

    public void registerFamilyObservers() {
        // This overwrites the service found in the constructor, so unregistering later uses the
        // one registered with.
        familyService = (AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this);
            familyService.registerFamilyDetailObserver(this);

        }

    }

    public void unregisterFamilyObservers() {
        // Does nothing when no family service was found at construction or at the last
        // registration.
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this);
            familyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void registerActivityLifecycle() {
        // ServiceManager supplies the Application, so the callbacks span every activity, not just
        // one.
        Application app = ServiceManager.getApplication();
        app.registerActivityLifecycleCallbacks(lifecycleObserver);
    }

    public void unregisterActivityLifecycle() {
        Application app = ServiceManager.getApplication();
        app.unregisterActivityLifecycleCallbacks(lifecycleObserver);
    }

    static class SingletonHolder {
        /**
         * Created the first time SingletonHolder is touched, which happens only through
         * getInstance.
         */
        static private MeshGlobalManager INSTANCE = new MeshGlobalManager();
    }
}
