/*
 * A DialogFragment base class. Its show(activity, tag) method adds the fragment through
 * state-loss-tolerant transactions and skips the add when the fragment is already added or its
 * dialog is showing. Each lifecycle override calls super first and then forwards the event to the
 * Sensors Data fragment tracker.
 */
package com.cytato.liveui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    public void show(FragmentActivity activity, String tag){
        // If the activity is null or finishing, nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (ft != null) {
            // The removal is committed before the added-or-showing check below.
            ft.remove(this).commitAllowingStateLoss();
        }

        // Guards against adding the same instance twice when show is called repeatedly.
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            return;
        }
        // An IllegalStateException from these transaction calls is swallowed, so the dialog just
        // stays hidden.
        try {
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            ft.show(this);
        } catch (IllegalStateException e) {
            //java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
