/*
 * Shared host screen for the device-config steps. onCreate builds the views, asks the subclass for
 * a presenter through getPresenter, sets up the toolbar and its cancel and other-methods buttons,
 * starts the presenter and registers on the SDK event bus. The presenter then drives the screen
 * through the IDeviceConfigView callbacks: guide image, tips, button text and step fragments. Step
 * fragments are added into R.id.ll_main and tracked by tag in mFragments, which back handling and
 * clearing walk through. The page closes on a page-close or config-finish event, on result
 * ACTIVITY_BACK from a launched activity, or when no tracked fragment keeps the back press.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivatorTracker;
import unnamed.BaseConfigPresenter;
import unnamed.DeviceConfigFinishEvent;
import unnamed.ActivityNavigator;
import unnamed.RequestContext;
import unnamed.SharedDataStore;

public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView,ConfigFailureEvent,PageCloseEvent {

    /**
     * Used as the request code when opening ConfigOtherModelActivity and, in onActivityResult, as
     * the result code that makes this screen finish; ConfigOtherModelActivity sets it as its
     * result once the user picks another mode.
     */
    public static final int ACTIVITY_BACK = 1001;
    private static final String TAG = "DeviceConfigActivity";
    public static final String INTENT_DATA_PID = "intent_data_pid";
    private SimpleDraweeView mIvStatusTip;
    private TextView mTvScrollBottomTip;
    protected BaseConfigPresenter mPresenter;
    protected LoadingButton mNextButton;
    private TextView mTvHelpTip;
    protected View mConfigTipView;

    /**
     * Fragments added by this activity, keyed by toString(), which is also their FragmentManager
     * tag so they can be found again with findFragmentByTag; iteration order of this map is
     * unspecified, so fragments are visited in no set order.
     */
    private ConcurrentHashMap<String,BaseFragment> mFragments = new ConcurrentHashMap<>();

    /**
     * One handler serves both the next button and the help text, telling them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.status_light_option) {
                // toolBarTextView only exists when initMenu found two or more link modes, hence
                // the null check; the other-methods entry is hidden once the user moves on.
                if (toolBarTextView != null) {
                    toolBarTextView.setVisibility(View.GONE);
                }
                mPresenter.onNextClick();
                mConfigTipView.setVisibility(View.GONE);
            } else if (v.getId() == R.id.tv_config_device_help) {
                mPresenter.onHelpClick(BaseDeviceConfigActivity.this);
                ActivatorTracker.getInstance().trackEvent("551194ee14a2c54185b0d579b5550d3c");
            }
        }
    };
    protected TextView toolBarTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs the layout set first, and mPresenter.start() runs only after views,
        // toolbar and menu exist, so any view callbacks it makes find them in place.
        setContentView(R.layout.config_activity_device_config);
        initView();
        initPresenter();
        initToolbar();
        initMenu();
        mPresenter.start();
        // Paired with the unregister in onDestroy; the onEvent methods below receive page-close
        // and config-finish events.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Drops the title bar divider and clears the background of the toolbar's parent so the
        // page shows through behind it.
        hideTitleBarLine();
        ((ViewGroup)mToolBar.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initSystemBarColor() {
        // Status bar is set to opaque ARGB 0xFFDCDCDC; the two boolean flags are passed through as
        // given.
        RequestContext.setStatusBarColor(this, 0xFFDCDCDC, true, true);
    }

    @Override
    public void showImageGuide(String imgUrl) {
        // A null or empty URL leaves the current image as it is.
        if (TextUtils.isEmpty(imgUrl)) return;
        // GIFs go through a Fresco controller so the animation autoplays and the view can be
        // resized to the image's aspect ratio; other formats are loaded by URI at the view's
        // existing size.
        if (imgUrl.toLowerCase().endsWith(".gif")) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id,
                                            ImageInfo imageInfo,
                                            Animatable animatable) {
                    resizeStatusImage(id, imageInfo, animatable);
                }

                // Starts the animation if there is one, then sizes the view to the full screen
                // width keeping the image's aspect ratio: a 1080px-wide screen and a 400x300 image
                // give height 1080*300/400 = 810.
                public void resizeStatusImage(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (animatable != null) {
                        animatable.start();
                    }

                    if (imageInfo == null) {
                        return;
                    }

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);

                    int newWidth = dm.widthPixels;

                    ViewGroup.LayoutParams params = mIvStatusTip.getLayoutParams();
                    params.width = newWidth;
                    // Multiplying before dividing keeps integer precision; dividing first would
                    // truncate 300/400 to 0 and collapse the height.
                    params.height = newWidth * imageInfo.getHeight() / imageInfo.getWidth();

                    mIvStatusTip.setLayoutParams(params);
                    mIvStatusTip.setMaxWidth(newWidth);
                }
            };
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(imgUrl))
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(true)
                    .build();
            mIvStatusTip.setController(controller);
        } else {
            mIvStatusTip.setImageURI(Uri.parse(imgUrl));
        }
    }

    /**
     * The left button becomes a plain cancel text routed through onBackPressed, so it takes the
     * same fragment check as the hardware back key.
     */
    protected void initMenu() {
        TextView left = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.setText(getResources().getString(R.string.cancel));
        left.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        left.setCompoundDrawables(null, null, null, null);

        // The right other-methods button is added only when the shared device-type JSON parses and
        // lists at least two link modes; a null bean, a null list, or zero or one mode all return
        // with toolBarTextView left null.
        DeviceTypeBean deviceType = JSONObject.parseObject(SharedDataStore.getString("wrapper_device_type_config_json"), DeviceTypeBean.class);

        if (deviceType == null) {
            return;
        }
        List<Integer> linkModes = deviceType.getLinkModes();

        if (linkModes == null) {
            return;
        }

        if (linkModes.size() == 0 || linkModes.size() == 1) {
            return;
        }

        toolBarTextView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOtherModeByCamera();
            }
        });
        toolBarTextView.setText(this.getString(R.string.ipc_connect_other_methods));
        toolBarTextView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title_second));
    }

    protected void goToOtherModeByCamera() {
        // If the opened activity finishes with result ACTIVITY_BACK, onActivityResult closes this
        // screen as well.
        ActivityNavigator.startActivityForResult(this, new Intent(this, ConfigOtherModelActivity.class), ACTIVITY_BACK, 0, false);
    }

    @Override
    public void setTvTip(String wifiDisplayName, String wifiSsid) {
        mNextButton.setText(wifiDisplayName);
    }

    @Override
    public void setScrollBottomTip(String helpTip) {
        mTvScrollBottomTip.setText(helpTip);
    }

    /**
     * Adds into ll_main with no animation and no back stack entry; a second fragment with the same
     * toString() replaces the earlier map entry. commitAllowingStateLoss lets the add go through
     * even after state has been saved.
     */
    public void addFragment(BaseFragment fragment) {
        mFragments.put(fragment.toString(),fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main, fragment, fragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // -1 selects the default container R.id.ll_main.
        addFragment(fragment,
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    /**
     * 调用FragmentMannager 删除所有记录的fragment
     */
    @Override
    public void clearFragments() {
        // Removes each tracked fragment that is found by tag and not detached, and drops its map
        // entry; entries whose fragment is missing or detached stay in mFragments, and a null list
        // from the manager skips everything.
        FragmentManager fragmentManager=getSupportFragmentManager();
        List<Fragment> fragments=fragmentManager.getFragments();
        if(fragments!=null){

            L.d(TAG,"fragment size:"+fragments.size());
            Iterator<Map.Entry<String,BaseFragment>> iterator=mFragments.entrySet().iterator();
            while (iterator.hasNext()){
                Fragment  fragment=fragmentManager.findFragmentByTag(iterator.next().getKey());
                if(fragment!=null&&!fragment.isDetached()) {
                     fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                     iterator.remove();
                }
            }

        }
    }


    public void addFragment(BaseFragment fragment, @AnimRes int enter, @AnimRes int exit,
                            @AnimRes int popEnter, @AnimRes int popExit,int container) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Custom animations apply to the operations added after them, so they are set before the
        // add.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);

        mFragments.put(fragment.toString(),fragment);
        // -1 is the sentinel for R.id.ll_main; any other value is used as the container view id.
        if(container==-1) {
            transaction.add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
        } else {
            transaction.add(container, fragment, fragment.toString()).commitAllowingStateLoss();
        }
    }

    /**
     * The next button and the help text share mOnClickListener, which routes by view id.
     */
    private void initView() {
        mConfigTipView = findViewById(R.id.config_tip_content);
        mIvStatusTip = findViewById(R.id.status_light_imageview);
        mTvScrollBottomTip = findViewById(R.id.tv_config_device_tip);
        mNextButton = findViewById(R.id.status_light_option);
        mNextButton.setOnClickListener(mOnClickListener);
        mTvHelpTip = findViewById(R.id.tv_config_device_help);
        mTvHelpTip.setOnClickListener(mOnClickListener);
    }

    private void initPresenter() {
        mPresenter = getPresenter(this, this);
    }

    /**
     * Called once from onCreate, with this activity as both the context and the view.
     */
    public abstract BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView);

    /**
     * Back key and the cancel button both go through cancelConfigFlow so a fragment can keep the
     * user on the page.
     */
    @Override
    public void onBackPressed() {
        cancelConfigFlow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks each tracked, attached fragment through onBackDown; the first one returning false ends
     * the walk with false. Returns true when every fragment returns true, when none is found, or
     * when the manager's list is null. Example: A returns true and B false, so the result is
     * false.
     */
    private boolean canBackPressed(){
        FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> fragments=fragmentManager.getFragments();
        if(fragments!=null){
            L.d(TAG,"fragment size:"+fragments.size());
            Iterator<Map.Entry<String,BaseFragment>> iterator=mFragments.entrySet().iterator();
            while (iterator.hasNext()){
                BaseFragment  fragment=(BaseFragment) fragmentManager.findFragmentByTag(iterator.next().getKey());
                if(fragment!=null&&!fragment.isDetached()) {
                    if (fragment.onBackDown()) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }

        }
        return true;
    }


    @Override
    public void cancelConfigFlow() {
        // If a fragment kept the back press, the activity stays; otherwise the superclass back
        // handling runs.
        if(!canBackPressed()) return;

        L.d(TAG, "backStackEntryCount: " + getSupportFragmentManager().getBackStackEntryCount());
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        mFragments.clear();
        clearFragments();
        // Unregistering here, before the superclass teardown, means no bus events reach the
        // destroyed activity.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void exit() {
        finish();
    }

    public void showButtonLoading(boolean visible) {
        mNextButton.setLoading(visible);
    }

    /**
     * Overload that passes flag and removeCurrentActivity straight to ActivityNavigator.
     */
    public void startActivityForResult(Intent intent, int requestCode, int flag, boolean removeCurrentActivity) {
        ActivityNavigator.startActivityForResult(this, intent, requestCode, flag, removeCurrentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks resultCode, not requestCode, so any launched activity that returns ACTIVITY_BACK
        // closes this screen, as ConfigOtherModelActivity does after switching modes.
        if (ACTIVITY_BACK == resultCode) {
            finish();
        }
    }

    @Override
    public void hideConfigTipsView() {
        mConfigTipView.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();

    }


    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
         finish();
    }

    @Override
    public void onEvent(DeviceConfigFinishEvent resultEvent) {
        finish();

    }


}
