package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tuyasmart.stencil.R;

/**
 * Shows a web page (extra "Uri") under a title bar (extra "Title") with a back action.
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first so that initToolbar and setTitle find the bar's views.
        setContentView(R.layout.stencil_activity_browser);
        initToolbar();
        setTitle(getIntent().getStringExtra("Title"));
        // The back action is labelled ty_cancel and just closes the screen.
        setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setText(R.string.ty_cancel);
        ((WebView) findViewById(R.id.stencil_web_view)).loadUrl(getIntent().getStringExtra("Uri"));
    }
}
