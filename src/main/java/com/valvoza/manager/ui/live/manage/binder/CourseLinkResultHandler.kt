/*
 * Handles the result of the course-link request that LiveWaySelectedHandler starts for way type 4,
 * and ends the loading state it set. On success it restores the fragment's content and shows the
 * url in a link dialog. On failure it shows the error text.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.merchant.sdk.core.service.livemanage.AliveUrlResponse.AliveUrlData

/**
 * 课程链接结果处理器
 */
class CourseLinkResultHandler(
    private val fragment: BaseFragment,
    private val activity: AppCompatActivity
) : Function1<Result<Any>, Unit> {
    override fun invoke(result: Result<Any>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            // Null data or a null url leaves the dialog message empty.
            val data = result.getOrNull() as AliveUrlData?
            (fragment as? IStateChangeView)?.stateViewContent()
            LiveItemBinderHelper.showLinkDialog(
                activity = activity,
                title = "课程链接",
                message = data?.url ?: ""
            )
        } else {
            (fragment as? IStateChangeView)?.stateViewShowMessage(
                (error as? BaseViewModel.Failure)?.content ?: ""
            )
        }
    }
}
