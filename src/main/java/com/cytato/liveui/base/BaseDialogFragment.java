package com.cytato.liveui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import e.o.a.r_2;

public class BaseDialogFragment extends DialogFragment {

    public void show(FragmentActivity activity, String tag){
        // Returns without showing if there is no host or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        r_2 ft = activity.getSupportFragmentManager().j();
        if (ft != null) {
            ft.B(this).r();
        }

        // Already added or still showing, so a second call doesn't add another copy.
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            return;
        }
        // Adding after the host saved its state throws IllegalStateException; the show is then
        // dropped without notice.
        try {
            ft.k(this, tag);
            ft.r();
            ft.T(this);
        } catch (IllegalStateException e) {
            //java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
        }

    }

    /**
     * Each lifecycle override calls super first, then forwards the same arguments to the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
