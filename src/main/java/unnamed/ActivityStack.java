/*
 * Tracks the app's live activities through CALLBACKS, which fill the list only once registered on
 * the Application. Each created activity is appended and removed on destroy, so the newest is
 * last, and finishActivities walks back from it. Weak references let finished activities be
 * garbage collected; cleared entries are dropped on the next destroy.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, oldest first, kept through the Application's lifecycle callbacks.
 */
public class ActivityStack {
    /**
     * Index 0 is the oldest activity still alive.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Also drops entries whose activity was already collected, so the list does not fill
            // with cleared references.
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /** Finishes the top count activities that are not finishing yet. */
    public static void finishActivities(int count) {
        // Walks from the newest and skips activities already finishing or collected, so they do
        // not count: with [A, B, C] and C finishing, count 1 finishes B. A count of 0 or less does
        // nothing.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                // finish only asks the system to close the activity; its entry stays until
                // onActivityDestroyed.
                activity.finish();
                count--;
            }
        }
    }
}
