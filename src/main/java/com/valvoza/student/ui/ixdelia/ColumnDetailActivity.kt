/*
 * Shows a column's detail page inside a collapsing app bar. initData reads the launch arguments,
 * binds the presenter ViewModel, builds a pager of an introduction fragment plus an optional
 * catalog page, and then asks the presenter to load the column. loadWebContent and showPagerState
 * are registered as the presenter's goods-loaded and failure callbacks, and LiveData observers
 * forward goods back to the presenter or show an error view. initViewPage must build fragments
 * before loadWebContent reads index 0. AppBarOffsetListener sorts each scroll offset into MIN, MAX
 * or MIDDLE and posts a StateRunnable that fades the header views and swaps the two back buttons.
 */
package com.valvoza.student.ui.ixdelia

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import ui.dpToPx
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.ixdelia.presenter.ColumnDetailPresenter
import com.valvoza.student.ui.ixdelia.utils.AppBarStateChangeListener
import app.study.overlay.VideoFloatHost
import app.ext2.StatusBarUtils
import app.ext2.activityArgument
import com.valvoza.base.tools.ext.bindWith
import app.ext2.contextString
import app.ext2.contextStringArray
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setFakeBold
import app.widget.view.util.TouchAreaUtils
import kotlinx.android.synthetic.main.mc_activity_column_detail.*

/**
 * 专栏详情页
 */
open class ColumnDetailActivity : BaseActivity() , VideoFloatHost {

    /** The goods type when the caller names none (the column hosts of alsara-ui and solnotec-ui). */
    protected open val defaultResourceType = -1

    var resourceId: String? = null
    var resourceType: Int? = null
    var shopId: String? = null
    var contentAppId: String? = null
    private var fragments: Array<Fragment?>? = null

    // Created lazily on first use in initData; ViewModelProviders scopes it to this activity, and
    // the two callbacks are registered once at creation.
    private val presenter by lazy {
        ViewModelProviders.of(this).get(ColumnDetailPresenter::class.java).apply {
            setOnGoodsLoaded(::loadWebContent)
            setOnFailed(::showPagerState)
        }
    }

    override fun getLayoutId() = R.layout.mc_activity_column_detail

