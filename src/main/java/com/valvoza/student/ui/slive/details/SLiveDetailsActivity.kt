/*
 * Shows the details page of a live session and keeps it in step with the server. initData copies
 * the launch extras into the presenter, sets up the views and the countdown controller, resets the
 * page state and then observes the presenter. Each details result is stored for sharing, switches
 * the page to its content view and is passed to state.updateState. Errors switch the page to its
 * error view. onStart, the retry action and the end of the countdown all call
 * presenter.getLiveDetails(), so the details are fetched again each time the page becomes visible.
 * The companion start function launches the page with the extras that initData reads.
 */
package com.valvoza.student.ui.slive.details

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProviders

import app.account.store.AccountManager
import app.analytics.trackGlobalEvent
import app.ext2.StatusBarUtils
import app.ext2.observe
import app.ext2.onClick
import app.ext2.post
import app.ext2.setFakeBold
import app.popup.filter.FilterProvider
import app.touch.countdown.CountDownListener
import app.analytics.trackViewPage

import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.base.tools.app.optional as getOptionalExtra
import com.valvoza.base.tools.app.getRequiredExtra
import com.valvoza.base.tools.app.initCatching as initCatchingWithFeedback
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.statistics.XiaoBigDataObserver
import com.valvoza.merchant.core.ui.share.CourseShareUtils
import com.valvoza.student.ui.slive.liveroom.components.handleFromSubscribe
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.api.LiveInfoIdentifier
import slive.details.model.SLiveDetailsModel
import com.valvoza.student.ui.slive.widget.countdown.SLiveCountDownController
import com.valvoza.student.ui.slive.widget.countdown.SLiveCountDownView

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements CountDownListener so the countdown controller created in initData can report ticks
 * and its end back to this activity.
 */
class SLiveDetailsActivity : BaseActivity(), CountDownListener, FilterProvider {

    /**
     * lateinit: it is read by the details observer and the enter button, and reading it before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var state: SLiveDetailsState
    internal lateinit var countDown: SLiveCountDownController
    /**
     * Holds the latest details from the presenter. It stays null until the first result arrives,
     * so the share button does nothing before then.
     */
    private var sLiveDetailsModel: SLiveDetailsModel? = null
    /**
     * Obtained through ViewModelProviders, so the instance is kept in this activity's
     * ViewModelStore and survives configuration changes. Its ids are set in initData before any
     * fetch.
     */
    internal val presenter by lazy {
        ViewModelProviders.of(this).get(SLiveDetailsPresenter::class.java)
    }

    override fun initData() {
        initCatchingWithFeedback {
            super.initData()

            //状态栏处理
            StatusBarUtils.setTranslucent(this)
            // Both the badge layout and the title bar are fitted below the translucent status bar
            // set on the line above.
            val aBadgeLayout = findViewById<ConstraintLayout>(R.id.badgeLayout)
            StatusBarUtils.fitStatusBar(this, aBadgeLayout)
            val aTitleBar = findViewById<ConstraintLayout>(R.id.titleBar)
            StatusBarUtils.fitStatusBar(this, aTitleBar)

            trackGlobalEvent("enter_livePlayDetailPage")
            trackGlobalEvent("enter_course_detail", Pair("type", "live"))

            this.trackViewPage("page_id" to "C#app#alive#alive_room", "page_name" to "直播间页面",
                "page_path" to "C端#APP#直播#直播间页面"
            )

            //参数初始化
            presenter.appId = getRequiredExtra(APP_ID_KEY)

            presenter.resourceId = getRequiredExtra(RESOURCE_ID_KEY)

            presenter.contentAppId = getRequiredExtra(CONTENT_APP_ID_KEY)

            presenter.parentInfo = getOptionalExtra(PARENT_INFO_KEY)

            // Required here because start always puts this flag, with false as its default.
            val isFromSubscribe = getRequiredExtra<Boolean>(IS_FROM_SUBSCRIBE_KEY)

            // Only when arriving from a subscription: a toast, or the dialog that opens notification settings.
            handleFromSubscribe(isFromSubscribe)
            initDetailsView()

            //倒计时控制器
            val aCountDownView = findViewById<SLiveCountDownView>(R.id.countDownView)
            countDown = SLiveCountDownController(this, aCountDownView, this)

            // 状态管理器
            SLiveDetailsState.reset(this)

            // The model is stored before updateState runs, so the share button already sees the
            // same data the state was built from.
            presenter.liveDetailsLiveData.observe(this) {
                sLiveDetailsModel = it.data
                stateViewContent()
                state.updateState(this, it.data)
            }

            // The error view offers a retry, which reaches onStateViewRetryListener and fetches
            // the details again.
            presenter.errors.observe(this) {
                stateViewError(it.code, it.errorMsg)
            }

            //进入页面时设置数据状态为"loading"
            stateViewLoading()

            XiaoBigDataObserver(this,presenter.appId)

        }
    }

