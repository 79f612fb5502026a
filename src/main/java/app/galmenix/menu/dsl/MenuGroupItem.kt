/*
 * A menu item that holds child menu items and renders them under an optional title as a grid or
 * linear list. addChild and removeItem change the children and refresh the adapter if one exists.
 * The adapter is created only in onBindViewHolder, so changes made before binding only update the
 * list. Attach and detach events are passed on to every child after the group's own handling.
 */
package app.galmenix.menu.dsl

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ext2.applyGridLayout
import app.ext2.applyLinearLayout
import app.ext2.visibility
import app.ui.holder.BaseViewHolder2
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuGroupAdapter
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem

/**
 * 菜单组，分为顶部标题和列表主体两部分
 */
open class MenuGroupItem(
    var gridLayout: Boolean = true,
    var columnCount: Int = 0,
    var dividerVisible: Boolean = false,
    var optionalFlag: Boolean? = null,
    var secondaryFlag: Boolean? = null
) : GalmeNixMenuItem() {

    /**
     * Stays null until the group is bound, and is replaced by a new GalmeNixMenuGroupAdapter on
     * each bind.
     */
    var adapter: RecyclerView.Adapter<BaseViewHolder2>? = null

    override val layoutId: Int = R.layout.plive_menu_group

    val children: MutableList<GalmeNixMenuItem> = ArrayList()

    val childCount: Int
        get() = children.size

    /**
     * Returns whether the item was in the list, and only a successful removal notifies the
     * adapter.
     */
    fun removeItem(menuItem: GalmeNixMenuItem) =
        children.remove(menuItem).also {
            if (it) adapter?.notifyDataSetChanged()
        }

    fun hasTitle() = title != null

    /**
     * An item already in the list, compared by equals, is not added again, yet the method still
     * returns true.
     */
    fun addChild(menuItem: GalmeNixMenuItem): Boolean {
        if (!children.contains(menuItem)) {
            children.add(menuItem)
            adapter?.notifyDataSetChanged()
        }
        return true
    }

    @CallSuper
    override fun onAttach(owner: LifecycleOwner) {
        super.onAttach(owner)
        children.forEach {
            it.onAttach(owner)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder2) {
        adapter = GalmeNixMenuGroupAdapter(this)
        val tvTitle = holder.containerView.findViewById<TextView>(R.id.title)
        tvTitle.visibility(hasTitle())
        tvTitle.text = title
        val listView = holder.containerView.findViewById<RecyclerView>(R.id.menuListView)
        if (gridLayout) {
            listView.applyGridLayout(columnCount)
        } else {
            listView.applyLinearLayout(columnCount)
        }
        listView.adapter = adapter
        // The divider may be absent from the layout, so the lookup is null-safe.
        holder.containerView.findViewById<View>(R.id.divider)?.visibility(dividerVisible)
    }

    @CallSuper
    override fun onDetach(owner: LifecycleOwner) {
        super.onDetach(owner)
        children.forEach {
            it.onDetach(owner)
        }
    }
}
