package com.valvoza.student.ui.messagecenter.message.course

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.setVisible
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.ext.openWebPage
import com.valvoza.merchant.sdk.core.service.message.model.MessageItem
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.message.MessagePresenter
import com.valvoza.student.ui.messagecenter.message.course.widget.CircleMessageItemBinder
import com.valvoza.student.ui.messagecenter.message.course.widget.CourseMessageItemBinder
import com.valvoza.student.ui.messagecenter.message.model.CircleMessageData
import com.valvoza.student.ui.messagecenter.message.model.CourseMessageData
import com.valvoza.student.ui.messagecenter.message.model.CourseMessageType
import kotlinx.android.synthetic.main.fragment_course_message.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 课程消息动态: the student's course and circle messages, newest first; a row opens its page.
 */
class CourseMessageFragment : BaseFragment() {

    private val adapter = MultiTypeAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_course_message

    override fun initData() {
        super.initData()
        adapter.register(CourseMessageData::class.java, CourseMessageItemBinder().apply {
            setListener { data, _ -> openWebPage(requireContext(), data.url) }
        })
        adapter.register(CircleMessageData::class.java, CircleMessageItemBinder().apply {
            setListener { data, _ -> openWebPage(requireContext(), data.url) }
        })
        rv_course_message.layoutManager = LinearLayoutManager(context)
        rv_course_message.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            val page = getPresenter(MessagePresenter::class.java).getMessageList(1, PAGE_SIZE)
            adapter.items = page?.items?.map { it.toRow() }.orEmpty()
            adapter.notifyDataSetChanged()
            // A failed request and an empty list both leave the list empty, each with its own text.
            tv_course_message_empty.text = if (page == null) "消息加载失败" else "暂无消息"
            tv_course_message_empty.setVisible(adapter.items.isEmpty())
        }
    }

    // The message type names a CourseMessageType; an unknown type is shown as a circle message.
    private fun MessageItem.toRow(): Any {
        val courseType = CourseMessageType.values().firstOrNull { it.name == type } ?: CourseMessageType.Circle
        return if (courseType == CourseMessageType.Circle) {
            CircleMessageData(title, content, subTitle, sender, extra, url)
        } else {
            CourseMessageData(title, subTitle, content, coverUrl, courseType, level, extra, sender, url)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
