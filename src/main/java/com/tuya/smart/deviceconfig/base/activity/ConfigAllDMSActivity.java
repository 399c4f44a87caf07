/*
 * Runs a two-page pager, manual catalogue then scan, with two text tabs kept in step with it. Tab
 * taps set the page and page changes recolor the tabs, so swiping and tapping look the same.
 * Fragment instances live in mFragments, which instantiateItem refreshes, and every activity
 * result and permission answer is forwarded to page 1.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.base.fragment.ConfigAllHandFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The add-device screen, the app's launcher: the manual catalogue (left page) and the automatic
 * scan (right page). Results and permission answers are passed on to the scan page.
 */
public class ConfigAllDMSActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView[] mTabs;
    /**
     * Index 0 is the manual page and 1 the scan page; getCount and getCurrentFragment read this
     * array, so its order is the page order.
     */
    private final Fragment[] mFragments = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_all_dms);
        initToolbar();
        setTitle(getString(R.string.app_name));
        mFragments[0] = new ConfigAllHandFragment();
        mFragments[1] = new FreeScanFragment();
        mTabs = new TextView[]{findViewById(R.id.tab_manual), findViewById(R.id.tab_auto)};
        mViewPager = findViewById(R.id.config_all_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // after a recreation the pager restores the earlier fragments without getItem
                return mFragments[position] = (Fragment) super.instantiateItem(container, position);
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so each listener keeps its own page index.
            final int page = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
        }
        // Paints tab 0 as selected at the start, since onPageSelected does not fire for the
        // initial page.
        updateTabs(0);
    }

    private void updateTabs(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab takes the primary button color, the others a fixed grey.
            mTabs[i].setTextColor(i == position ? getResources().getColor(R.color.primary_button_bg_color) : Color.parseColor("#FF666666"));
        }
    }

    public Fragment getCurrentFragment() {
        // Reads the array, so after a recreation it returns the restored fragment once
        // instantiateItem has replaced the new one.
        return mFragments[mViewPager.getCurrentItem()];
    }

    /**
     * setCurrentItem also fires onPageSelected, so the tabs are recolored too.
     */
    public void showLeft() {
        mViewPager.setCurrentItem(0);
    }

    public void showRight() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded whatever the request code, after super; the scan page must ignore codes it did
        // not ask for.
        mFragments[1].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mFragments[1].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
