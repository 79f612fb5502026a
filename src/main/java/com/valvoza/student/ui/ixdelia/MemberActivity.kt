/*
 * Shows a member column page. initData reads resourceId, shopId and contentAppId from the activity
 * arguments, wires the back button, pager and app-bar listener, then asks ColumnDetailPresenter to
 * load the column as type 5. The presenter answers in two ways. Through LiveData observed here,
 * goods go back to showGoods and failures become an error state view. Through callbacks registered
 * when the lazy presenter is created, showMember fills the head and the presentation fragment, and
 * showPagerState picks a state view. bindView runs before the load, so those callbacks are dropped
 * when the activity is destroyed.
 */
package com.valvoza.student.ui.ixdelia

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.activityArgument
import app.ext2.contextString
import app.ext2.loadImage
import app.ext2.onClick
import app.study.overlay.VideoFloatHost
import com.valvoza.base.tools.ext.bind
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.ixdelia.presenter.ColumnDetailPresenter
import kotlinx.android.synthetic.main.mc_activity_member.*
import ui.dp2px

/**
 * 会员专栏：the member's head (cover, title, introduction) over its presentation page; the head shrinks
 * as the app bar collapses (HeadScrollListener).
 */
class MemberActivity : BaseActivity(), VideoFloatHost {

    /** The head's top margin with the app bar expanded and collapsed. */
    val headViewMaxTop by lazy { dp2px(72f) }
    val headViewMixTop by lazy { dp2px(56f) }

    /**
     * Created with the activity and handed to both the pager and showMember, so content set later
     * reaches the fragment the pager shows.
     */
    private val presentFragment = IxdeLiaPresentFragment()

    /**
     * First read by presenter.bindView in initData, so the callbacks are set before any load
     * starts.
     */
    private val presenter by lazy {
        ViewModelProviders.of(this).get(ColumnDetailPresenter::class.java).apply {
            setOnGoodsLoaded(::showMember)
            setOnFailed(::showPagerState)
        }
    }

    override fun getLayoutId() = R.layout.mc_activity_member

    override fun initData() {
        StatusBarUtils.transparentStatusBar(this)
        // A missing or null argument becomes an empty string; a value of another type throws at
        // the cast.
        val resourceId = activityArgument("resourceId") as String? ?: ""
        val shopId = activityArgument("shopId") as String? ?: ""
        val contentAppId = activityArgument("contentAppId") as String? ?: ""
        presenter.bindView(this)
        iv_back.onClick { finish() }
        pager.bind(supportFragmentManager, presentFragment)
        mAppbarLayout.addOnOffsetChangedListener(HeadScrollListener(this))
        // A loaded response goes back into the presenter, which then drives showPagerState and
        // showMember through the callbacks.
        presenter.goodsData().observe(this, Observer { presenter.showGoods(it.data) })
        presenter.failureData().observe(this, Observer { stateViewError(it.errorCode, it.errorMsg) })
        // 5: the member goods type, as the callers that open this page name it
        presenter.loadColumn(shopId, resourceId, 5, contentAppId)
    }

    override fun getVideoFloatLayout(): FrameLayout = memberVideoWrap

    private fun showMember(
        orgContent: String?, imgUrl: String?, title: String?, isShowInfo: Boolean, info: String,
        shopName: String, shopLogo: String, shopDesc: String, learnPlanCount: Int, appId: String
    ) {
        presentFragment.setContentDetail(orgContent, title, info, isShowInfo, shopName, shopLogo, shopDesc, learnPlanCount, appId)
        imgUrl?.let { iv_icon.loadImage(it) }
        tv_title.text = title
        tv_info.text = info
    }

    /**
     * Codes come from the presenter: -1 means loading, 0 means content, 3004 means a deleted
     * resource and 5 means no network. Any other code, such as the 1 sent for a response without
     * data, shows the request-failed page.
     */
    private fun showPagerState(errorCode: Int) {
        when (errorCode) {
            -1 -> stateViewLoading()
            0 -> stateViewContent()
            3004 -> stateViewEmpty(R.mipmap.mc_course_off, contextString(R.string.mc_resource_delete))
            5 -> stateViewEmpty(R.mipmap.mc_ic_network_error, contextString(R.string.mc_network_disable))
            else -> stateViewEmpty(R.mipmap.mc_error_page, contextString(R.string.mc_request_fail))
        }
    }
}
