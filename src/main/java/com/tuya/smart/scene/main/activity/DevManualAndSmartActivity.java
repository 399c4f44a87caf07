/*
 * Lists one device's or group's scenes in two two-column grids, tap-to-run and automations.
 * Loading and every click are delegated to ManualAndSmartPresenter, which calls back through
 * IManualAndSmartView. The entity id and group flag come from the launching Intent. setRecycler
 * runs once per list type and keeps that adapter so updateList can later patch or remove single
 * rows. An edit result comes back through onActivityResult with request code 909.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.DevManualAndSmartAdapter;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ManualAndSmartPresenter;

/**
 * A device's or group's scenes: its tap-to-run scenes and its automations.
 */
public class DevManualAndSmartActivity extends BaseActivity implements IManualAndSmartView {
    /**
     * Intent keys the launcher supplies; a missing group flag defaults to false.
     */
    public static final String EXTRA_ENTITY_ID = "extra_entity_id";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    private ManualAndSmartPresenter presenter;
    private DevManualAndSmartAdapter manualAdapter;
    private DevManualAndSmartAdapter smartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_dev_manual_and_smart);
        // The presenter is built first because the title on the next lines comes from it.
        presenter = new ManualAndSmartPresenter(this, this, getIntent().getBooleanExtra(EXTRA_IS_GROUP, false),
                getIntent().getStringExtra(EXTRA_ENTITY_ID));
        initToolbar();
        setTitle(presenter.getEntityName());
        presenter.loadScenes();
    }

    @Override
    public void setRecycler(List<SmartSceneBean> beans, final int type) {
        // Rows hand their position over as the view tag; the (int) cast below unboxes it, so each
        // tag must be an Integer.
        DevManualAndSmartAdapter adapter = new DevManualAndSmartAdapter(this, beans, type);
        // For tap-to-run, the main click goes to onItemClick and the page click opens the editor.
        // For automations, the main click toggles the enabled switch and the page click goes to
        // onItemClick.
        if (type == DevManualAndSmartAdapter.TYPE_MANUAL) {
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onItemClick((int) v.getTag(), type);
                }
            });
            adapter.setOnPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.editSceneAt((int) v.getTag());
                }
            });
            // Kept for updateList, which uses this field directly, so codes for a list come only
            // after that list has been set up.
            manualAdapter = adapter;
        } else {
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleSceneEnabled((int) v.getTag());
                }
            });
            adapter.setOnPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onItemClick((int) v.getTag(), type);
                }
            });
            smartAdapter = adapter;
        }
        // Any type other than TYPE_MANUAL goes to the automation grid.
        RecyclerView recycler = findViewById(type == DevManualAndSmartAdapter.TYPE_MANUAL ? R.id.rv_scene_manual : R.id.rv_scene_smart);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(adapter);
        // Setting either list hides the empty-state text; setNullPage shows it again.
        findViewById(R.id.tv_scene_empty).setVisibility(View.GONE);
    }

    /** 100 the automation's switch; an edited scene (type 2: 101, 104) or a deleted one (type 3: 102, 103). */
    @Override
    public void updateList(int position, SmartSceneBean bean, int code) {
        // Example: deleting the second tap-to-run scene arrives as position 1 with code 102.
        // manualAdapter drops that row, and the presenter then decides whether to show the empty
        // page.
        switch (code) {
            case 100:
                smartAdapter.updateBean(bean, position, DevManualAndSmartAdapter.ACTION_SMART_SWITCH_TURN);
                break;
            case 101:
                manualAdapter.updateBean(bean, position, DevManualAndSmartAdapter.ACTION_PAGE_UPDATE);
                break;
            case 104:
                smartAdapter.updateBean(bean, position, DevManualAndSmartAdapter.ACTION_PAGE_UPDATE);
                break;
            case 102:
                manualAdapter.deleteBean(position);
                presenter.checkEmptyPage();
                break;
            case 103:
                smartAdapter.deleteBean(position);
                presenter.checkEmptyPage();
                break;
            // Codes outside 100 to 104 are ignored.
            default:
                break;
        }
    }

    @Override
    public void setNullPage() {
        findViewById(R.id.tv_scene_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoPermissionDialog() {
        // The view only forwards; the presenter builds and shows the dialog.
        presenter.showPermissionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 909 with RESULT_OK reaches the presenter; a cancelled edit changes nothing.
        if (requestCode == 909 && resultCode == RESULT_OK) {
            presenter.onSceneResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
