/*
 * Creates a dialog's content view and exposes a result object.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

public interface IContentManager {
    View createView(Dialog dialog);

    Object getResult();
}
