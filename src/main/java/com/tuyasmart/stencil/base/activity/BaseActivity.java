/*
 * Base for screens: onCreate calls the initSystemBarColor hook, empty here, for subclasses to
 * override. The title bar helpers look views up by id in the current content, so they work only
 * after setContentView with a layout that has those ids.
 */
package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuyasmart.stencil.R;

/**
 * Base of the app's screens: the title bar of layout toolbar_top_view (title, left and right
 * actions, bottom line) when the content includes it, and the status bar colour.
 */
public class BaseActivity extends FragmentActivity {
    protected ViewGroup mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass sets its content, so an override cannot rely on views yet.
        initSystemBarColor();
    }

    public void initSystemBarColor() {
    }

    public void initToolbar() {
        // Null unless called after setContentView with a layout containing toolbar_top_view.
        mToolBar = findViewById(R.id.toolbar_top_view);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // When the layout has no title view, only the platform title changes.
        TextView tv = findViewById(R.id.toolbar_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void hideTitleBarLine() {
        // No null check here: the layout must contain toolbar_line.
        findViewById(R.id.toolbar_line).setVisibility(View.GONE);
    }

    public TextView setDisplayLeftTitle(View.OnClickListener listener) {
        return showAction(R.id.toolbar_left, listener);
    }

    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        return showAction(R.id.toolbar_right, listener);
    }

    private TextView showAction(int id, View.OnClickListener listener) {
        TextView tv = findViewById(id);
        // The view is shown and returned so the caller can set its text, as BrowserActivity does.
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(listener);
        return tv;
    }
}
