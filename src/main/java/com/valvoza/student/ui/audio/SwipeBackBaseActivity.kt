/*
 * Base activity for vertical swipe-back screens that ties EventBus subscription to the activity
 * lifecycle. Its onCreate runs a fixed sequence: subscribe, set the layout, prepare the
 * multi-state view, then call initData for subclass setup.
 */
package com.valvoza.student.ui.audio

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import app.core.base.ext.eventbus.EventBusSubscriber
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.MultiStateView
import com.yangl.swipeback.ui.VerticalSwipeBackActivity

open class SwipeBackBaseActivity : VerticalSwipeBackActivity(), IStateChangeView, EventBusSubscriber {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 订阅EventBus
    registerEventBus(this)
    // 设置layout
    if (getLayoutId() != -1 && getLayoutId() != 0) {
      // Runs only when getLayoutId returns neither -1 nor 0, so subclasses keeping the default -1
      // must set their own content.
      setContentView(getLayoutId())
    }
    // Runs after setContentView, so state view setup and initData see the inflated layout.
    stateViewSetup(this)
    initData()
  }

  override fun onDestroy() {
    super.onDestroy()
    // 取消订阅EventBus
    unregisterEventBus(this)
  }

  override fun getStateView(): MultiStateView? {
    return getStateView(this)
  }

  protected open fun initData() {
    // no-op
  }

  protected open fun getLayoutId(): Int {
    return -1
  }

  /**
   * ViewModels are scoped to this activity, so repeated calls with the same class return the same
   * instance.
   */
  fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
    return ViewModelProviders.of(this).get(modelClass)
  }

}
