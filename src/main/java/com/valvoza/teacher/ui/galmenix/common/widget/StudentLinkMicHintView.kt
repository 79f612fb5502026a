package com.valvoza.teacher.ui.galmenix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** Shows how many students are asking to join the mic; hidden when none are. */
class StudentLinkMicHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun showApplicants(users: List<*>) {
        text = "${users.size}人申请连麦"
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
