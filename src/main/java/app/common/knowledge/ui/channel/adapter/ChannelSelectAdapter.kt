/*
 * Keeps copies of both tab lists and maps adapter positions onto them by fixed offsets: own tabs
 * take positions 1 to my.size and other tabs start at my.size + 2. Taps, drags and the edit toggle
 * change those copies, redraw the grid and hand fresh copies to the change listener. The
 * item-touch helper calls canDrag and onItemMove while a drag runs.
 */
package app.common.knowledge.ui.channel.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.knowledge.ui.registry.DragSwipeCallback
import com.valvoza.merchant.ui.knowledge.model.ChannelEntity

/**
 * The tab-order grid: a header (type 0), the shop's own tabs (type 1), a header (type 2) and the
 * other tabs (type 3). In edit mode a tap moves a tab between the two groups and a long press drags
 * an own tab; outside it a tap on an own tab chooses it. The last own tab can't be removed.
 */
class ChannelSelectAdapter(
    private val context: Context,
    private val itemTouchHelper: ItemTouchHelper,
    myChannels: List<ChannelEntity>,
    otherChannels: List<ChannelEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DragSwipeCallback.OnItemMoveListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface ChannelChangeListener {
        fun onChannelsChanged(myChannels: MutableList<ChannelEntity>, otherChannels: MutableList<ChannelEntity>)
    }

    /**
     * Copies, so moves here never change the caller's lists.
     */
    private val my = myChannels.toMutableList()
    private val other = otherChannels.toMutableList()
    private var editing = false
    private var rightText: TextView? = null
    private var changeListener: ChannelChangeListener? = null
    private var clickListener: OnItemClickListener? = null

    /**
     * A long press also turns editing on, but only this toggle turns it off.
     */
    fun setRightText(view: TextView) {
        rightText = view
        view.text = "编辑"
        view.setOnClickListener { setEditing(!editing) }
    }

    fun setChannelChangeListener(listener: ChannelChangeListener) {
        changeListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    private fun setEditing(edit: Boolean) {
        editing = edit
        rightText?.text = if (edit) "完成" else "编辑"
        // Rebinds every row so the header text and the × marks follow the mode.
        notifyDataSetChanged()
    }

    /**
     * With 3 own and 2 other tabs there are 7 rows, two of them headers.
     */
    override fun getItemCount() = my.size + other.size + 2

    /**
     * With my.size = 3: position 0 is the first header, 1 to 3 are own tabs, 4 is the second
     * header and 5 on are other tabs.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 -> 0
        position <= my.size -> 1
        position == my.size + 1 -> 2
        else -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply {
            gravity = if (viewType == 1 || viewType == 3) Gravity.CENTER else Gravity.CENTER_VERTICAL
            setPadding(24, 24, 24, 24)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (getItemViewType(position)) {
            0 -> view.text = if (editing) "我的栏目  拖动排序" else "我的栏目"
            2 -> view.text = "更多栏目"
            1 -> {
                view.text = if (editing) "${my[position - 1].name} ×" else my[position - 1].name
                view.setTextColor(Color.parseColor("#333333"))
                // Passes the holder, not the bound position, so the index is read at tap time,
                // after any drag has moved the row.
                view.setOnClickListener { onMyClick(holder, it) }
                view.setOnLongClickListener {
                    if (!editing) setEditing(true)
                    itemTouchHelper.startDrag(holder)
                    true
                }
            }
            3 -> {
                // Position p maps to other[p - my.size - 2]: with 3 own tabs, position 5 is
                // other[0].
                view.text = "+ ${other[position - my.size - 2].name}"
                view.setTextColor(Color.parseColor("#999999"))
                view.setOnClickListener { moveToMy(holder.adapterPosition) }
            }
        }
    }

    private fun onMyClick(holder: RecyclerView.ViewHolder, view: View) {
        // adapterPosition is -1 while the row has no position, giving -2, which the next line
        // drops.
        val index = holder.adapterPosition - 1
        if (index < 0) return
        if (!editing) {
            clickListener?.onItemClick(view, index)
            return
        }
        // Keeps at least one own tab: with one left, a tap in edit mode does nothing.
        if (my.size <= 1) return
        // The removed tab goes to the front of the other group; an added one goes to the end of
        // the own group.
        other.add(0, my.removeAt(index))
        notifyDataSetChanged()
        channelsChanged()
    }

    private fun moveToMy(position: Int) {
        val index = position - my.size - 2
        if (index < 0) return
        my.add(other.removeAt(index))
        notifyDataSetChanged()
        channelsChanged()
    }

    /**
     * Fresh copies, so the listener can keep or change them without touching the adapter's lists.
     */
    private fun channelsChanged() = changeListener?.onChannelsChanged(ArrayList(my), ArrayList(other))

    override fun canDrag(position: Int) = editing && getItemViewType(position) == 1

    override fun onItemMove(from: Int, to: Int): Boolean {
        // Refuses moves from or onto headers and other tabs, so a drag stays inside the own group.
        if (getItemViewType(from) != 1 || getItemViewType(to) != 1) return false
        // Minus one turns positions into indices: a move from 1 to 3 takes my[0] and puts it at
        // my[2].
        my.add(to - 1, my.removeAt(from - 1))
        notifyItemMoved(from, to)
        channelsChanged()
        return true
    }
}
