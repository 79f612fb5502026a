/*
 * Shows the course comment list in a bottom popup by hosting a CourseCommentFragment in the
 * layout's container, and titles the popup with a live comment count. The view model comes from
 * the activity's ViewModelProvider, so it is the same instance the fragment gets through
 * activityViewModels. onShow attaches the fragment and starts observing the count. onDismiss stops
 * observing and removes the fragment, so shows and dismissals must stay paired.
 */
package com.valvoza.student.ui.course.comment

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valvoza.base.theme.ThemeColors
import app.ext2.setBold
import app.ext2.setOnClick
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.coursedetailpage.R

// 评论类型的 dialog
@SuppressLint("ViewConstructor")
class CourseCommentDialog(
    private val activity: FragmentActivity
) : BottomPopupViewCompat(activity) {

    /**
     * One fragment instance serves every show: it is put into the container on show and taken out
     * on dismiss.
     */
    private val fragment = CourseCommentFragment()
    private val viewModel = ViewModelProvider(activity).get(CourseCommentViewModel::class.java)

    override fun onCreate() {
        super.onCreate()
        val backView = findViewById<ImageView>(R.id.close)
        backView.apply {
            setOnClick { dismiss() }
        }

        val titleView = findViewById<TextView>(R.id.section_title)
        titleView.apply {
            setBold()
        }
    }

    /**
     * The count is appended in full-width parentheses only when it is positive; 12 gives the
     * comment label followed by （12）, while 0 or a negative count leaves the bare label.
     */
    private val countObserver = Observer<Int> { count ->
        val titleView = findViewById<TextView>(R.id.section_title)
        val title = StringBuilder().apply {
            append(ThemeColors.getString(R.string.custom_comment))
            if (count > 0) {
                append("（" + count + "）")
            }
        }.toString()
        titleView.text = title
    }

    override fun onShow() {
        super.onShow()

        // replace swaps out whatever the container holds, so this fragment ends up as its only
        // child.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fl_comment_container, fragment)
            .commit()

        // 添加一个评论观察者
        viewModel.commentCount.observe(activity, countObserver)
    }

    /**
     * The count observer is bound to the activity's lifecycle, not the popup's, so it stays
     * registered after dismissal unless it is removed here.
     */
    override fun onDismiss() {
        super.onDismiss()

        // 自己来移除观察者
        viewModel.commentCount.removeObserver(countObserver)

        // Removing the fragment lets the next onShow attach it again from scratch.
        activity.supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commit()
    }

    override fun getImplLayoutId() = R.layout.course_comment_layout_dialog
}