    override fun initData() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.applyStatusBarPadding(this, rl_toolbar)
        // A missing argument falls back to an empty string, or to defaultResourceType for the
        // type, so the later !! reads in initViewPage and loadColumn never meet null.
        resourceId = activityArgument("resourceId") as String? ?: ""
        resourceType = activityArgument("resourceType") as Int? ?: defaultResourceType
        shopId = activityArgument("shopId") as String? ?: ""
        contentAppId = activityArgument("contentAppId") as String? ?: ""
        presenter.bindView(this)
        setupAppBar()
        iv_back.onClick { finish() }
        iv_back_black.onClick { finish() }
        // This runs before loadColumn so that fragments exists by the time the goods callback
        // casts its first element.
        initViewPage(resourceId!!)
        observeViewModel()
        tv_title.setFakeBold()
        // Tapping the title expands the app bar, posted so it runs after pending layout, and
        // reruns the presenter's stored retry action if there is one.
        tv_title.onClick {
            mAppbarLayout.post {
                mAppbarLayout.setExpanded(true, true)
            }
            presenter.getRetryAction()?.invoke()
        }
        presenter.loadColumn(shopId!!, resourceId!!, resourceType!!, contentAppId!!)
        // Both back icons get a 20dp larger hit area, because only one of them is visible at a
        // time.
        TouchAreaUtils.expandTouchArea(iv_back_black, dpToPx(20f))
        TouchAreaUtils.expandTouchArea(iv_back, dpToPx(20f))
    }

    private fun setupAppBar() {
        val state = AppBarOffsetListener()
        mAppbarLayout.addOnOffsetChangedListener(state)
    }


    /** The column's catalog, the page after the introduction; a page type without one has none. */
    protected open fun catalogFragment(resourceId: String): Fragment? = null

    private fun initViewPage(resourceId: String) {
        // listOfNotNull drops a null catalog, so the pager has one page by default and two when a
        // subclass returns a catalog fragment.
        fragments = listOfNotNull(
            IxdeLiaPresentFragment(),
            catalogFragment(resourceId)
        ).toTypedArray()
        val titleArray = contextStringArray(R.array.mc_column_detail)
        // bindWith pairs the fragments with the titles from the string array to label the pages.
        pager.bindWith(supportFragmentManager, fragments!!, titleArray)
    }


    // This is an unchecked cast, so asking for the wrong F throws ClassCastException at the
    // caller, not here.
    private fun <F : Fragment> getFragmentAt(index: Int): F = fragments!![index] as F

    private fun observeViewModel() {
        presenter.goodsData().observe(this, Observer {
            presenter.showGoods(it.data)
        })

        presenter.failureData().observe(this, Observer {
            stateViewError(it.errorCode, it.errorMsg)
        })
    }

    override fun getVideoFloatLayout(): FrameLayout = memberVideoWrap


    fun loadWebContent(
        orgContent: String?,
        imgUrl: String?,
        title: String?,
        isShowInfo: Boolean,
        info: String,
        shopName: String,
        shopLogo: String,
        shopDesc: String,
        learnPlanCount: Int,
        appId: String
    ) {
        // Index 0 is the only fragment, a IxdeLiaPresentFragment.
        getFragmentAt<IxdeLiaPresentFragment>(0).setContentDetail(
            orgContent,
            title,
            info,
            isShowInfo,
            shopName,
            shopLogo,
            shopDesc,
            learnPlanCount,
            appId
        )
        imgUrl?.let {
            iv_bg.loadImage(it)
        }
        title?.let {
            tv_title.text = it
        }
    }

    fun showPagerState(errorCode: Int) {
        // Each known code picks an image and message; for example, 3004 shows the course-off image
        // with the deleted text, and any unlisted code leaves the state view unchanged.
        when (errorCode) {
            -1 -> stateViewLoading()
            0 -> stateViewContent()
            1 -> stateViewEmpty(
                R.mipmap.mc_error_page,
                this.contextString(R.string.mc_request_fail)
            )
            2 -> stateViewEmpty(
                R.mipmap.mc_course_off,
                this.contextString(R.string.mc_resource_sold_out)
            )
            3 -> stateViewEmpty(
                R.mipmap.mc_course_off,
                this.contextString(R.string.mc_resource_sale_stop)
            )
            4 -> stateViewEmpty(
                R.mipmap.mc_course_off,
                this.contextString(R.string.mc_resource_stay_putaway)
            )
            3004 -> stateViewEmpty(
                R.mipmap.mc_course_off,
                this.contextString(R.string.mc_resource_delete)
            )
            5 -> stateViewEmpty(
                R.mipmap.mc_ic_network_error,
                this.contextString(R.string.mc_network_disable)
            )
        }
    }

    /**
     * 根据 AppBarLayout 滚动动画，判断显示隐藏返回标题
     */
    inner class AppBarOffsetListener : AppBarStateChangeListener() {

        internal fun showMiddleState(offset: Float) {
            // The midpoint swaps the two back icons; for example, an offset of 0.7 shows iv_back,
            // sets the title alpha to 0.7 and the toolbar alpha to 0.3.
            if (offset > .5f) {
                iv_back.visibility = View.VISIBLE
                iv_back_black.visibility = View.GONE
            } else {
                iv_back.visibility = View.GONE
                iv_back_black.visibility = View.VISIBLE
            }
            tv_title.alpha = offset
            rl_toolbar.alpha = 1 - offset
        }

        internal fun showMinState() {
            iv_bg.alpha = 1f
            rl_toolbar.alpha = 0f
            iv_back.visibility = View.GONE
            iv_back_black.visibility = View.GONE
            tv_title.alpha = 0f
        }

        internal fun showMaxState() {
            iv_bg.alpha = 0f
            rl_toolbar.alpha = 1f

            iv_back.visibility = View.VISIBLE
            iv_back_black.visibility = View.GONE
            tv_title.alpha = 1f
        }

        override fun stateRun(offset: Float, verticalOffset: Int) {
            // The AppBarLayout offset is 0 when fully expanded and grows negative as it collapses.
            // With totalScrollRange 300, an offset of -300 gives MIN, 0 gives MAX and -120 gives
            // MIDDLE. MIN is checked first, so a zero scroll range counts as MIN.
            val state = when {
                -verticalOffset >= mAppbarLayout.totalScrollRange -> AppBarStateChangeListener.State.MIN
                verticalOffset >= 0 -> AppBarStateChangeListener.State.MAX
                else -> AppBarStateChangeListener.State.MIDDLE
            }
            // The view changes are posted to the message queue instead of being applied inside the
            // offset callback itself.
            mAppbarLayout.post(StateRunnable(this, state, offset))
        }

    }
}
