/*
 * Shows a bottom sheet of ways to start a live broadcast, with one inflated row per LiveWayItem,
 * and passes the chosen item to onWaySelected after the sheet closes. onCreate renders the rows.
 * Once the first row has been laid out, adjustListHeight measures it to get a collapsed height of
 * two rows and an expanded height of all rows. It then sets the list to its starting height and
 * shows the expand toggle only when there are more than two items. The toggle animates between the
 * two heights and keeps its expanded state in the view's selected flag.
 */
package com.valvoza.manager.ui.live.manage.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.animateHeight
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.setLayoutHeight
import app.ext2.setOnClick
import app.ext2.visible
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.ui.live.LiveResources

/**
 * 直播开播方式选择弹窗（底部）。
 */
@SuppressLint("ViewConstructor")
class LiveGotoDialog(
    context: Context,
    private val liveWayList: List<LiveWayItem>,
    private val onWaySelected: ((LiveWayItem) -> Unit)? = null
) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int =
        LiveResources.ResLayout.dialog_live_goto

    companion object {
        /**
         * 显示直播方式选择弹窗。
         */
        fun show(context: Context, liveWayList: List<LiveWayItem>, onWaySelected: ((LiveWayItem) -> Unit)? = null) {
            // Wraps a new instance in an XPopup builder and shows it; a fresh dialog is built on
            // every call.
            XPopup.Builder(context)
                .asCustom(LiveGotoDialog(context, liveWayList, onWaySelected))
                .show()
        }
    }

    /**
     * Both heights stay 0 until adjustListHeight runs after the first row's layout pass.
     */
    private var expandedHeight = 0
    private var collapsedHeight = 0

    override fun onCreate() {
        super.onCreate()
        (findCachedView(LiveResources.ResId.title_bar) as TitleBar).let { titleBar ->
            titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
                override fun onBackClick() {
                    dismiss()
                }
            })
        }
        renderLiveWays(liveWayList)

        (findCachedView(LiveResources.ResId.expandTodo) as ShapeLinearLayout).let { expandTodo ->
            val title = expandTodo.findViewById<TextView>(LiveResources.ResId.tv_expand_todo)
            title.text = "更多开播方式"

            val icon = expandTodo.findViewById<ImageView>(LiveResources.ResId.iv_expand_todo)
            icon.setImageResource(LiveResources.ResDrawable.ic_expand_more)
            // Unselected means collapsed, matching the two-row starting height set in
            // adjustListHeight.
            expandTodo.setSelected(false)

            expandTodo.setOnClick { v ->
                val todoContain = findCachedView(LiveResources.ResId.todoContain) as LinearLayout
                // Taps are ignored unless the container holds exactly one row per item.
                if (todoContain.childCount != liveWayList.size) {
                    return@setOnClick
                }
                // A tap while unselected expands the list and a tap while selected collapses it;
                // label, icon and flag are then switched to match.
                val selected = v.isSelected
                if (!selected) {
                    todoContain.animateHeight(expandedHeight, 250L)
                } else {
                    todoContain.animateHeight(collapsedHeight, 250L)
                }
                (findCachedView(LiveResources.ResId.tv_expand_todo) as TextView).text =
                    if (!selected) "收起" else "更多开播方式"
                (findCachedView(LiveResources.ResId.iv_expand_todo) as ImageView).setImageResource(
                    if (!selected) {
                        LiveResources.ResDrawable.ic_expand_less
                    } else {
                        LiveResources.ResDrawable.ic_expand_more
                    }
                )
                v.setSelected(!selected)
            }
        }
    }

    private fun renderLiveWays(list: List<LiveWayItem>) {
        val todoContain = findCachedView(LiveResources.ResId.todoContain) as LinearLayout
        // Clearing first keeps a repeat render from appending duplicate rows.
        todoContain.removeAllViews()

        list.forEach { liveWayItem ->
            val view = View.inflate(context, LiveResources.ResLayout.item_live_way, null)

            val ivIcon = view.findViewById<ImageView>(LiveResources.ResId.live_way_icon)
            ivIcon.loadImage(
                liveWayItem.iconRes,
                LiveResources.ResDrawable.ic_live_way_default,
                circleCrop = true
            )

            val tvTitle = view.findViewById<TextView>(LiveResources.ResId.live_way_title)
            tvTitle.text = liveWayItem.title

            val tvDesc = view.findViewById<TextView>(LiveResources.ResId.live_way_desc)
            tvDesc.text = liveWayItem.desc

            val tvLogo = view.findViewById<TextView>(LiveResources.ResId.tv_action)

            // Type 1 shows a share label plus the WeChat icon, type 2 a start-live label, and
            // types 3 to 5 a copy-link label; any other type keeps the label from the item layout.
            when (liveWayItem.type) {
                1 -> {
                    tvLogo.text = "分享"
                    val wechat = view.findViewById<View>(LiveResources.ResId.iv_action_wechat)
                    wechat.visible()
                }

                2 -> {
                    tvLogo.text = "去开播"
                }

                3 -> {
                    tvLogo.text = "复制链接"
                }

                4 -> {
                    tvLogo.text = "复制链接"
                }

                5 -> {
                    tvLogo.text = "复制链接"
                }
            }

            val actionLayout = view.findViewById<View>(LiveResources.ResId.sll_action)
            actionLayout.setOnClick {
                // The selection callback runs only after the sheet has been dismissed.
                dismissWith {
                    onWaySelected?.invoke(liveWayItem)
                }
            }

            todoContain.addView(view)
        }

        // 延迟获取高度以实现折叠/展开功能
        if (todoContain.childCount > 0) {
            val first = todoContain.getChildAt(0)
            // Posted because the row's height is still 0 until layout has run.
            first.post {
                adjustListHeight(first, list)
            }
        }
    }

    /**
     * 调整列表高度与更多按钮显示状态。
     */
    private fun adjustListHeight(first: View, liveWayList: List<LiveWayItem>) {
        // 计算展开/折叠高度
        val itemHeight = first.height
        val todoContain = findCachedView(LiveResources.ResId.todoContain) as LinearLayout
        // If each row is 120 px and there are 5 rows, expanded is 600 and collapsed is 240; with 2
        // rows the list is set to 240 and the toggle is hidden.
        expandedHeight = itemHeight * todoContain.childCount
        collapsedHeight = first.height * 2 // 只显示前2项

        // 设置初始折叠状态
        val layoutHeight = if (todoContain.childCount > 2) {
            collapsedHeight
        } else {
            itemHeight * todoContain.childCount
        }

        todoContain.setLayoutHeight(layoutHeight)

        // 控制更多按钮的显示/隐藏
        if (liveWayList.size > 2) {
            (findCachedView(LiveResources.ResId.expandTodo) as ShapeLinearLayout).visible()
        } else {
            (findCachedView(LiveResources.ResId.expandTodo) as ShapeLinearLayout).gone()
        }
    }

    /**
     * Views keyed by id; clearViews empties it so later lookups go back to findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if present, otherwise the findViewById result; a null result is not
     * cached, so later calls retry the lookup.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id).also { view ->
            if (view != null) viewCache[id] = view
        }
    }

}
