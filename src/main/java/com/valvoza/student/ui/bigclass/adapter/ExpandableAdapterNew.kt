/*
 * Shows a grouped list in which each group has a header with its code and a set of chapter rows,
 * and a collapsed group shows at most two rows. Each row shows a title and a time, an action
 * button whose look comes from getBtnState and then buttonState, and a nested list of up to five
 * MemberProfile items. Callers set mGroups and the callback fields before binding. Clicking the
 * expand row flips the group's isExpanded and reports it through expentClick. getChildrenCount
 * reads that same flag, so the caller must refresh the list, for example with expandGroup or
 * collapseGroup, before the row count changes.
 */
package com.valvoza.student.ui.bigclass.adapter

import android.content.Context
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
import app.ext2.gone
import com.valvoza.base.tools.ext.initLayoutManager
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.student.ui.bigclass.R
import app.bigclass.lesson.MemberProfile
import com.valvoza.student.ui.bigclass.dialog.InstructorBean
import com.valvoza.student.ui.bigclass.model.DetailBean
import com.valvoza.student.ui.bigclass.model.ExpandableGroupEntityNew
import com.valvoza.student.ui.bigclass.presenter.LessonsPresenter
import app.bigclass.adapter.SeriesInstructorProvider
import kotlin.jvm.JvmOverloads
import me.drakeet.multitype.MultiTypeAdapter

class ExpandableAdapterNew(context: Context?) : GroupedRecyclerViewAdapter(context) {
    /**
     * Every binding method reads this with !!. While it is null, getGroupCount returns 0, so those
     * methods are only reached once it is set.
     */
    var mGroups: ArrayList<ExpandableGroupEntityNew>? = null

    //展开收起的点击回调
    var expentClick: ((Boolean,Int) -> Unit)? = null

    //查看更多老师
    var moreClick: ((ArrayList<InstructorBean>) -> Unit)? = null

    //进入教室、查看回放点击
    var btnJumpClick: ((DetailBean) -> Unit)? = null

    //高亮回调
    var highlight: ((View) -> Unit)? = null

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.bigclass_expandable_header
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    /**
     * A collapsed group shows the smaller of its chapter count and 2. For example, 5 chapters give
     * 2 rows, 1 chapter gives 1 row, and an expanded group with 5 chapters gives all 5.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (isExpand(groupPosition)) {
            mGroups!![groupPosition].chapters?.size ?: 0
        } else {
            if (mGroups!![groupPosition].chapters.size >= 2) {
                2
            } else {
                mGroups!![groupPosition].chapters.size
            }
        }
    }

    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        holder.setText(
            R.id.tv_expandable_header,
            mGroups!![groupPosition].code
        )

        //加粗
        val textView: TextView = holder.get(R.id.tv_expandable_header)
        // Bold comes from the paint's fake-bold flag, not from a bold typeface.
        val tp = textView.paint
        tp.isFakeBoldText = true
        //处理模拟首行间距部分
        val lineView: View = holder.get(R.id.view_line)
        // The separator line is hidden above the first group only, so the list does not start with
        // a gap.
        if (groupPosition == 0) {
            lineView.visibility = View.GONE
        } else {
            lineView.visibility = View.VISIBLE
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.bigclass_adapter_child
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        // There is no bounds check here. The index stays in range only because getChildrenCount
        // never reports more rows than the group has chapters.
        val course = mGroups!![groupPosition].chapters[childPosition]
        holder.setText(R.id.tv_title, course.priceLabel)
        holder.setText(R.id.tv_time, course.getFormattedDateTime())

        val rv = holder.get<RecyclerView>(R.id.rv)
        val clickView = holder.get<LinearLayout>(R.id.view_click)
        val btn = holder.get<ShapeTextView>(R.id.btn_jump)
        val tvExpand = holder.get<TextView>(R.id.tv_open)
        val ivIcon = holder.get<ImageView>(R.id.iv_icon)
        val llExpand = holder.get<LinearLayout>(R.id.ll_expand)
        val srl = holder.get<ConstraintLayout>(R.id.srl)
        val ivMore = holder.get<ImageView>(R.id.iv_more)
        val llClick = holder.get<LinearLayout>(R.id.ll_click)
        val tvNotInfo = holder.get<TextView>(R.id.tv_not_info)

        // isFree is cleared after the highlight fires. That makes the highlight run on the first
        // bind of this chapter only, and not again when the row is rebound after scrolling.
        if(course.isFree){
            highlight?.invoke(srl)
            course.isFree=false
        }

        // The "more" link appears only with 4 or more lessons, so 3 lessons hide it. Its click
        // passes instructors, not lessons.
        if (course.lessons.size >= 4) {
            clickView.visible()
            ivMore.visible()
        } else {
            clickView.gone()
            ivMore.gone()
        }

        clickView.onClick {
            moreClick?.invoke(course.instructors)
        }

        //设置按钮的状态
        buttonState(btn, getBtnState(course))

        //按钮点击事假
        btn.onClick {
            btnJumpClick?.invoke(course)
        }

        // The whole row sends the same callback as the button. setClickable(false) in buttonState
        // affects only the button, so this area still fires in the greyed-out states.
        llClick.onClick {
            btnJumpClick?.invoke(course)
        }

        // The cast assumes the nested list's animator is a DefaultItemAnimator. Turning off change
        // animations stops items from fading on each rebind.
        val defaultItemAnimator = rv.itemAnimator as DefaultItemAnimator
        defaultItemAnimator.supportsChangeAnimations = false

        rv.initLayoutManager()
        // A fresh adapter is built on every bind, so the nested list keeps no items from the row's
        // previous chapter.
        val adapter = MultiTypeAdapter()
        adapter.register(MemberProfile::class.java,SeriesInstructorProvider())
        rv.adapter = adapter
        // Returning true consumes every touch, so the user cannot scroll the nested list or tap
        // it.
        rv.setOnTouchListener { _, _ ->
            //消费掉touch事件就可以了
            true
        }

        if(course.lessons.size == 0){
            tvNotInfo.visible()
            rv.gone()
        }else{
            rv.visible()
            tvNotInfo.gone()
            //数据缩减到5个
            val litItems= arrayListOf<Any?>()
            course.lessons.forEachIndexed { index, item ->
                val model : MemberProfile = item
                // Only indices 0 to 4 are kept. For example, 7 lessons show 5 items.
                if(index in 0..4){
                    litItems.add(item)
                }
            }
            adapter.setItems(litItems)
            adapter.notifyDataSetChanged()
        }

        //展开收起部分的逻辑
        if (!(mGroups!![groupPosition].isExpanded)) {
            // In a collapsed group with more than 2 chapters, the expand row sits on the second
            // row (childPosition 1), the last one visible. With 2 or fewer chapters nothing is
            // hidden, so no expand row appears.
            if (mGroups!![groupPosition].chapters.size > 2 ){
                if(childPosition == 1){
                    llExpand.visible()
                }else{
                    llExpand.gone()
                }
            }else{
                llExpand.gone()
            }
        } else {
            // In an expanded group, the collapse row goes on the last chapter. For example, with 5
            // chapters it appears at childPosition 4.
            if (childPosition == mGroups!![groupPosition].chapters.size -1) {
                llExpand.visible()
            } else {
                llExpand.gone()
            }
        }

        // The label and arrow are reset from the flag on every bind, so a recycled row never keeps
        // another group's label.
        if (mGroups!![groupPosition].isExpanded) {
            tvExpand.setText("收起")
            ivIcon.rotation = -180f
            tvExpand.requestLayout()
        } else {
            tvExpand.setText("展开全部")
            ivIcon.rotation = 0f
            tvExpand.requestLayout()
        }

        // groupPosition is captured at bind time. The click only flips the flag, updates the label
        // and calls expentClick. It does not notify the adapter, so rows are added or removed only
        // after the caller refreshes.
        llExpand.onClick {
            mGroups!![groupPosition].isExpanded =
                !mGroups!![groupPosition].isExpanded

            if (mGroups!![groupPosition].isExpanded) {
                tvExpand.setText("收起")
                ivIcon.rotation = 180f
            } else {
                tvExpand.setText("展开全部")
                ivIcon.rotation = 0f
            }
            expentClick?.invoke(mGroups!![groupPosition].isExpanded,groupPosition)
        }
    }

    @JvmOverloads
    fun expandGroup(groupPosition: Int, animate: Boolean = true) {
        mGroups!![groupPosition].isExpanded = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    @JvmOverloads
    fun collapseGroup(groupPosition: Int, animate: Boolean = true) {
        mGroups!![groupPosition].isExpanded = false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * This throws a NullPointerException if mGroups has not been set.
     */
    fun isExpand(groupPosition : Int):Boolean{
       return  mGroups!![groupPosition].isExpanded
    }

