/*
 * Tracks whether a fragment is really on screen and turns lifecycle and visibility-hint callbacks
 * into two hooks: onFirstVisible, which runs at most once between resets, and onVisibilityChanged.
 * onViewCreated fires both hooks if the hint is already true when the view arrives. After that,
 * setUserVisibleHint handles hint changes and onHiddenChanged handles hide/show. Real visibility
 * needs the user flag, the hint and isVisible, and walks up through parent fragments. The hide,
 * resume, pause, view-created and hint callbacks also report to the tracking helper.
 */
package com.valvoza.base.arch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class VisibilityAwareFragment extends Fragment {
  private View rootView;
  private boolean needsInitLoad;      // 控制 onFirstVisible 只调用一次
  private boolean visibleNotified;    // 创建视图时是否已通知过可见
  private boolean userVisible = true; // Fragment 显示的用户对外可见状态 (user-facing switch)

  /**
   * 真正意义上可见状态 (Actually visible switch)
   */
  private boolean isActuallyVisible() {
    // All three must hold; for example, with the hint true but the fragment hidden, isVisible() is
    // false and the result is false.
    if (userVisible && getUserVisibleHint() && isVisible()) {
      if (getParentFragment() == null) {
        return true;
      } else if (getParentFragment() instanceof VisibilityAwareFragment) {
        // Recursing means a nested fragment counts as visible only if every
        // VisibilityAwareFragment ancestor does too.
        return ((VisibilityAwareFragment) getParentFragment()).isActuallyVisible();
      } else {
        return getParentFragment().isVisible();
      }
    }
    return false;
  }

  /**
   * This runs in both onCreate and onDestroy, so a re-created instance gets onFirstVisible again
   * and holds no stale view.
   */
  private void resetState() {
    rootView = null;
    needsInitLoad = true;
    visibleNotified = false;
  }

  @Override
  @Nullable
  public Context getContext() {
    // Returns the hosting activity, so the result is null while the fragment is not attached.
    return getActivity();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    resetState();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    resetState();
  }

  @SensorsDataInstrumented
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    userVisible = !hidden;
    onVisibilityChanged(isActuallyVisible());
    FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
  }

  @SensorsDataInstrumented
  @Override public void onResume() {
    super.onResume();
    // After resume, the flag follows isVisible(), so a fragment that was hidden before resuming
    // stays not visible.
    userVisible = isVisible(); // 与当前 hide/show 状态同步
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override public void onStop() {
    super.onStop();
    // This only clears the flag; no onVisibilityChanged(false) is sent on stop.
    userVisible = false;
  }

  @SensorsDataInstrumented
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Each newly created view is kept and passed to super.
    if (rootView != view) {
      rootView = view;
      // 创建视图时已对用户可见,则立即通知
      if (getUserVisibleHint()) {
        // needsInitLoad is cleared after the call, so later hint changes skip onFirstVisible until
        // resetState runs.
        if (needsInitLoad) {
          onFirstVisible();
          needsInitLoad = false;
        }
        onVisibilityChanged(true);
        visibleNotified = true;
      }
    }
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @SensorsDataInstrumented
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Before a view exists the hooks are not called; the hint is only recorded by super and
    // reported to the tracker.
    if (rootView == null) {
      FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
      return;
    }
    // 视图创建之后才处理可见性变化
    if (needsInitLoad && isVisibleToUser) {
      onFirstVisible();
      needsInitLoad = false;
    }
    // Any hint change after view creation clears the flag, so isVisibleNotified reports only the
    // notification made in onViewCreated.
    if (visibleNotified) {
      visibleNotified = false;
    }
    userVisible = isVisibleToUser;
    onVisibilityChanged(isActuallyVisible());
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  public boolean isVisibleNotified() {
    return visibleNotified;
  }

  /**
   * Fragment 首次对用户可见时调用一次
   */
  public void onFirstVisible() { }

  /** 可见状态变化回调 */
  public void onVisibilityChanged(boolean visible) { }

  @SensorsDataInstrumented
  @Override
  public void onPause() {
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);
  }

  public void onCleanup() { }
}
