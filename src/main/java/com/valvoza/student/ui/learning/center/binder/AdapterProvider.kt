package com.valvoza.student.ui.learning.center.binder

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

/** The course tab's list: one row per course (its title); in manage mode a row shows whether it is checked. */
class AdapterProvider(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data: MutableList<Course> = arrayListOf()
    private var manage = false
    private var recent = false
    private var sort = ""
    private var courseType = 0
    private var recyclerView: RecyclerView? = null
    /** A shop's course list ("origin" 1) refreshes through this event when its row is off screen. */
    val shopViewModel = ShopViewModel()
    val isShopItem get() = fragment.arguments?.getInt("origin") == 1
    val isVisibleOnScreen get() = fragment.isVisible
    val isAttached get() = recyclerView != null
    var onItemClick: ((Course, Int) -> Unit)? = null
    /** Brings the sections in line with the courses, then calls back (set by a list that has sections). */
    @JvmField var sectionSyncer: (suspend (List<Course>, List<Course>, () -> Unit) -> Unit)? = null
    /** Checks the courses against the server; true when any changed. */
    @JvmField var checkPredicate: (suspend (List<Course>) -> Boolean)? = null

    fun getSectionSyncer() = sectionSyncer
    fun getCheckPredicate() = checkPredicate

    fun setItemChecked(position: Int, checked: Boolean) {
        data[position].checked = if (checked) 1 else 0
        notifyItemChanged(position)
    }

    fun setManageMode(on: Boolean) { manage = on; notifyDataSetChanged() }
    fun isManageMode() = manage
    fun setRecentMode(on: Boolean) { recent = on }
    fun setSortName(name: String) { sort = name }
    fun setCourseType(type: Int) { courseType = type }
    fun getRecyclerView() = recyclerView!!

    fun refreshItem(course: Course, position: Int) {
        data[position] = course
        notifyItemChanged(position)
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) { recyclerView = view }
    override fun onDetachedFromRecyclerView(view: RecyclerView) { recyclerView = null }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val course = data[position]
        (holder.itemView as TextView).apply {
            text = (if (manage) (if (course.checked == 1) "☑ " else "☐ ") else "") + (course.resourceTitle ?: course.title ?: "")
            setOnClickListener { onItemClick?.invoke(course, holder.bindingAdapterPosition) }
        }
    }
}

class ShopViewModel {
    val refreshEvent = MutableLiveData<Boolean>()
}
