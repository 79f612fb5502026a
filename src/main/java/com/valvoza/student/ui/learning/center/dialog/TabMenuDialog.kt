/*
 * Shows the resource-type tabs as a bottom popup with a four-column grid. Tapping a tab closes the
 * popup and reports the tab's name and position. The header button switches a sort mode on and
 * off; in that mode tabs can be reordered by long-press drag through an ItemTouchHelper. When sort
 * mode is left after a drag and the network is up, a changed order is reported through
 * dragComplete. The binder holds the drag and selection state that the button handler and the grid
 * items share.
 */
package com.valvoza.student.ui.learning.center.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.addGridSpacing
import app.ext2.setOnSingleClickListener
import app.ext2.showToast
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.base.ui.xpopup.addDismissListener
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.adapter.TabMenuAdapter
import com.valvoza.student.ui.learning.center.binder.TabMenuBinder
import com.valvoza.student.ui.learning.center.controller.ResourceTypeManager
import com.valvoza.student.ui.learning.center.dialog.drag.TabDragCallback
import com.valvoza.student.ui.learning.center.model.TabItem
import kotlinx.coroutines.launch

class TabMenuDialog(
    private val activity: FragmentActivity,
    private val currentTab: String,
    private val resourceTypeManager: ResourceTypeManager,
    private val clickListener: (String, Int) -> Unit,
    private val dragComplete: (List<String>, String) -> Unit
) : BottomPopupView(activity) {

    /**
     * Bound to the host activity's lifecycle, not the popup's, so launched work is cancelled when
     * the activity is destroyed.
     */
    private val scope: LifecycleCoroutineScope
        get() = activity.lifecycleScope
    private val mAdapter by lazy { TabMenuAdapter() }
    private val mTabMenuBinder by lazy { TabMenuBinder() }
    /**
     * Set only by the binder's drag callback and never cleared, so once any drag happens, every
     * later exit from sort mode checks the order again.
     */
    private var hasDragged = false

    companion object {

        fun show(
            activity: FragmentActivity,
            currentTab: String,
            resourceTypeManager: ResourceTypeManager,
            clickListener: (String, Int) -> Unit,
            dragComplete: (List<String>, String) -> Unit
        ) {
            // Drag-to-dismiss is turned off here, which keeps the popup's own gesture from
            // fighting the item drags in the grid.
            activity.showWithBuilder {
                enableDrag(false)
                addDismissListener { }
                asCustom(TabMenuDialog(activity, currentTab, resourceTypeManager, clickListener, dragComplete)).show()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_module_sort
    }

    override fun onCreate() {
        super.onCreate()

        val tvFilter = findViewById<TextView>(R.id.tvFilter)
        tvFilter.setOnSingleClickListener {
            AnalyticsTracker.track(
                pageName = if (!resourceTypeManager.isInShop()) "study#my_study_page" else "c_shop#shop_page",
                btnName = "课程分类-${if (mTabMenuBinder.isDragEnabled()) "完成" else "排序"}"
            )
            // The mode is read before it is toggled. A first tap with drag off skips this block
            // and turns sort mode on. A later tap with drag on and hasDragged true validates and
            // reports the order, then turns sort mode off.
            scope.launch {
                if (mTabMenuBinder.isDragEnabled() && hasDragged) {
                    if (NetworkUtils.isConnected()) {
                        val originList = resourceTypeManager.getTabModels()
                        val items = mAdapter.items

                        // The "全部" tab has to stay in the first position
                        if (items.isNotEmpty()) {
                            val allTab = items[0] as TabItem
                            // A dragged order that moves "全部" out of first place closes the popup
                            // right away, so sort mode is not toggled and nothing is reported.
                            if (allTab.name != "全部") {
                                showToast("全部tab不可编辑")
                                dismiss()
                                return@launch
                            }
                        }

                        // dragComplete runs only when the adapter's order differs from the
                        // manager's list; it receives all tab names in their new order.
                        if (originList != items) {
                            dragComplete.invoke(mAdapter.items.map { (it as TabItem).name }, currentTab)
                        }
                    } else {
                        // Offline, nothing is reported, but sort mode still turns off below.
                        showToast("当前网络不可用")
                    }
                }

                mTabMenuBinder.toggleDragEnabled()
                findViewById<TextView>(R.id.tv_sub).text =
                    if (mTabMenuBinder.isDragEnabled()) "长按模块拖动可调整顺序" else "点击切换分类"

                findViewById<TextView>(R.id.tvFilter).text =
                    if (mTabMenuBinder.isDragEnabled()) "完成" else "排序"

                // Every item is rebound so each one picks up the new drag mode.
                mAdapter.notifyDataSetChanged()
            }
        }

        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(activity, 4)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        addGridSpacing(findViewById<RecyclerView>(R.id.rv), 4, 8f, false)

        val helper = ItemTouchHelper(TabDragCallback())
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv))

        mTabMenuBinder.setSelectedTab(currentTab)
        mTabMenuBinder.setItemClickListener {
            dismissWith {
                // The index is taken from the adapter's current order, which can differ from the
                // manager's order after a drag.
                clickListener.invoke(it.name, mAdapter.items.indexOf(it))
            }
        }
        mTabMenuBinder.setDragHelper(helper) {
            hasDragged = true
        }

        mAdapter.register(TabItem::class.java, mTabMenuBinder)

        // Tabs load asynchronously, so the grid is empty until getTabModels returns.
        scope.launch {
            mAdapter.updateTabs(resourceTypeManager.getTabModels())
            mAdapter.notifyDataSetChanged()
        }
    }
}
