/*
 * Bottom popup for choosing what kind of course to create. onCreate clears any toast on screen,
 * styles the title and items, then wires the rows. Video dismisses the popup, records two tracking
 * events and starts video creation, calling call only when the result reports success. Text, audio
 * and column keep the popup open and show a toast. Close just dismisses.
 */
package com.valvoza.merchant.ui.knowledge.dialog

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.merchant.core.ui.sensors.SensorsHelper2
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.utils.KnowledgeViewUtils
import kotlinx.android.synthetic.main.dialog_create_course.view.*
import unnamed.KnowledgeUIApi

class CreateCourseDialog(var call: () -> Unit) :
    BottomPopupView(ActivityUtils.getTopActivity()) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_create_course
    }

    override fun onCreate() {
        super.onCreate()
        ToastUtils.cancel()
        KnowledgeViewUtils.styleTitle(tv_title)
        KnowledgeViewUtils.styleItem(tv_video)
        KnowledgeViewUtils.styleItem(tv_text)
        KnowledgeViewUtils.styleItem(tv_audio)
        KnowledgeViewUtils.styleItem(tv_column)
        KnowledgeViewUtils.styleItem(tv_close)

        ll_video.clickWithTrigger {
            // The work runs inside dismissWith, so tracking and creation start only after the
            // popup has closed.
            dismissWith {
                SensorsHelper2.track(1, 1)
                AnalyticsTracker.trackEvent("content#content_page", "创建视频")
                KnowledgeUIApi.createVideo("", 0) {
                    // call fires only on success. On any other result the popup is still gone, but
                    // the caller is not notified.
                    if (it.isSuccess()) {
                        call()
                    }
                }
            }
        }
        ll_txt.clickWithTrigger {
            KnowledgeViewUtils.showToast(this, "敬请期待~")
        }
        ll_audio.clickWithTrigger {
            KnowledgeViewUtils.showToast(this, "敬请期待~")
        }
        ll_column.clickWithTrigger {
            KnowledgeViewUtils.showToast(this, "敬请期待~")
        }

        tv_close.clickWithTrigger {
            dismiss()
        }
    }
}
