/*
 * Lists the user's courses in a refreshable, paged recycler view and lets the user narrow the list
 * with three bottom-popup filters: resource type, sort order and live state. Each filter choice
 * writes a private field (resourceType, isRecentlyUpdate, aliveState) and then calls refreshData,
 * which passes all three to presenter.getMyCourses. loadMore sends the same fields plus a page
 * number, so these fields are the state shared between the filters and every request. Results come
 * back through presenter.myCourseSuccess and myCourseError, which initData observes and forwards
 * to refreshManager, while taps on list items are routed by the adapter built in generalAdapter.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.Event
import app.ext2.fragmentColor
import app.ext2.observe
import app.ext2.post
import app.ext2.postDelay
import app.shared.base.tools.ext.setOnClickDelayListener
import app.ext2.setVisible
import app.raldanix.popup.PopupShower
import app.shared.learning.center.ui.util.resourceTypeToCode
import app.shared.learning.center.ui.util.rotate180
import app.shared.learning.center.ui.util.trackPageButtonClick
import app.analytics.trackViewPage
import app.widget.shape.ext.setRound
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import ui.dp2px
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.CourseBinder
import com.valvoza.student.ui.learning.center.dialog.FilterDialog
import com.valvoza.student.ui.learning.center.dialog.TypeFilterDialog
import com.valvoza.student.ui.learning.center.dialog.UnSubscribeDialog
import com.valvoza.student.ui.learning.center.ui.frag.BaseRecyclerFragment
import com.lxj.xpopup.XPopup
import me.drakeet.multitype.MultiTypeAdapter

class CourseFragment : BaseRecyclerFragment() {

    /**
     * These are the filter values sent with every request. All start at 0, and aliveState and
     * isRecentlyUpdate go back to 0 for any label that no branch matches.
     */
    private var resourceType = 0
    private var isRecentlyUpdate = 0
    private var aliveState = 0
    override var index = 0

    /**
     * These hold the labels of the current choices. Each click builds a new dialog, so the sort
     * and state dialogs are told to preselect these labels.
     */
    private var byDefault = "最新购买"
    private var stateDefault = "全部状态"
    private var resourceDefault = "全部类型"


    /**
     * Each option list is read from a string-array resource once, on first use, so the fragment
     * must be attached to resources by then.
     */
    private val typeFilter by lazy {
        resources.getStringArray(R.array.learning_center_course_all_type).toList() as ArrayList<String>
    }

    private val byFilter by lazy {
        resources.getStringArray(R.array.learning_center_course_by).toList() as ArrayList<String>
    }

    private val stateFilter by lazy {
        resources.getStringArray(R.array.learning_center_course_state).toList() as ArrayList<String>
    }

    override fun getLayoutId(): Int {
        return R.layout.learning_center_course_fragment
    }

    /**
     * Unlike refreshData, this passes the page number and isLoadMore = true, so the presenter can
     * tell an appended page from a fresh first page. Both use the current filter fields.
     */
    override fun loadMore(page: Int) {
        presenter.getMyCourses(
            page = page,
            resourceType = resourceType,
            isRecentlyUpdate = isRecentlyUpdate,
            aliveState = aliveState,
            isLoadMore = true
        )
    }

    /**
     * No page is passed, so the presenter's default applies. This runs after every filter change
     * and once at the end of initData.
     */
    override fun refreshData() {
        presenter.getMyCourses(
            resourceType = resourceType,
            isRecentlyUpdate = isRecentlyUpdate,
            aliveState = aliveState
        )
    }

    /**
     * Only an exact value of 1.0 paints the filter bar white. Any other value, for example 0.99,
     * removes its background entirely.
     */
    override fun updateBg(value: Double) {
        if (value == 1.0) {
            requireView().findViewById<LinearLayout>(R.id.ll_filter)
                .setBackgroundColor(fragmentColor(R.color.white))
        } else requireView().findViewById<LinearLayout>(R.id.ll_filter).background = null
    }

    override fun getIStateChangeView(): IStateChangeView {
        return this
    }

    override fun initData() {
        super.initData()
        trackViewPage(
            "page_id" to "C#app#raldanix#online_lesson",
            "page_name" to "线上课页",
            "page_path" to "C端#APP#学习中心#线上课页"
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_layout).a0(false)
        requireView().findViewById<TextView>(R.id.tv_recently_learn).setOnClickDelayListener { }
        initFilter()
        // The observers are registered before the refreshData call at the end, so the first
        // response already has a receiver. Both are bound to this fragment as owner.
        observe(presenter.myCourseSuccess, this) {
            // setData receives the list, the message and whether more pages exist, and that last
            // flag decides whether further loadMore calls follow.
            refreshManager?.setData(it.data.list, it.errMsg, it.data.hasMore())
        }
        observe(presenter.myCourseError, this) {
            refreshManager?.showError(it.errMsg, it.code)
        }
        refreshData()
    }

    private fun initFilter() {
        // Any exception thrown while the views are looked up or wired here is caught and
        // discarded. Listeners after the failing step are then never attached, and no error
        // reaches the caller.
        runCatching {
            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_type).setRound(dp2px(10f))
            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_by).setRound(dp2px(10f))
            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_state).setRound(dp2px(10f))

            // Each of the three filter clicks posts an event, waits for time, and then shows its
            // dialog anchored to the tapped view. The two callbacks each flip the arrow by 180
            // degrees, so one call of each leaves the arrow pointing as it did before.
            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_type).setOnClickDelayListener {
                post(Event.create(37265))
                postDelay(time) {
                    PopupShower.showBottomPopup(
                        requireView().findViewById<ShapeRelativeLayout>(R.id.srl_type),
                        {
                            requireView().findViewById<ImageView>(R.id.iv_type_arrows_open)!!.rotate180()
                        },
                        {
                            requireView().findViewById<ImageView>(R.id.iv_type_arrows_open)!!.rotate180()
                        },
                        TypeFilterDialog(
                            context,
                            resourceType,
                            typeFilter
                        ) { text, dialog ->
                            trackPageButtonClick(text)
                            requireView().findViewById<TextView>(R.id.tv_type)!!.text = text
                            resourceDefault = text
                            // The live-state filter is shown only when the type "直播" is picked.
                            // Picking another type hides it and resets the state filter to its default.
                            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_state)
                                .setVisible(text == "直播")
                            // For example, going from 直播 with 未开始 chosen (aliveState 2) to any
                            // other type sets aliveState back to 0 and the state label to 全部状态
                            // before the reload.
                            if (text != "直播") {
                                aliveState = 0
                                stateDefault = "全部状态"
                                requireView().findViewById<TextView>(R.id.tv_state)!!.text = stateDefault
                            }
                            dialog.dismiss()
                            (dialog as TypeFilterDialog).setResourceType(text.resourceTypeToCode())
                            // resourceType must be set before refreshData reads it. The same code
                            // is also handed back to the dialog.
                            resourceType = text.resourceTypeToCode()
                            refreshData()
                        }
                    )
                }
            }
            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_by).setOnClickDelayListener {
                post(Event.create(37265))
                postDelay(time) {
                    PopupShower.showBottomPopup(
                        requireView().findViewById<ShapeRelativeLayout>(R.id.srl_by),
                        {
                            requireView().findViewById<ImageView>(R.id.iv_by_arrows_open)!!.rotate180()

                        },
                        {
                            requireView().findViewById<ImageView>(R.id.iv_by_arrows_open)!!.rotate180()
                        },
                        FilterDialog(context, byFilter) { text, dialog ->
                            trackPageButtonClick(text)
                            requireView().findViewById<TextView>(R.id.tv_by)!!.text = text
                            byDefault = text
                            dialog.setSelectedItem(text)
                            dialog.dismiss()
                            // Only the label 最近更新 sends 1, and every other sort label sends 0.
                            isRecentlyUpdate = if (text == "最近更新")
                                1
                            else
                                0
                            refreshData()
                        }.apply {
                            // This preselects the last chosen label, because the dialog is created
                            // anew on each click.
                            setSelectedItem(byDefault)
                        }
                    )
                }
            }
            requireView().findViewById<ShapeRelativeLayout>(R.id.srl_state).setOnClickDelayListener {
                post(Event.create(37265))
                postDelay(time) {
                    PopupShower.showBottomPopup(
                        requireView().findViewById<ShapeRelativeLayout>(R.id.srl_state),
                        {
                            requireView().findViewById<ImageView>(R.id.iv_state_arrows_open)!!.rotate180()
                        },
                        {
                            requireView().findViewById<ImageView>(R.id.iv_state_arrows_open)!!.rotate180()
                        },
                        FilterDialog(context, stateFilter) { text, dialog ->
                            requireView().findViewById<TextView>(R.id.tv_state)!!.text = text
                            stateDefault = text
                            // The label is mapped to the request code, so 已结束 gives 3. A label
                            // outside the three listed, such as the default 全部状态, gives 0.
                            aliveState = when (text) {
                                "直播中" -> 1
                                "未开始" -> 2
                                "已结束" -> 3
                                else -> 0
                            }
                            dialog.setSelectedItem(text)
                            dialog.dismiss()
                            refreshData()
                        }.apply {
                            setSelectedItem(stateDefault)
                        }
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Course items are bound by a CourseBinder whose listeners handle card taps, the enter button
     * and the more action.
     */
    override fun generalAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter().apply {
            register(
                CourseResponse.Data.Course::class.java,
                CourseBinder().apply {
                    // Taps are told apart by the id of the tapped view. Only course_card and
                    // tv_enter are handled, and any other id does nothing.
                    setItemClickListener { view, data, position ->
                        when (view.id) {
                            R.id.course_card -> {
                                // An applied item with isMysContent set goes to initDetailPage.
                                // Otherwise it navigates only while
                                // SensorsManager.fromLearningCenter is true, and if that flag is
                                // false the tap does nothing at all.
                                if (data.applied) {
                                    if (data.isMysContent) DetailUtils.initDetailPage(data)
                                    else data.apply {
                                        if (SensorsManager.fromLearningCenter) {
                                            view.trackPageButtonClick(R.id.course_card.toString())
                                            goCourseDetailActivity(
                                                productId = productId,
                                                type = resourceType,
                                                media = mediaType,
                                                liveId = extendCode.toLiveId()
                                            )
                                        }
                                    }
                                } else {
                                    view.trackPageButtonClick("apply", "已失效")
                                }
                            }
                            R.id.tv_enter -> {
                                view.trackPageButtonClick("tv_enter")
                                if (data.applied) {
                                    // The flag is set before navigating, so after one enter tap,
                                    // later course_card taps on applied items also open the detail
                                    // screen.
                                    SensorsManager.fromLearningCenter = true
                                    data.apply {
                                        if (data.isMysContent) DetailUtils.initDetailPage(data)
                                        else {
                                            // For resource type 3, a mediaType of 1 or 2 opens the
                                            // video screen and 8 opens the audio screen, while any
                                            // other mediaType, such as 4, opens nothing. Every
                                            // other type goes to the course detail screen with
                                            // extendCode.toLiveId() as liveId.
                                            when (resourceType) {
                                                3 -> {
                                                    if (mediaType == 1 || mediaType == 2) {
                                                        goVideoDetailActivity(
                                                            productId = productId,
                                                            productImg = resourceUrl,
                                                            collected = collected,
                                                            subType = mediaType,
                                                            liveId = extendCode.toLiveId()
                                                        )
                                                    }
                                                    if (mediaType == 8) {
                                                        goAudioDetailActivity(
                                                            productId = productId,
                                                            productImg = resourceUrl,
                                                            subType = mediaType
                                                        )
                                                    }
                                                }
                                                else -> DetailUtils.goCourseDetailActivity(
                                                    productId = productId,
                                                    type = resourceType,
                                                    liveId = extendCode.toLiveId()
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    // On a non-applied item, this tap only records the click.
                                    view.trackPageButtonClick("apply", "已失效")
                                }
                            }
                        }
                    }
                    // The more action passes the item and its position on to moreAction.
                    setMoreListener { data, position ->
                        moreAction(data, position)
                    }
                }
            )
        }
    }

    private fun moreAction(
        data: CourseResponse.Data.Course,
        position: Int
    ) {
        // The dialog is shown through XPopup, and its click listener only records a 更多 button
        // click.
        XPopup.Builder(context).asCustom(UnSubscribeDialog().apply {
            setClickListener { _, _ ->
                trackPageButtonClick("更多")
            }
        }).show()
    }

    /**
     * newInstance builds the fragment without arguments, so all filter fields and labels start at
     * their declared defaults.
     */
    companion object {
        @JvmStatic
        fun newInstance(): CourseFragment {
            return CourseFragment()
        }
    }

}
