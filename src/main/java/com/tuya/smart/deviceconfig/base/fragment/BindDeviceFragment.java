/*
 * Inflates the progress layout, then, once the view exists, asks the subclass for its presenter
 * and starts pairing. The presenter reports back through showProgress, showStep and
 * showSuccessView, and it is released when the fragment is destroyed.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BindDevicePresenter;

/**
 * The bind progress page of a pairing wizard: the percentage and the three steps (device found,
 * registered in the cloud, initialized); the mode's presenter runs the pairing.
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    protected Activity mActivity;
    protected BindDevicePresenter mPresenter;
    private TextView mTvProgress;
    /**
     * Step labels in order: found, registered, initialized. Index i is step i+1.
     */
    private TextView[] mSteps;

    protected abstract BindDevicePresenter initPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.config_fragment_bind_device, container, false);
        mTvProgress = view.findViewById(R.id.tv_bind_progress);
        mSteps = new TextView[]{view.findViewById(R.id.tv_bind_step_find), view.findViewById(R.id.tv_bind_step_register),
                view.findViewById(R.id.tv_bind_step_init)};
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreateView so that every view field is already set before
        // pairing starts.
        mPresenter = initPresenter();
        mPresenter.startConfig();
    }

    @Override
    public void showProgress(int percent) {
        mTvProgress.setText(percent + "%");
    }

    @Override
    public void showStep(int step) {
        // step is the number of steps reached, from 0 to 3. For example, showStep(2) colours the
        // found and registered labels. Labels are only ever coloured, never reset to the undone
        // colour.
        for (int i = 0; i < step; i++) {
            mSteps[i].setTextColor(getResources().getColor(R.color.config_step_done));
        }
    }

    @Override
    public void showSuccessView() {
        showProgress(100);
        // Passing the array length (3) marks every step done.
        showStep(mSteps.length);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onViewCreated ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
