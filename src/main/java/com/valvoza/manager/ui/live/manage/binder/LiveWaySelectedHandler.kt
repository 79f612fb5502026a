/*
 * Runs the action for the live way chosen in LiveGotoDialog, switching on LiveWayItem.type. Each
 * known type logs two analytics events first. Types 1, 4 and 5 put the fragment into a loading
 * state and observe a presenter request for the item's aliveId, handing the result to a matching
 * result handler that ends that state. Type 2 opens a WeChat mini program page, and type 3 shows a
 * fixed download link. Any other type does nothing.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import app.ext2.observe
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.sdk.common.wechat.WechatMiniProgramApi
import com.valvoza.base.log.Logger
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.dialog.LiveWayItem
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.ui.sensors.SensorsHelper

/**
 * 直播方式选择处理器
 */
class LiveWaySelectedHandler(
    private val fragment: BaseFragment,
    private val presenter: LiveListPresenter,
    private val liveItem: LiveItem,
    private val activity: AppCompatActivity
) : (LiveWayItem) -> Unit {
    override fun invoke(liveWayItem: LiveWayItem) {
        when (liveWayItem.type) {
            1 -> {
                SensorsHelper.trackEvent(2, 14)
                AnalyticsTracker.track(
                    pageName = "live#manage_live_page",
                    btnName = "开播链接"
                )

                (fragment as? IStateChangeView)?.stateViewLoading()
                // The request is observed against the activity, and LiveLinkResultHandler is what
                // moves the fragment out of the loading state set just above.
                presenter.getInviteShortUrlLive(
                    liveItem.aliveId
                ).observe(activity, LiveLinkResultHandler(
                        fragment = fragment,
                        activity = activity,
                        liveWayItem = liveWayItem
                    )
                )
            }

            2 -> {
                SensorsHelper.trackEvent(2, 15)
                AnalyticsTracker.track(
                    pageName = "live#manage_live_page",
                    btnName = "鹅直播小程序"
                )

                // The scene parameter embeds the aliveId: for example, aliveId a1 gives
                // scene=1-a1-0.
                val keyValue = "scene=1-${liveItem.aliveId}-0"
                // Only mode 2 gets a room path, with orientation 0 picking the horizontal room
                // page and 1 the vertical one. Any other mode or orientation leaves the link
                // empty, and it is still logged and launched.
                val link = if (liveItem.mode == 2) {
                    when (liveItem.orientation) {
                        0 -> {
                            "/pages/liveHorizontalPage/aliveroom_hor?${keyValue}"
                        }
                        1 -> {
                            "/pages/liveVerticalPage/alive_room?${keyValue}"
                        }
                        else -> {
                            ""
                        }
                    }
                } else {
                    ""
                }

                Logger.info("跳转鹅直播小程序链接：$link")
                // The path is passed on exactly as built, including when it is empty.
                WechatMiniProgramApi.launchMiniProgram("", link, null, null)
            }

            3 -> {
                SensorsHelper.trackEvent(2, 16)
                AnalyticsTracker.track(
                    pageName = "live#manage_live_page",
                    btnName = "小鹅通助手客户端"
                )

                // Debuggable builds show the internal-environment download address and other
                // builds the public one; the link is only displayed, not opened.
                val message = if (AppEnvironment.isDebuggable()) {
                    "http://admin.inside.liveshop.example/big_class/client_down?app_id=APP_ID_PLACEHOLDER#public"
                } else {
                    "https://admin.liveshop.example/big_class/client_down#public"
                }

                LiveItemBinderHelper.showLinkDialog(
                    activity = activity,
                    title = "网页链接",
                    message = message
                )
            }

            4 -> {
                SensorsHelper.trackEvent(2, 17)
                AnalyticsTracker.track(
                    pageName = "live#manage_live_page",
                    btnName = "网页端"
                )
                (fragment as? IStateChangeView)?.stateViewLoading()
                // Follows the same pattern as type 1, but the aliveId goes to the course-url
                // request and CourseLinkResultHandler shows the result in a dialog.
                presenter.getAliveUrlLive(
                    liveItem.aliveId
                ).observe(activity, CourseLinkResultHandler(
                        fragment = fragment,
                        activity = activity
                    )
                )
            }

            5 -> {
                SensorsHelper.trackEvent(2, 18)
                AnalyticsTracker.track(
                    pageName = "live#manage_live_page",
                    btnName = "OBS"
                )
                (fragment as? IStateChangeView)?.stateViewLoading()
                // The OBS request follows the same pattern; ObsLinkResultHandler shows the push
                // and play addresses together.
                presenter.getObsUrlLive(
                    liveItem.aliveId
                ).observe(activity, ObsLinkResultHandler(
                        fragment = fragment,
                        activity = activity
                    )
                )
            }
        }
    }
}
