package com.tuya.smart.uispecs.component.dialog;

/**
 * Dialog buttons whose handler returns true to close the dialog.
 */
public interface BooleanConfirmAndCancelListener {
    /**
     * data is whatever the dialog passes; FamilyDialogUtils always passes null.
     */
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
