/*
 * Hosts a vertical list of course items in a lazily loaded fragment and sends refresh, load-more,
 * adapter creation and background updates to subclass hooks. initData builds the adapter through
 * generalAdapter and then binds it to the RecyclerView and a RefreshManager, so mAdapter exists
 * before any view uses it. Event-bus messages drive the collapse state: a background event shifts
 * the state-view children, updates isExpand and calls updateBg, while a refresh event reloads only
 * the fragment whose index matches.
 */
package com.valvoza.student.ui.learning.center.ui.frag

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ext2.Event
import ui.dp2px
import app.ext2.gone
import app.ext2.viewColor
import app.ext2.visible
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.MultiStateView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ext.jumpWeb
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.presenter.CoursePresenter
import github.library.utils.Error
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 课程列表
 */
@Suppress("DEPRECATION")
abstract class BaseRecyclerFragment : BaseLazyFragment() {


    /**
     * Codes compared with Event.code in onEvent.
     */
    companion object {
        const val EVENT_UPDATE_BG = 629137
        const val EVENT_REFRESH_INDEX = 629138
    }

    lateinit var mAdapter: MultiTypeAdapter

    /**
     * 当前页面是否展开
     */
    var isExpand: AtomicBoolean = AtomicBoolean(true)

    /**
     * Stays -1 unless a subclass overrides it; EVENT_REFRESH_INDEX reloads this fragment only when
     * the event data equals this value.
     */
    open var index: Int = -1

    /**
     * Chooses which empty layout stateViewEmpty inflates.
     */
    open var isFilter: Boolean = false

    /**
     * Scoped to the host activity, so every fragment in the same activity gets the same
     * CoursePresenter.
     */
    val mPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(CoursePresenter::class.java)
    }

    var refreshManager: RefreshManager? = null

    /**
     * 展开时返回 300，否则返回 0
     */
    fun getTime(): Long = when (isExpand.get()) {
        true -> 300L
        false -> 0L
    }

    private fun initViews() {
        val rv = requireView().findViewById<RecyclerView>(R.id.base_recycler)

        rv.adapter = mAdapter

        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Stays null until initData has run initViews.
        refreshManager = RefreshManager().apply {
            withRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.srl_layout))
            withAdapter(mAdapter)
            withStartPage(1)
            withPageSize(0)
            withStateView(getIStateChangeView())
            onRefresh { refreshData() }
            // it is the page number that RefreshManager passes, counting from the start page of 1.
            onLoadMore { loadMore(it) }
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    /**
     * 对状态页的子视图执行 update，空页面同时调整提示文字样式
     */
    private fun MultiStateView?.fixChildViewPosition(update: View.() -> Unit) {
        // Children at indices 3, 2 and 1 all get the same update, and index 2 also gets a 12sp
        // gray caption; index 1 is the view that stateViewError fills.
        this?.getView(3)?.update()

        this?.getView(2)?.let { itemView ->
            itemView.findViewById<ImageView>(R.id.iv_empty)
            itemView.findViewById<TextView>(R.id.tv).apply {
                textSize = 12f
                setTextColor(this.viewColor(R.color.appc_gray_99))
            }
            itemView.update()
        }

        this?.getView(1)?.update()
    }

    /**
     * 刷新数据
     */
    abstract fun refreshData()

    /**
     * 加载更多
     */
    abstract fun loadMore(page: Int)

    /**
     * 获取IStateChangeView实例
     */
    abstract fun getIStateChangeView(): IStateChangeView

    /**
     * Only the unfiltered empty page wires btn_shop to jumpWeb; the filtered layout is given no
     * button id.
     */
    override fun stateViewEmpty() {
        if (!isFilter) {
            super.stateViewEmpty(
                R.layout.learning_center_course_empty_layout, R.id.btn_shop, 0,
                { jumpWeb() },
                {}
            )
        } else {
            super.stateViewEmpty(
                R.layout.learning_center_course_filter_empty_layout, 0, 0,
                {},
                {}
            )
        }
    }

    /**
     * 错误页面
     */
    override fun stateViewError(error: Any, content: CharSequence) {
        getStateView()?.run {
            // State 1 matches the getView(1) lookups below.
            viewState = 1
            val tv = getView(1)?.findViewById<View>(R.id.tv) as? TextView
            val btn: View? = getView(1)?.findViewById(R.id.retry)
            val iv: View? = getView(1)?.findViewById(R.id.ic_net_error)
            (iv as? ImageView)?.imageResource = R.mipmap.appui_erro_gray
            // Blank content keeps the layout's default text.
            if (content.isNotBlank()) {
                tv?.text = content
            }
            btn?.setOnClickListener {
                this@BaseRecyclerFragment.onStateViewRetryListener()
            }
            // For these four error kinds, the fixed message replaces any given content and the
            // retry button is shown; every other error hides both the icon and the button.
            if (error == Error.NetWork || error == Error.Internal || error == Error.Server || error == Error.UnKnow) {
                iv?.visibility = View.VISIBLE
                tv?.text = "服务器异常，请刷新重试"
                btn?.visible()
            } else {
                iv?.visibility = View.GONE
                btn?.gone()
            }
        }
    }

    /**
     * 事件接收
     */
    override fun <T> onEvent(event: Event<T>) {
        when (event.code) {
            EVENT_UPDATE_BG -> {
                // Data that is not a Double is ignored.
                if (event.data is Double) {
                    getStateView().fixChildViewPosition {
                        // Offset is -150dp × (1 − value): a value of 1.0 gives 0, 0.5 gives -75dp
                        // and 0.0 gives -150dp.
                        translationY =
                            (-dp2px(150f) * (1.0 - (event.data as Double))).toFloat()
                    }
                    // Only an exact 0.0 counts as expanded, so getTime returns 300 only in that
                    // case.
                    isExpand.set((event.data as Double) == 0.0)
                    updateBg(event.data as Double)
                }
            }
            EVENT_REFRESH_INDEX -> {
                if (index == event.data as Int) {
                    refreshData()
                }
            }
        }
    }

    /**
     * 更新背景
     */
    abstract fun updateBg(value: Double)

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Runs after the base retry handling and reloads through the subclass.
        refreshData()
    }

    /**
     * 初始化生成Adapter
     */
    abstract fun generalAdapter(): MultiTypeAdapter

    override fun initData() {
        // Must come before initViews, which reads the lateinit mAdapter.
        mAdapter = generalAdapter()
        initViews()
    }

    @Suppress("RedundantOverride")
    override fun onDestroyView() {
        // Only delegates to the base class.
        super.onDestroyView()
    }
}
