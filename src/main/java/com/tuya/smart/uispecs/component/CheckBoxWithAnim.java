package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box whose state change can be animated; here the change is shown at once.
 */
public class CheckBoxWithAnim extends CheckBox {

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * anim is ignored, so this behaves exactly like setChecked(checked), listeners included.
     */
    public void setChecked(boolean checked, boolean anim) {
        setChecked(checked);
    }
}
