/*
 * Turns a live-session detail model into one of several singleton screen states and draws the
 * details page for that state. updateState chooses the state from the error flag, the availability
 * and password fields, and liveState. It stores the state on the activity and then has that state
 * run onUpdate with the activity as receiver. The state objects differ only in their constructor
 * flags (button visibility and text, countdown, auto-enter), except Password, which routes
 * enterLiveRoom through a password dialog before doEnterLiveRoom.
 */
package com.valvoza.student.ui.slive.details

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.analytics.trackGlobalEvent
import app.ext2.contextString
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.loadImageBlur
import app.common.base.ext.view.setupWebView
import app.ext2.visible
import app.ext2.getString2
import app.account.store.AccountManager
import app.analytics.trackEvent
import slive.details.model.SLiveDetailsModel
import slive.password.PasswordDialogLauncher
import app.common.util.convertDateFormat
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.ui.course.CourseShopInfoView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.SLiveRoomWebActivity
import com.valvoza.student.ui.slive.widget.countdown.SLiveCountDownView
import com.valvoza.student.ui.web.api.CourseDetailWebApi

/**
 * 根据不同直播状态展示不同页面 UI
 */
sealed class SLiveDetailsState(
    val actionButtonVisible: Boolean = true,
    val actionButtonText: String = getString2(R.string.slive_action_enter_live_room),
    val countDownVisible: Boolean = false,
    val shouldAutoEnterLiveRoom: Boolean = false
) {

    companion object {
        const val UNKNOWN_STATUS = -1

        /**
         * Placeholder model that reset passes through updateState, so the state reset ends in is
         * whatever updateState derives from these fields.
         */
        private val EMPTY_DATA = SLiveDetailsModel(null, null, null, 0, null, "", 2, -1, 0, havePassword = false)

        /**
         * Empty is assigned only to have a receiver for updateState, which then overwrites
         * activity.state with its own choice.
         */
        fun reset(activity: SLiveDetailsActivity) {
            activity.state = Empty
            activity.state.updateState(activity, EMPTY_DATA)
        }
    }

    private fun update(activity: SLiveDetailsActivity, data: SLiveDetailsModel) {
        activity.onUpdate(data)
    }

    /**
     * Reads the presenter's latest live-data value and does nothing when it or its data is null.
     * It logs an orientation event and a view event, then opens the live room page.
     */
    protected fun SLiveDetailsActivity.doEnterLiveRoom() {
        val data = presenter.liveDetailsLiveData.value
        if (data?.data != null) {
            val d = data.data!!
            if(d.isDorneTra)
            {// 竖屏直播
                trackGlobalEvent("enter_portrait_live_student")
            }else{
                trackGlobalEvent("enter_landscape_live_student")
            }
            val l_program = "cappapp"
            val c_user_id = AccountManager.getAccountInfo().userId
            val page_id = "cappapp70"
            val app_id = d.app_id
            val cmm1 = "直播"
            // Maps liveState to a tracking label: 0 is pending, 1, 2 and 4 are in class, 3 is
            // ended, and any other value gives an empty string. For example, 2 gives "上课中".
            val cmm2 = when (d.liveState) {
                0 -> "待开课"
                1 -> "上课中"
                2 -> "上课中"
                3 -> "已结束"
                4 -> "上课中"
                else -> ""
            }
            trackEvent(
                "APP12001_stu_view_live",
                "l_program" to l_program,
                "c_user_id" to c_user_id,
                "page_id" to page_id,
                "app_id" to app_id,
                "cmm1" to cmm1,
                "cmm2" to cmm2,

            )
            // overridePendingTransition(0, 0) right after the start call turns off the transition
            // animation for the new page.
            SLiveRoomWebActivity.start(this, presenter.appId, d.liveWebUrl, d.title)
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Open so Password can put a dialog in front of the actual entry.
     */
    open fun enterLiveRoom(activity: SLiveDetailsActivity) {
        activity.doEnterLiveRoom()
    }

    /**
     * Runs as an extension on the activity, so view lookups and countDown resolve on the activity,
     * while the visibility flags and button text come from this state object.
     */
    protected open fun SLiveDetailsActivity.onUpdate(data: SLiveDetailsModel) {
        // 标题
        findViewById<TextView>(R.id.titleView).text = data.title

        // 店铺信息
        findViewById<CourseShopInfoView>(R.id.shopInfoLay).visibility = View.VISIBLE
        // The click lambda captures this render's data, so the shop that opens is the one from the
        // latest update.
        findViewById<CourseShopInfoView>(R.id.shopInfoLay).setShopInfo(
            data.shop_name,
            data.shop_logo,
            data.shop_info,
            data.display_resources_count
        ) {
            onShopInfoClick(data)
        }

        // 封面
        findViewById<QMUIRadiusImageView2>(R.id.cover).loadImage(
            data.coverUrl,
            R.mipmap.appui_def_image_rect,
            R.mipmap.appui_def_image_rect
        )
        findViewById<ImageView>(R.id.coverBg).loadImageBlur(data.coverUrl)

        // 播放量
        if (data.playCount > 0) {
            findViewById<TextView>(R.id.playCount).visible()
            findViewById<TextView>(R.id.playCount).text = String.format(
                this.contextString(R.string.slive_details_play_count),
                data.playCount
            )
        } else {
            findViewById<TextView>(R.id.playCount).gone()
        }

        // 开始时间
        data.startTime.takeIf { it?.isNotEmpty() == true }?.let { startTime ->
            findViewById<TextView>(R.id.startTime).visible()
            findViewById<TextView>(R.id.startTime).text = String.format(
                this.contextString(R.string.slive_details_start_time),
                startTime.convertDateFormat()
            )
        } ?: findViewById<TextView>(R.id.startTime).gone()

        // 直播详情
        data.details.takeIf { it?.isNotEmpty() == true }?.let {
            findViewById<WebView>(R.id.detailsContent).visible()
            CourseDetailWebApi.loadContent(
                findViewById(R.id.liveVideoWrap),
                findViewById(R.id.detailsContent),
                it
            )
        } ?: findViewById<WebView>(R.id.detailsContent).gone()

        // setupWebView runs on every update, even when the details view was just hidden, and
        // receives details through a lambda.
        findViewById<WebView>(R.id.detailsContent).apply {
            setupWebView { data.details }
        }

        // 操作按钮
        if (actionButtonVisible) {
            findViewById<QMUIFrameLayout>(R.id.actionButtonLayout).visible()
            findViewById<ShapeTextView>(R.id.btnEnterLiveRoom).text = actionButtonText
        } else {
            findViewById<QMUIFrameLayout>(R.id.actionButtonLayout).gone()
        }

        // 倒计时
        val startTimeInSeconds = data.countDownTimeSeconds
        // The countdown shows only when the state asks for it and isValidSeconds accepts the
        // value. In every other case it is hidden and stopped, so a timer from an earlier
        // NotStarted render does not keep running.
        if (countDownVisible && SLiveCountDownView.isValidSeconds(startTimeInSeconds)) {
            findViewById<SLiveCountDownView>(R.id.countDownView).visible()
            countDown.update(startTimeInSeconds)
        } else {
            findViewById<SLiveCountDownView>(R.id.countDownView).gone()
            countDown.stop()
        }

        // autoEnterLiveRoom is a one-shot activity flag, cleared on the first update that sees it
        // even when this state does not auto-enter. For example, if the first update lands in
        // Empty, a later Playing update will not auto-enter.
        if (autoEnterLiveRoom) {
            autoEnterLiveRoom = false
            if (shouldAutoEnterLiveRoom) {
                enterLiveRoom(this)
            }
        }
    }

    /** The shop card opens the shop's home page. */
    private fun onShopInfoClick(data: SLiveDetailsModel) {
        ShopMainUIApi.jumpShopMainDetail(data.app_id)
    }

    /**
     * Checks in priority order: error first, then the password gate, then liveState. For example,
     * liveState 0 with countDownTimeSeconds 120 gives NotStarted, while 0 with 0 gives Playing.
     * liveState 3 with lookbackState 1 gives Playback, and any unlisted liveState gives Error.
     */
    fun updateState(activity: SLiveDetailsActivity, data: SLiveDetailsModel, isError: Boolean = false) {
        activity.state = if (isError) {
            Error
        } else {
            // 需要密码且不可直接进入
            if (!data.available && data.havePassword) {
                Password
            } else {
                when (data.liveState) {
                    UNKNOWN_STATUS -> Empty
                    0 -> if (data.countDownTimeSeconds > 0L) NotStarted else Playing
                    1, 2, 4 -> Playing
                    3 -> if (data.lookbackState == 1) Playback else Finished
                    else -> Error
                }
            }
        }
        // Renders through the newly chosen object, not through this one, so the new state's flags
        // and overrides apply.
        activity.state.update(activity, data)
    }

    /**
     * Hides the action button, so nothing can be entered from this state.
     */
    object Empty : SLiveDetailsState(
        actionButtonVisible = false
    )

    object Error : SLiveDetailsState(
        actionButtonVisible = false
    )

    /**
     * Auto-enter stays false here, so an auto-enter update never pops the password dialog by
     * itself.
     */
    object Password : SLiveDetailsState(
        actionButtonText = getString2(R.string.slive_action_enter_password)
    ) {
        /**
         * The dialog callback runs doEnterLiveRoom, which reads the presenter's current data at
         * that moment.
         */
        override fun enterLiveRoom(activity: SLiveDetailsActivity) {
            PasswordDialogLauncher.showPasswordDialog(
                activity,
                activity.presenter.appId,
                activity.presenter.resourceId,
                activity.presenter.contentAppId,
                { activity.doEnterLiveRoom() }
            )
        }
    }

    /**
     * Finished still shows a button and auto-enters, so it opens the live room page like the
     * playing states.
     */
    object Finished : SLiveDetailsState(
        actionButtonText = getString2(R.string.slive_action_live_finished),
        shouldAutoEnterLiveRoom = true
    )

    /**
     * NotStarted is the only state with the countdown, and it keeps the default enter-live-room
     * button text.
     */
    object NotStarted : SLiveDetailsState(
        countDownVisible = true,
        shouldAutoEnterLiveRoom = true
    )

    object Playback : SLiveDetailsState(
        actionButtonText = getString2(R.string.slive_action_enter_playback),
        shouldAutoEnterLiveRoom = true
    )

    object Playing : SLiveDetailsState(
        shouldAutoEnterLiveRoom = true
    )
}
