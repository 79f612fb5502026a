/*
 * Sets TimerView's five view fields from views looked up by id in a source view, and unbind sets
 * them back to null. Utils.findRequiredViewAsType throws when a view is missing or has another
 * type.
 */
package com.cytato.liveui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class TimerView_ViewBinding implements Unbinder {
  public TimerView target;

  @UiThread
  public TimerView_ViewBinding(TimerView target) {
    // Uses the TimerView itself as the view the ids are looked up in.
    this(target, target);
  }

  @UiThread
  public TimerView_ViewBinding(TimerView target, View source) {
    this.target = target;

    target.mTvOne = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_one, "field 'mTvOne'", TextView.class);
    target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_two, "field 'mTvTwo'", TextView.class);
    target.mTvThree = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_three, "field 'mTvThree'", TextView.class);
    target.mTvFour = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_four, "field 'mTvFour'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.timer_iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOne = null;
    target.mTvTwo = null;
    target.mTvThree = null;
    target.mTvFour = null;
    target.mIvClose = null;
  }
}
