/*
 * Centered popup over the dialog_score layout that logs a view event when created and offers
 * app-store, feedback and close controls. Each control dismisses the popup first, and only in the
 * dismissal callback logs its click and calls its matching constructor lambda; the onDismiss
 * lambda runs on every dismissal, whatever caused it.
 */
package com.valvoza.merchant.core.widget

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.onClick
import com.valvoza.merchant.core.R
import com.valvoza.merchant.sdk.core.service.net.JsonParams

class ScoreDialog(
    context: Context,
    val goFeedback: () -> Unit = {},
    val goAppStore: () -> Unit = {},
    val close: () -> Unit = {},
    val onDismiss: () -> Unit = {},
) : CenterPopupView(context) {

    public override fun getImplLayoutId() = R.layout.dialog_score

    public override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.trackView("study#my_study_page", params = JsonParams.paramsOf("popup_type" to "评分弹窗"))
        (findViewById<Button>(R.id.goAppStore)).onClick {
            // dismissWith defers this block until the popup has dismissed, so tracking and
            // navigation happen after it closes.
            dismissWith {
                AnalyticsTracker.trackClick("study#my_study_page", "五星好评")
                goAppStore()
            }
        }
        (findViewById<Button>(R.id.goFeedback)).onClick {
            dismissWith {
                AnalyticsTracker.trackClick("study#my_study_page", "我要反馈")
                goFeedback()
            }
        }

        (findViewById<ImageView>(R.id.close)).onClick {
            dismissWith {
                AnalyticsTracker.trackClick("study#my_study_page", "关闭")
                close()
            }
        }
    }

    public override fun onDismiss() {
        super.onDismiss()
        // Calling invoke() explicitly targets the onDismiss constructor lambda; a bare onDismiss()
        // here would resolve to this override and recurse.
        onDismiss.invoke()
    }
}
