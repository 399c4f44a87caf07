package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * The family service: the current home is the user's first home.
 */
public class FamilyService extends AbsFamilyService {

    @Override
    public long getCurrentHomeId() {
        List<HomeBean> homes = TuyaHomeSdk.getDataInstance().getHomeList();
        // With no homes the current home id is 0; otherwise it is the first home in the SDK's
        // list.
        return homes.isEmpty() ? 0 : homes.get(0).getHomeId();
    }

    /** Tells the shift observers that the current home changed. */
    public void notifyFamilyShift(long fromHomeId, String toHomeId) {
        // Observers are called in the order of the inherited list; toHomeId is passed on as given.
        for (OnFamilyChangeObserver observer : shiftObservers) {
            observer.onFamilyShift(fromHomeId, toHomeId);
        }
    }
}
