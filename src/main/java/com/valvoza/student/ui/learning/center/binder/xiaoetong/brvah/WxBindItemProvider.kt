/*
 * Fills a course-list row with a one-line prompt made of three text segments, and the middle
 * segment is clickable and starts WeChat binding. The click first records an analytics event. It
 * then launches a coroutine on the TextView's scope that waits for the bind result. On success it
 * posts true to the checked LiveData from CourseApiHolder. The negative view type and the
 * item_wx_bind layout mark this row for the adapter.
 */
package com.valvoza.student.ui.learning.center.binder.xiaoetong.brvah

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.appendClickableText
import com.valvoza.base.tools.ext.appendText
import ui.getColor
import com.valvoza.base.tools.ext.setTouchConsumer
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.api.CourseApiHolder
import kotlinx.coroutines.launch
import unnamed.viewScope

/**
 * 引导绑定提示
 */
internal class WxBindItemProvider(
    isMixPage: () -> Boolean,
    shopVisible: Boolean
) : ItemProvider<Course>(isMixPage, shopVisible) {
    override val itemViewType: Int = -91
    override val layoutId: Int = R.layout.item_wx_bind

    override fun convert(
        helper: BaseViewHolder,
        item: Course
    ) {
        val textView = helper.getView<TextView>(R.id.wxBindTv)

        // convert runs again on recycled holders, so the text is reset before the segments are
        // appended; otherwise segments from earlier binds would stay.
        textView.text = ""

        val textColor = com.valvoza.merchant.core.ui.R.color.textNormal
        textView.appendText("未显示全部课程？ ", textView.getColor(textColor))

        textView.appendClickableText(
            "绑定微信",
            textView.getColor(com.valvoza.merchant.core.ui.R.color.textHighlight),
            false
        ) {

            AnalyticsTracker.clickTrack("study#my_study_page", "引导绑定微信操作")

            // bindWechat runs inside a coroutine, so the click handler returns at once; only a
            // true result posts to the checked LiveData, and false changes nothing.
            textView.viewScope.launch {
                val result =
                    AccountUIApi.bindWechat("study#my_study_page")

                if (result) {
                    CourseApiHolder.CourseApi.getCheckedLiveData().postValue(true)
                }
            }
        }
        textView.appendText(
            "试试",
            textView.getColor(textColor)
        )
        // 消费触摸事件
        textView.setTouchConsumer { true }
    }
}
