/*
 * Shows a top popup with a four-column grid of discover tabs. show() builds the popup with
 * dragging disabled. onCreate then sets up the RecyclerView, configures the binder with the
 * current tab selected, and loads the tab list from the manager. Tapping a tab dismisses the popup
 * and then passes its title and index to clickListener. The close image only dismisses the popup,
 * with no callback.
 */
package com.valvoza.student.ui.discover.widget

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.spacing2
import app.ext2.onClick
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.base.ui.xpopup.addDismissListener
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.binder.DiscoverTabMenuBinder
import com.valvoza.student.ui.discover.controller.DiscoverResourceTypeManager
import com.valvoza.student.ui.discover.model.DiscoverTabItem
import com.valvoza.student.ui.discover.utils.TopPopupView
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverTabMenuDialog(
    private val activity: FragmentActivity,
    private val currentTab: String,               //当前选中的tab
    private val resourceTypeManager: DiscoverResourceTypeManager,  // 不同发现页的tab
    private val clickListener: (tab: String, position: Int) -> Unit
) : TopPopupView(activity) {

    private val logTag = "DiscoverTabMenuDialog"

    companion object {
        fun show(
            activity: FragmentActivity,
            currentTab: String,
            discoverResourceTypeManager: DiscoverResourceTypeManager,
            clickListener: (tab: String, position: Int) -> Unit
        ) {
            activity.showWithBuilder {
                enableDrag(false)
                addDismissListener {
                }
                asCustom(
                    DiscoverTabMenuDialog(
                        activity,
                        currentTab,
                        discoverResourceTypeManager,
                        clickListener
                    )
                ).show()
            }
        }
    }

    /**
     * The adapter is shared between the grid setup and the click callback, which reads the
     * adapter's items to compute the index.
     */
    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private val mTabMenuBinder: DiscoverTabMenuBinder by lazy { DiscoverTabMenuBinder() }

    /**
     * Coroutines started here are tied to the activity's lifecycle, not the popup's, so dismissing
     * the popup does not cancel them.
     */
    private val scope: LifecycleCoroutineScope
        get() = activity.lifecycleScope

    @SuppressLint("ResourceType", "NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.discover_tab_menu).layoutManager =
            GridLayoutManager(activity, 4)
        findViewById<RecyclerView>(R.id.discover_tab_menu).adapter = mAdapter
        findViewById<RecyclerView>(R.id.discover_tab_menu).spacing2(
            4,
            8f,
            false
        )
        mAdapter.apply {
            mTabMenuBinder.apply {
                // The binder is given the selection and the listener before it is registered with
                // the adapter.
                selectTab(currentTab)
                setOnTabClickListener {
                    // Report the chosen tab only after the popup has closed
                    dismissWith {
                        // The index is found by equality lookup. For example, tapping the third
                        // tab gives 2, and an item not in the list gives -1.
                        clickListener.invoke(it.title, mAdapter.items.indexOf(it))
                    }
                }
            }
            register(
                DiscoverTabItem::class.java,
                mTabMenuBinder
            )
        }

        findViewById<ImageView>(R.id.discover_tab_menu_close_image).onClick {
            dismiss()
        }

        scope.launch {
            // The grid stays empty until this coroutine assigns the items. notifyDataSetChanged
            // then redraws every cell.
            mAdapter.items = resourceTypeManager.tabMenu
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_discover_tab_menu
}
