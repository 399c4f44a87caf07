package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Edits an automation, as the tap-to-run editor does.
 */
public class SmartEditActivity extends ManualEditActivity {

    /**
     * Same screen and result as ManualEditActivity; only the class differs.
     */
    public static Intent getEditSmartActivityIntent(Activity activity) {
        return new Intent(activity, SmartEditActivity.class);
    }
}
