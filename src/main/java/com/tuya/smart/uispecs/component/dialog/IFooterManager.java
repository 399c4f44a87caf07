/*
 * Creates a dialog's footer view and receives the dialog's content manager.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

public interface IFooterManager {
    View createView(Dialog dialog);

    void setContentManager(IContentManager contentManager);
}
