package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Android runtime permissions for the camera panel.
 */
public class PermissionChecker {
    private static Context sContext;

    /**
     * True when the permission is granted, or when the user has already denied it (the tip then says
     * where to allow it, and the caller reports what is missing); false while it is being asked for.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipRes) {
        // Kept so hasStoragePermission can check without a context; it returns false until this
        // has run once.
        sContext = context.getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The context must be an Activity from here on, or this cast throws.
        Activity activity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(context, tipRes, Toast.LENGTH_SHORT).show();
            return true;
        }
        // The user's answer arrives in the activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean hasStoragePermission() {
        return sContext != null && ContextCompat.checkSelfPermission(sContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
