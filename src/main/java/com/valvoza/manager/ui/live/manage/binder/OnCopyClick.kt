/*
 * Handles the copy button by opening the live editor with createType 2 for the item's aliveId.
 * When the editor reports an enabled result, that result is pushed into the list screen. For the
 * trial product type, it first asks the presenter for the shop's live qualification inside the
 * activity's lifecycle scope, and opens the editor only while the created count is below the
 * limit. Other product types go straight to the editor with a duration of 0. Results reach the
 * screen either as a posted event or through LiveManageActivity.updateView, depending on
 * useFragment.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.ToastUtils
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import app.ext2.Event
import app.ext2.EventPoster
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.LiveManageActivity
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import kotlinx.coroutines.launch

/**
 * 点击复制按钮：
 * 1、试用版调用接口获取资格认证，判断是否达到可创建上限
 * 2、跳转直播编辑页面，返回后更新 UI
 */
internal class OnCopyClick(
    private val fragment: BaseFragment,
    private val activity: AppCompatActivity,
    private val presenter: LiveListPresenter,
    private val useFragment: Boolean,
) : (LiveItem, Int) -> Unit {
    override fun invoke(item: LiveItem, position: Int) {
        onCopyClick(item, position)
    }

    private fun onCopyClick(item: LiveItem, position: Int) {
        SensorsHelper.trackEvent(2, 8)
        AnalyticsTracker.trackClick("live#manage_live_page", "复制")
        // Only a fragment that implements IStateChangeView gets its state view reset on failure;
        // otherwise a failure shows only a toast.
        val stateChangeView = if (fragment is IStateChangeView) {
            fragment
        } else {
            null
        }
        when (ShopInfoManager.getProductType()) {
            "试用版" -> {
                activity.lifecycleScope.launch {
                    val (info, failure) = presenter.getAliveQualification("APP_ID_PLACEHOLDER")
                    info?.let {
                        // If maxCount is null, nothing happens: no editor and no toast. A null
                        // currentCount counts as 0, so with maxCount 3 a count of 2 opens the
                        // editor while a count of 3 shows the upgrade toast.
                        it.maxCount?.toInt()?.let { max ->
                            // 未达到可创建上限时跳转编辑，否则提示升级
                            if ((it.currentCount ?: 0) < max) {
                                LiveUIAPi.jumpCreateLive(
                                    aliveId = item.aliveId,
                                    liveDuration = it.createType,
                                    createType = 2
                                ) {
                                    // Inside this callback, it is the editor's result and shadows
                                    // the qualification info; only an enabled result updates the
                                    // list.
                                    if (it.enabled) {
                                        Logger.log("更新UI")
                                        if (useFragment) {
                                            // This posts with the coroutine scope as the sender,
                                            // whereas the non-trial branch posts with the
                                            // fragment.
                                            EventPoster.post(this@launch, Event(1286148294, it))
                                        } else {
                                            (activity as? LiveManageActivity)
                                                ?.updateView(it)
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.show("试用版仅支持创建${it.maxCount}场直播，如需继续创建请前往升级店铺")
                            }
                        }
                    }
                    // Info and failure are checked separately; on failure the state view returns
                    // to content before the toast shows the error message.
                    failure?.let { error ->
                        stateChangeView?.stateViewContent()
                        ToastUtils.show("获取资格认证失败:${error.message}")
                    }
                }
            }

            else -> {
                LiveUIAPi.jumpCreateLive(
                    aliveId = item.aliveId,
                    liveDuration = 0,
                    createType = 2,
                ) {
                    if (it.enabled) {
                        Logger.log("更新UI")
                        if (useFragment) {
                            EventPoster.post(fragment, Event(1286148294, it))
                        } else {
                            (activity as? LiveManageActivity)
                                ?.updateView(it)
                        }
                    }
                }
            }
        }
    }
}
