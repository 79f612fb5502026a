/*
 * Shows a paged list of free courses for one app id, fetching pages through ShopMainPresenter and
 * opening a screen for each tapped item. initData wires everything in order: the refresh layout
 * and its footer, a MultiTypeAdapter with FreeLessonItemBinder, then a PagingController whose
 * refresh and load-more callbacks call the presenter. The presenter's LiveData results flow back
 * into that controller, which fills the list or reports errors. Integer event codes go out through
 * EventPoster, and code 273 arriving in onEvent restarts the refresh.
 */
package com.valvoza.student.ui.shopmain

import androidx.lifecycle.ViewModelProviders
import app.audio.ui.api.AudioLauncher
import app.solnotec.config.SolnoTecNavigator
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.argument as fragmentArgument
import com.valvoza.base.tools.ext.linear
import app.ext2.observeWith
import app.free.shop.detail.FreeCourseListItem
import app.imagetext.navigation.ImageTextNavigator
import app.alsara.route.jump.AlsaRaRoutes
import app.ixdelia.config.IxdeLiaNavigator
import org.jetbrains.anko.support.v4.withArguments
import app.analytics.trackAppClick
import app.util.ToastHelper
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.smartrefresh.GotoWechatShopDlg
import com.valvoza.merchant.core.ui.smartrefresh.ShopSmartLayoutFooter
import com.valvoza.student.ui.shopmain.adapter.FreeLessonItemBinder
import com.valvoza.student.ui.shopmain.presenter.ShopMainPresenter
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import kotlinx.android.synthetic.main.shopmain_fragment_free_course.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import slive.api.LiveDetailsJumper
import ui.refresh.PagingController

class FreeCourseFragment : BaseLazyFragment() {

    /**
     * Assigned only in initData, so any call that reaches it earlier, such as a retry before
     * initData, throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ShopMainPresenter
    private var refreshManager: PagingController? = null

    private var listAdapter: MultiTypeAdapter? = null
    /**
     * Read once in initData from APP_ID_KEY and then passed to every presenter call and navigation
     * target.
     */
    private var mAppId = ""