    private fun initDetailsView() {

        // 返回按钮
        findViewById<ImageView>(R.id.btnBack).onClick {
            finish()
        }
        //课名
        findViewById<TextView>(R.id.titleDetails).setFakeBold()
        // 立即进入按钮
        findViewById<ShapeTextView>(R.id.btnEnterLiveRoom).onClick {
            state.enterLiveRoom(this)
        }
        // Deferred with post rather than run immediately during setup.
        post {
            BadgeLayoutZoomController.adjust(this)
        }
        findViewById<ImageView>(R.id.share).onClick {
            val detailModel = sLiveDetailsModel
            if (detailModel != null) {
                val shareTitle = detailModel.customShareInfo.share_title
                val shareCopy = detailModel.customShareInfo.share_desc
                val shareImage = detailModel.customShareInfo.share_img_url
                val image = detailModel.coverUrl ?: ""
                val shareQrcode = detailModel.courseUrl
                val avator = AccountManager.getAccountInfo().avatar
                val nickname = AccountManager.getAccountInfo().nickname
                val name = detailModel.title ?: ""
                val shopName = detailModel.shopInfo.shop_name
                // Divides the raw price by 100: a price of 1990 gives 19.9, and a null price gives
                // 0.
                val price = (detailModel.price?.toFloat() ?: 0f) / 100
                // The line price is converted to Int before the float division. A null value gives
                // 0.
                val linePrice = (detailModel.linePrice?.toInt()?.toFloat() ?: 0f) / 100
                val shareModel = CourseShareUtils.CourseShareModel(
                    shareImage, shareTitle, shareCopy, shareQrcode, avator,
                    nickname, name, image, shopName, price, linePrice
                )
                CourseShareUtils.share(
                    shareModel,
                    CourseShareUtils.TrackInfo(
                        pageId = "C#app#alive#alive_room",
                        pageName = "直播间页面",
                        pagePath = "C端#APP#直播#直播间页面",
                        courseType = "直播",
                        resourceId = presenter.resourceId
                    )
                )
            }
        }
    }

    override val isFilterAvailable: Boolean
        get() = super.isFilterAvailable

    override fun isStateViewDefaultLoading() = false

    /**
     * When the countdown finishes, the page shows loading and fetches the details again.
     * autoEnterLiveRoom is set so the fresh result can lead straight into the room.
     */
    override fun onCountDownEnd() {
        stateViewLoading()
        presenter.getLiveDetails()
        autoEnterLiveRoom = true
    }

    /**
     * Adds nothing to the default handling of each tick.
     */
    override fun onCountDownTick(millisUntilFinished: Long, interval: Long) {
        super.onCountDownTick(millisUntilFinished, interval)
    }

    /**
     * Keeps the base retry behaviour, then requests the details again.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.getLiveDetails()
    }

    /**
     * Runs on the first start and on every return to the foreground, so the details are always
     * fetched again.
     */
    override fun onStart() {
        super.onStart()
        presenter.getLiveDetails()
    }

    /**
     * Internal and mutable so the state logic in this package can read and change it. It only
     * becomes true when the countdown ends.
     */
    internal var autoEnterLiveRoom = false

    override fun getLayoutId() = R.layout.slive_activity_details

    override fun onDestroy() {
        super.onDestroy()
        // The WebView showing the details content is destroyed explicitly when the activity is
        // destroyed.
        findViewById<WebView>(R.id.detailsContent).destroy()
    }

    companion object {

        const val APP_ID_KEY = "appId"

        const val RESOURCE_ID_KEY = "resourceId"

        const val CONTENT_APP_ID_KEY = "contentAppId"

        const val IS_FROM_SUBSCRIBE_KEY = "isFromSubscribe"

        const val PARENT_INFO_KEY = "parentInfo"

        fun start(
            activity: Activity,
            appId: String,
            resourceId: String,
            contentAppId: String = "",
            isFromSubscribe: Boolean = false,
            parentInfo: LiveInfoIdentifier? = null
        ) {
            // Every key is always put. contentAppId defaults to an empty string, so
            // getRequiredExtra still finds it, while parentInfo may be null and is read back with
            // the optional getter.
            AnkoInternals.internalStartActivity(
                activity,
                SLiveDetailsActivity::class.java,
                arrayOf(
                    APP_ID_KEY to appId,
                    RESOURCE_ID_KEY to resourceId,
                    CONTENT_APP_ID_KEY to contentAppId,
                    IS_FROM_SUBSCRIBE_KEY to isFromSubscribe,
                    PARENT_INFO_KEY to parentInfo
                )
            )
        }
    }
}
