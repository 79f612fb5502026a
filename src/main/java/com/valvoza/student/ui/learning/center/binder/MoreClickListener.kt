/*
 * Adapts a four-argument more-button click to the provider's showMore, passing along the anchor
 * view, course and position.
 */
package com.valvoza.student.ui.learning.center.binder

import android.view.View
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

/**
 * 点击更多事件监听器
 */
class MoreClickListener(
    private val provider: AdapterProvider
) : Function4<View, Course, Int, Function0<Unit>, Unit> {
    
    override fun invoke(
        targetView: View,
        data: Course,
        position: Int,
        callback: Function0<Unit>
    ) {
        provider.showMore(targetView, data, position)
    }
}
