/*
 * Builds its three children in code: a title that takes the remaining width, then a subtitle and a
 * square swatch at the right end. isImgColorMode chooses which of the last two is visible, and
 * setImgColorFilter tints the swatch. The row starts in subtitle mode.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row: a title, and on the right either a subtitle or, in colour mode, a swatch of a colour.
 */
public class AdaptiveItemView extends LinearLayout {
    private final TextView title;
    private final TextView subtitle;
    private final ImageView swatch;

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels. For example, at density 2.0 pad is 32px, used for both side paddings
        // and, times 3/2, for the 48px swatch.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        subtitle = new TextView(context);
        swatch = new ImageView(context);
        // The drawable is opaque white, so under a SRC_IN filter the swatch shows exactly the
        // filter colour.
        swatch.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        // Width 0 with weight 1 gives the title all leftover space, which pushes the subtitle and
        // swatch to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(subtitle);
        addView(swatch, new LayoutParams(pad * 3 / 2, pad * 3 / 2));
        // Needed because both children start visible; this hides the swatch.
        isImgColorMode(false);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /** Colour mode shows the swatch instead of the subtitle. */
    public void isImgColorMode(boolean colorMode) {
        swatch.setVisibility(colorMode ? View.VISIBLE : View.GONE);
        subtitle.setVisibility(colorMode ? View.GONE : View.VISIBLE);
    }

    public void setImgColorFilter(int color) {
        swatch.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
