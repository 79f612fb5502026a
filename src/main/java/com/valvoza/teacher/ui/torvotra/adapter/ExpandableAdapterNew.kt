/*
 * Binds grouped lesson records to a RecyclerView through the grouped-adapter base class: each
 * group shows a bold header followed by child rows, and no group has a footer. Each group's
 * isChecked flag is the shared state. getChildrenCount reads it to show at most two children or
 * all of them, and the toggle inside a child row flips it and reports the new value through
 * expentClick. Child rows show a lesson's title, time, state-dependent action button and a nested,
 * non-scrolling list of attachments, and pass taps out through the callback fields. mGroups must
 * be assigned before anything but getGroupCount runs, because the other members dereference it
 * with !!.
 */
package com.valvoza.teacher.ui.torvotra.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import ui.getColor
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.hide
import app.ext2.initLinearLayout
import app.ext2.setOnClick
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import app.torvotra.util.SeriesInstructorItem
import com.valvoza.teacher.ui.torvotra.dialog.InstructorBean
import live.board.state.RoomState
import app.bigclass.room2.LessonDetail as DetailBean
import app.bigclass.room2.GroupInfo as ExpandableGroupEntityNew
import com.valvoza.teacher.ui.torvotra.presenter.LessonsPresenter
import me.drakeet.multitype.MultiTypeAdapter

