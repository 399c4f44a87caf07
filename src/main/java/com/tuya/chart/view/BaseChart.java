package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

/**
 * What the charts share: sizes given in dp, colours given as strings, values given as strings.
 */
abstract class BaseChart extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaseChart(Context context) {
        super(context);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected static int color(String color, int defaultColor) {
        return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color.trim());
    }

    protected static int withOpacity(int color, float opacity) {
        return (color & 0xFFFFFF) | (Math.round(Math.max(0, Math.min(1, opacity)) * 255) << 24);
    }

    protected static float value(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    protected static String label(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    protected Paint text(String color, float size, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(color, Color.GRAY));
        paint.setTextSize(dp(size > 0 ? size : 10));
        paint.setTextAlign(align);
        return paint;
    }

    protected Paint stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(width));
        return paint;
    }
}