    companion object {
        const val APP_ID_KEY = "freeLessonAppId"

        /**
         * Keeping the id in the arguments lets it survive fragment recreation, since initData
         * reads it back from there.
         */
        fun newInstance(appId: String): FreeCourseFragment {
            return FreeCourseFragment().withArguments(APP_ID_KEY to appId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shopmain_fragment_free_course
    }

    /**
     * Returning true opts into the base class's event bus, which is the path that delivers events
     * to onEvent below.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initData() {
        // The ViewModel is scoped to this fragment, so it outlives configuration changes and its
        // LiveData can be observed below.
        presenter = ViewModelProviders.of(this).get(ShopMainPresenter::class.java)
        mAppId = fragmentArgument<String>(APP_ID_KEY) ?: ""
        rv_list.linear()
        context?.apply {
            srl_free_lesson.setRefreshFooter(ShopSmartLayoutFooter(this).also {
                it.setGotcClick {
                    // Tapping the footer button posts event 274, with the footer as the sender.
                    EventPoster.post(it, Event.of(274))
                }
            })

            // Loading more starts automatically on scroll, even when the first page does not fill
            // the screen, and the footer stays under the content once no more data remains.
            srl_free_lesson.setEnableLoadMore(true)
            srl_free_lesson.setEnableAutoLoadMore(true)
            srl_free_lesson.setEnableFooterFollowWhenNoMoreData(true)
            srl_free_lesson.setEnableLoadMoreWhenContentNotFull(true)
        }
        listAdapter = MultiTypeAdapter().also { adapter ->
            adapter.register(
                FreeCourseListItem::class.java,
                FreeLessonItemBinder().also {
                    // Forwards the tapped item and its adapter position to freeClick.
                    it.onClickFreeLesson = { lesson, position ->
                        freeClick(lesson, position)
                    }
                }
            )
            rv_list.adapter = adapter
        }
        // Paging starts at page 1 with 10 items. A refresh reloads with only the app id and posts
        // event 275, while load-more passes the controller's page number and true.
        refreshManager = PagingController().also {
            it.withRefreshLayout(srl_free_lesson)
            it.withAdapter(listAdapter)
            it.withStateView(this)
            it.withStartPage(1)
            it.withPageSize(10)
            it.onRefresh { _ ->
                presenter.loadFreeCourses(mAppId)
                EventPoster.post(it, Event.of(275))
            }
            it.onLoadMore { page ->
                presenter.loadFreeCourses(mAppId, page, true)
            }
        }
        rv_list.trackAppClick(
            "page_submodule" to "商家店铺",
            "page_name" to "免费好课"
        )

        // The first load starts before the observers are attached. LiveData hands its latest value
        // to a newly active observer, so an early result still reaches the list.
        presenter.loadFreeCourses(mAppId)
        presenter.freeCourseLiveData.observeWith(this) {
            // Passes whether the result came from a refresh and whether more pages remain, so the
            // controller can tell a replace from an append.
            refreshManager?.setPageData(it.data.list, it.isRefresh, it.data.hasMore)
        }
        presenter.failureLiveData.observeWith(this) {
            refreshManager?.onError(it.isRefresh, it.message)
        }
    }

    /**
     * 免费课程条目的点击处理
     */
    private fun freeClick(lesson: FreeCourseListItem, position: Int) {
        lesson.apply {
            // Claimed items open the resource directly, chosen by resourceType. Unclaimed items go
            // to a free intro screen instead.
            if (isSubscribe) {
                rv_list.trackAppClick(
                    "page_submodule" to "商家店铺",
                    "page_name" to "免费好课详情页_已领取"
                )
                // 按资源类型跳转
                when (resourceType) {
                    // Codes 1 to 6 and 8 each map to one navigator. Code 7 and any other value
                    // only show a toast.
                    1 -> {
                        ImageTextNavigator.launch(mAppId, "", resourceId)
                    }
                    2 -> {
                        AudioLauncher.jumpToResource(mAppId, resourceId = resourceId)
                    }
                    3 -> {
                        VideoApi.open(
                            ResourceInfo(
                                resourceId = resourceId,
                                appId = mAppId
                            )
                        )
                    }
                    4 -> {
                        LiveDetailsJumper.jumpLiveDetails(mAppId, resourceId, "")
                    }
                    5 -> {
                        IxdeLiaNavigator.openMemberDetail(mAppId, resourceId)
                    }
                    6 -> {
                        AlsaRaRoutes.openDetail(mAppId, resourceId)
                    }
                    8 -> {
                        SolnoTecNavigator.openDetail(mAppId, resourceId)
                    }
                    else -> {
                        ToastHelper.show("未知类型")
                    }
                }
            } else {
                rv_list.trackAppClick(
                    "page_submodule" to "商家店铺",
                    "page_name" to "免费好课详情页_未领取"
                )

                when (resourceType) {
                    // Type 1 opens ShopFreeTextActivity. Every other type, including unknown ones,
                    // opens ShopFreeColumnActivity, and both get the same three extras.
                    1 -> {
                        activity?.startActivity<ShopFreeTextActivity>(
                            Pair("resource_id", resourceId),
                            Pair("resource_type", resourceType),
                            Pair("shop_id", shopId)
                        )

                    }
                    else -> {
                        activity?.startActivity<ShopFreeColumnActivity>(
                            Pair("resource_id", resourceId),
                            Pair("resource_type", resourceType),
                            Pair("shop_id", shopId)
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry calls the presenter directly rather than going through the controller's onRefresh,
        // so event 275 is not posted here.
        presenter.loadFreeCourses(mAppId)

    }

    override fun stateViewEmpty() {
        super.stateViewEmpty()
        // Shows the empty layout with a button that opens GotoWechatShopDlg. Confirming that
        // dialog posts event 274, the same event as the footer's click.
        stateViewEmpty(
            R.layout.shopmain_comment_empty,
            R.id.shopmain_empty_goto_wechat,
            -1,
            {
                GotoWechatShopDlg.show {
                    EventPoster.post(this,
                        Event.of(274)
                    )
                }
            },
            {}
        )
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            273 -> {
                // Starts the layout's refresh as if the user had pulled it. Other event codes are
                // ignored here.
                srl_free_lesson.autoRefresh()

            }
        }
    }
}
