package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens: for a result with the request code, optionally closing the current one.
 */
public class ActivityNavigator {

    /**
     * Uses transition 0.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean finishCurrent) {
        startActivityForResult(activity, intent, requestCode, 0, finishCurrent);
    }

    /** transition: the transition kind; every kind uses the platform's default transition here. */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int transition, boolean finishCurrent) {
        // With finishCurrent the caller is finished right after starting, so it gets no
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
