package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Window settings of the app's screens.
 */
public class RequestContext {

    /** The context cloud requests are made in: the application. */
    public static Context get() {
        // The application context, so requests never hold an activity.
        return ServiceManager.getApplication();
    }

    /** Colours the status bar; lightBar draws its icons dark. */
    public static void setStatusBarColor(Activity activity, int color, boolean lightBar, boolean fitsSystemWindows) {
        activity.getWindow().setStatusBarColor(color);
        if (lightBar) {
            // This flag alone replaces any other system UI flags already set.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
