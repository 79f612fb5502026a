/*
 * Handles the result of the OBS url request that LiveWaySelectedHandler starts for way type 5. On
 * success it ends the loading state and shows the push url and play url in one link dialog. On
 * failure it shows the error text.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.merchant.sdk.core.service.livemanage.ObsUrlResponse.ObsUrlData

/**
 * OBS链接结果处理器
 */
class ObsLinkResultHandler(
    private val fragment: BaseFragment,
    private val activity: AppCompatActivity
) : Function1<Result<Any>, Unit> {
    override fun invoke(result: Result<Any>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            val data = result.getOrNull() as ObsUrlData?
            (fragment as? IStateChangeView)?.stateViewContent()

            // The two urls are separated by a blank line, and a null data object prints the text
            // null for both.
            LiveItemBinderHelper.showLinkDialog(
                activity = activity,
                title = "OBS链接",
                message = "${data?.pushUrl}\n\n${data?.playUrl}"
            )
        } else {
            (fragment as? IStateChangeView)?.stateViewShowMessage(
                (error as? BaseViewModel.Failure)?.content ?: ""
            )
        }
    }
}