class ExpandableAdapterNew(context: Context?) : GroupedRecyclerViewAdapter(context) {
    /**
     * Null until assigned; getGroupCount treats null as zero groups, so the list stays empty until
     * data arrives.
     */
    var mGroups: ArrayList<ExpandableGroupEntityNew>? = null
    /**
     * Receives the group's new isChecked value and its index after the row toggle is tapped; the
     * toggle itself never notifies the adapter, so the row count changes only after a notify such
     * as expandGroup or collapseGroup.
     */
    var expentClick: ((Boolean, Int) -> Unit)? = null
    /**
     * Receives the lesson's instructors when the "more" area is tapped; that area is visible only
     * for lessons with four or more attachments.
     */
    var moreClick: ((ArrayList<InstructorBean>) -> Unit)? = null
    /**
     * Fired with the same lesson by both the action button and the ll_click area of a row.
     */
    var btnJumpClick: ((DetailBean) -> Unit)? = null
    var highlight: ((View) -> Unit)? = null

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val item = mGroups!![groupPosition]
        holder.setText(R.id.tv_expandable_header, item.name)
        val tvExpandableHeader = holder.get(R.id.tv_expandable_header) as TextView
        val paint = tvExpandableHeader.paint
        paint.setFakeBoldText(true)
        val view_line = holder.get<View>(R.id.view_line)
        // Both branches set visibility because header holders are recycled: only group 0 hides
        // view_line, and every other group must show it again.
        if (groupPosition == 0) {
            view_line.setVisibility(View.GONE)
        } else {
            view_line.setVisibility(View.VISIBLE)
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
    }

    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    /**
     * Returns 0 because hasFooter is false for every group, so no footer layout is ever needed.
     */
    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.torvotra_expandable_header
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.torvotra_adapter_child
    }

    /**
     * Collapsed groups show min(size, 2), so 5 items give 2 and 1 item gives 1. Expanded groups
     * show every item, so 5 items give 5.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (!isExpand(groupPosition)) {
            if (mGroups!![groupPosition].items.size >= 2) {
                2
            } else {
                mGroups!![groupPosition].items.size
            }
        } else {
            mGroups!![groupPosition].items?.size ?: 0
        }
    }

    fun isExpand(groupPosition: Int): Boolean {
        return mGroups!![groupPosition].isChecked
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // childPosition is below getChildrenCount, which never exceeds items.size, so this index
        // is in range.
        val item = mGroups!![groupPosition].items[childPosition]
        holder.setText(R.id.tv_title, item.liveRoomUrl)
        holder.setText(R.id.tv_time, "${item.getDisplayDateTime()} · ${item.getPlatformUserText()}")
        val rv = holder.get(R.id.rv) as RecyclerView
        val viewClick = holder.get(R.id.view_click) as LinearLayout
        val btn_jump = holder.get(R.id.btn_jump) as ShapeTextView
        val tv_open = holder.get(R.id.tv_open) as TextView
        val iv_icon = holder.get(R.id.iv_icon) as ImageView
        val ll_expand = holder.get(R.id.ll_expand) as LinearLayout
        val srl = holder.get(R.id.srl) as ConstraintLayout
        val iv_more = holder.get(R.id.iv_more) as ImageView
        val llClick = holder.get(R.id.ll_click) as LinearLayout
        val tvNotInfo = holder.get(R.id.tv_not_info) as TextView

        // The flag is cleared right after the call, so the highlight runs once per lesson and does
        // not repeat when the row is rebound during scrolling.
        if (item.isReplayEnabled){
            highlight?.invoke(srl)
            item.isReplayEnabled = false
        }
        // Both branches set visibility because holders are recycled. Four attachments show the
        // more area and icon, and three hide them.
        if (item.attachments.size >= 4) {
            viewClick.show()
            iv_more.show()
        } else {
            viewClick.hide()
            iv_more.hide()
        }
        viewClick.setOnClick {
            moreClick?.invoke(item.instructors)
        }
        // getBtnState turns the lesson into a state, and buttonState sets the label, colours and
        // clickability for that state.
        btn_jump.apply {
            var state = getBtnState(item)
            buttonState(this, state)
        }
        btn_jump.setOnClick {
            btnJumpClick?.invoke(item)
        }
        llClick.setOnClick {
            btnJumpClick?.invoke(item)
        }
        // Turning off change animations lets the inner rows update in place without a cross-fade;
        // the cast expects the inner list to keep a DefaultItemAnimator.
        val itemAnimator = rv.getItemAnimator()
        (itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        initLinearLayout(rv)
        // A new inner adapter is created on every bind, with SeriesInstructorItem registered to
        // draw each RoomState entry.
        val adapter = MultiTypeAdapter()
        adapter.register(RoomState::class.java, SeriesInstructorItem())
        rv.adapter = adapter
        rv.setOnTouchListener(TouchInterceptor)
        // An empty attachment list shows the tv_not_info placeholder in place of the inner list.
        if (item.attachments.size == 0) {
            tvNotInfo.show()
            rv.hide()
        } else {
            rv.show()
            tvNotInfo.hide()
            // only the first five entries are shown
            val items = ArrayList<RoomState>()
            // For example, seven attachments keep only indices 0 to 4.
            item.attachments.forEachIndexed { index, o2 ->
                if (index <= 4) {
                    items.add(o2)
                }
            }
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        }


        // Placement of the toggle row: a collapsed group with more than two items shows it on
        // child 1, and a collapsed group with two or fewer shows none. An expanded group shows it
        // on its last item, so 5 items put it on child 4.
        if (!mGroups!![groupPosition].isChecked) {
            if (mGroups!![groupPosition].items.size > 2) {
                if (childPosition == 1) {
                    ll_expand.show()
                } else {
                    ll_expand.hide()
                }
            } else{
                ll_expand.hide()

            }
        } else {
            if (childPosition == mGroups!![groupPosition].items.size - 1) {
                ll_expand.show()
            } else {
                ll_expand.hide()
            }
        }


        // The label and icon rotation are restored from the flag on every bind, so recycled rows
        // match their group's current state.
        if (mGroups!![groupPosition].isChecked) {
            tv_open.text = "收起"
            iv_icon.rotation = -180f
            tv_open.requestLayout()
        } else {
            tv_open.text = "展开全部"
            iv_icon.rotation = 0f
            tv_open.requestLayout()
        }
        // Flips the flag and updates this row's label and icon at once, then reports through
        // expentClick. The children are not re-counted here.
        ll_expand.setOnClick {
            mGroups!![groupPosition].isChecked = !mGroups!![groupPosition].isChecked
            if (mGroups!![groupPosition].isChecked) {
                tv_open.text = "收起"
                iv_icon.rotation = 180f
            } else {
                tv_open.text = "展开全部"
                iv_icon.rotation = 0f
            }
            expentClick?.invoke(
                    mGroups!![groupPosition].isChecked,
                    groupPosition
            )
        }
    }

    /**
     * The flag is set before notifying, so getChildrenCount already returns the full count when
     * the insertion for this group is announced. If animate is false, the whole list refreshes
     * instead.
     */
    fun expandGroup(groupPosition: Int, animate: Boolean) {
        mGroups!![groupPosition].isChecked = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * The flag is cleared first, so the removal notice matches the collapsed count of at most two.
     */
    fun collapseGroup(groupPosition: Int, animate: Boolean) {
        mGroups!![groupPosition].isChecked = false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * The one-argument overloads always animate.
     */
    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, true)
    }

    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, true)
    }


    /**
     * Example: pageCount 2 with isPublished false gives REPLAY. pageCount 0, 1 or any value other
     * than 2 gives NORMAL. This mapping never returns FORBIDENTER.
     */
    fun getBtnState(data: DetailBean): LessonsPresenter.LessonState {
        return when (data.pageCount) {
            0,1->{
                LessonsPresenter.LessonState.NORMAL
            }
            2->{
                if (data.isPublished){
                    LessonsPresenter.LessonState.NOREPLAY
                }else{
                    LessonsPresenter.LessonState.REPLAY
                }
            }
            else->{
                LessonsPresenter.LessonState.NORMAL
            }
        }
    }

    /**
     * NORMAL and REPLAY give a clickable blue button with white text. NOREPLAY and FORBIDENTER
     * give a gray button that cannot be clicked. NORMAL and FORBIDENTER share a label and differ
     * only in colour and clickability.
     */
    private fun buttonState(
            btnJumpEnter: ShapeTextView,
            lessonState: LessonsPresenter.LessonState
    ) {
        when (lessonState) {
            LessonsPresenter.LessonState.NORMAL -> {
                btnJumpEnter.text = "进入教室"
                btnJumpEnter.setTextColor(getColor(R.color.white))
                btnJumpEnter.setSolidColor(getColor(R.color.torvotra_blue))
                btnJumpEnter.setClickable(true)
            }
            LessonsPresenter.LessonState.NOREPLAY -> {
                btnJumpEnter.text = "暂无回放"
                btnJumpEnter.setTextColor(getColor(R.color.torvotra_gray46))
                btnJumpEnter.setSolidColor(getColor(R.color.torvotra_gray47))
                btnJumpEnter.setClickable(false)
            }
            LessonsPresenter.LessonState.REPLAY -> {
                btnJumpEnter.text = "查看回放"
                btnJumpEnter.setTextColor(getColor(R.color.white))
                btnJumpEnter.setClickable(true)
                btnJumpEnter.setSolidColor(getColor(R.color.torvotra_blue))
            }
            LessonsPresenter.LessonState.FORBIDENTER -> {
                btnJumpEnter.text = "进入教室"
                btnJumpEnter.setTextColor(getColor(R.color.torvotra_gray46))
                btnJumpEnter.setSolidColor(getColor(R.color.torvotra_gray47))
                btnJumpEnter.setClickable(false)
            }
        }
    }

    // consumes every touch on the inner list
    object TouchInterceptor : View.OnTouchListener {
        /**
         * Returning true marks each event as handled, so the list's own onTouchEvent, including
         * its scrolling, is not run.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
