/*
 * Shows a color wheel as a React Native view and reports each pick back to JS. Setting the hue
 * prop turns the wheel on, positions it and installs a listener. The listener converts each
 * selected color to R, G and B plus a fractional hue and sends them as a change event for that
 * view. The context saved at view creation is shared by every picker this manager creates.
 */
package com.tuya.chart.viewmanager;

import android.graphics.Color;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.uispecs.component.colorpicker.ColorPicker;

public class TYRCTHueCircleViewManager extends SimpleViewManager<ColorPicker> {

    private static final String TAG = "TYRCTHueCircleView";
    /**
     * Each createViewInstance overwrites this, so it holds the context of the most recently
     * created picker.
     */
    private ReactContext mReactContext;

    @Override
    protected ColorPicker createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new ColorPicker(reactContext);
    }

    /**
     * Hue arrives as a fraction of a full turn, so 0.5 becomes 180 degrees. Removing the prop
     * sends NaN.
     */
    @ReactProp(defaultFloat = Float.NaN, name = "hue")
    public void setHue(final ColorPicker picker, final float hue) {
        picker.showColorWheel();
        picker.setHue(hue * 360);
        picker.setCenterCircleColor(0);
        // Every hue update installs a new listener, replacing the previous one.
        picker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                WritableMap writableMap = getMap(color);
                // Events are dropped while the JS bridge has no active instance.
                if(mReactContext != null && mReactContext.hasActiveCatalystInstance()){
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(picker.getId(), "topChange", writableMap);
                }
            }
        });
    }

    private WritableMap getMap(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color,hsv);
        // colorToHSV yields degrees from 0 up to 360. Here they are scaled back to a fraction with
        // the sign flipped, so 90 gives -0.25.
        float hue = -hsv[0] / 360;
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("R",Color.red(color));
        writableMap.putInt("G",Color.green(color));
        writableMap.putInt("B",Color.blue(color));
        writableMap.putDouble("hue",hue);
        return writableMap;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
