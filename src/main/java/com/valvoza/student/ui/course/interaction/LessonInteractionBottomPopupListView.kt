/*
 * A bottom popup that lists interaction items in a RecyclerView and passes the chosen URL back to
 * its caller. The list and the click callback are fixed at construction and are wired into a
 * MultiTypeAdapter in onCreate, which the popup library calls after it inflates getImplLayoutId.
 */
package com.valvoza.student.ui.course.interaction

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.student.ui.course.interaction.binder.CourseInteractionItemBinder
import com.valvoza.student.ui.course.interaction.model.InteractionItem
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 课程互动列表底部弹窗
 */
@SuppressLint("ViewConstructor")
class LessonInteractionBottomPopupListView(
    context: Context,
    private val interactionList: List<InteractionItem>,
    private val onListItemClick: (url: String) -> Unit,
) : BottomPopupView(context) {
    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    private lateinit var courseAdapter: MultiTypeAdapter
    override fun getImplLayoutId(): Int {
        return R.layout.view_audio_note_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        courseAdapter = MultiTypeAdapter().apply {
            register(InteractionItem::class.java, CourseInteractionItemBinder().apply {
                setClickListener {
                    // 只有一条时直接打开该条目
                    if(it.count == 1) {
                        onListItemClick(it.itemUrl)
                    } else {
                        onListItemClick(it.listUrl)
                    }
                }
            })
            // The given list is shown as it is, with no filtering or sorting here.
            items = interactionList
        }
        findViewById<RecyclerView>(R.id.rv).apply {
            linear()
            adapter = courseAdapter
        }
        // Only the left image click is handled, and it closes the popup.
        findViewById<TitleBar>(R.id.tbTitleBar).setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickListener {
            override fun onLeftImageClick() {
                this@LessonInteractionBottomPopupListView.dismiss()
            }
        })
    }
}