    /**
     * NORMAL and REPLAY give a clickable blue button with white text. NOREPLAY and FORBIDENTER
     * give a grey, non-clickable button.
     */
    private fun buttonState(
        btn: ShapeTextView,
        state: LessonsPresenter.LessonState
    ) {
        when (state) {
            LessonsPresenter.LessonState.NORMAL -> {
                btn.setText("进入教室")
                btn.setTextColor(getColor(R.color.white))
                btn.setSolidColor(getColor(R.color.bigclass_blue))
                btn.setClickable(true)
            }
            LessonsPresenter.LessonState.NOREPLAY -> {
                btn.setText("暂无回放")
                btn.setTextColor(getColor(R.color.bigclass_gray46))
                btn.setSolidColor(getColor(R.color.bigclass_gray47))
                btn.setClickable(false)
            }
            LessonsPresenter.LessonState.REPLAY -> {
                btn.setText("查看回放")
                btn.setTextColor(getColor(R.color.white))
                btn.setClickable(true)
                btn.setSolidColor(getColor(R.color.bigclass_blue))
            }
            LessonsPresenter.LessonState.FORBIDENTER -> {
                btn.setText("进入教室")
                btn.setTextColor(getColor(R.color.bigclass_gray46))
                btn.setSolidColor(getColor(R.color.bigclass_gray47))
                btn.setClickable(false)
            }
            else -> {}
        }
    }

    /**
     * pageIndex 0 or 1 gives NORMAL when isExpanded is true and FORBIDENTER when it is false.
     * pageIndex 2 gives NOREPLAY when isSelected is true and REPLAY when it is false. Any other
     * value gives NORMAL. For example, pageIndex 2 with isSelected false shows a blue "查看回放"
     * button.
     */
    fun getBtnState(data: DetailBean): LessonsPresenter.LessonState {
        var status  = data.pageIndex
        return when (status) {
            0, 1 -> {
                val isAuthority = data.isExpanded
                if (!isAuthority) {
                    LessonsPresenter.LessonState.FORBIDENTER
                } else {
                    LessonsPresenter.LessonState.NORMAL
                }
            }
            2 -> {
                val hasRecord = data.isSelected
                if (hasRecord) {
                    LessonsPresenter.LessonState.NOREPLAY
                } else {
                    LessonsPresenter.LessonState.REPLAY
                }
            }
            else -> LessonsPresenter.LessonState.NORMAL
        }
    }
}
