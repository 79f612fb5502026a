/*
 * Binds the mLLOtherStudent field of a GroupCustomScrollView to the LinearLayout with id
 * group_student_video_container, found under a source view, and nulls that field again on unbind.
 * Each binding can be unbound only once.
 */
package com.cytato.liveui.groupclass.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class GroupCustomScrollView_ViewBinding implements Unbinder {
  public GroupCustomScrollView target;

  @UiThread
  public GroupCustomScrollView_ViewBinding(GroupCustomScrollView target) {
    // Uses the target itself as the source, so the container must lie inside the scroll view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public GroupCustomScrollView_ViewBinding(GroupCustomScrollView target, View source) {
    this.target = target;

    target.mLLOtherStudent = Utils.findRequiredViewAsType(source, R.id.group_student_video_container, "field 'mLLOtherStudent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCustomScrollView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLOtherStudent = null;
  }
}
