/*
 * A frame with a centred label and a spinner on top of it; setState sets the background colour,
 * the enabled flag and which child shows. The label text comes from android:text at construction
 * or from setText later, and setLoading maps to the loading or normal state.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Button with a text and a loading spinner; STATE_DISABLE greys it out, STATE_LOADING shows the spinner.
 */
public class LoadingButton extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;
    public static final int STATE_LOADING = 2;

    /**
     * Spans the frame's width and, through its padding, sets the button's height.
     */
    private final TextView mTextView;
    private final ProgressBar mProgressBar;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xFFFFFFFF);
        // Padding is in pixels, not dp, so the height changes with screen density.
        mTextView.setPadding(0, 24, 0, 24);
        // getText returns null when android:text is absent, leaving the label empty; recycle must
        // follow the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTextView.setText(a.getText(0));
        a.recycle();
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        // Added after the label so it draws over it.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies the normal look at once, so a new button is blue and enabled.
        setState(STATE_NORMAL);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextSize(float size) {
        mTextView.setTextSize(size);
    }

    public void setLoading(boolean loading) {
        setState(loading ? STATE_LOADING : STATE_NORMAL);
    }

    public void setState(int state) {
        // Only STATE_NORMAL enables the frame; loading and disabled both turn it off.
        setEnabled(state == STATE_NORMAL);
        // Loading keeps the blue colour; only STATE_DISABLE is grey. Any other int acts like
        // normal except that the frame is disabled.
        setBackgroundColor(state == STATE_DISABLE ? 0xFFB8C2D1 : 0xFF1F82FF);
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the label's space, so the button does not shrink while
        // the spinner shows.
        mTextView.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
    }
}
