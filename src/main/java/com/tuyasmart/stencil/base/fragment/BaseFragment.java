package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: page name, back veto and closing the host screen.
 */
public class BaseFragment extends Fragment {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** Returns false to keep the host from going back. */
    public boolean onBackDown() {
        // The default lets the host go back; override it and return false to handle back yourself.
        return true;
    }

    public void finishActivity() {
        // getActivity is null once the fragment is detached, and then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
