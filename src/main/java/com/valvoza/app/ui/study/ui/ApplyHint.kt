package com.valvoza.app.ui.study.ui

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.study.StudyResources.StudyIds
import com.valvoza.base.tools.ext.setGone
import app.ext2.setVisible
import com.valvoza.merchant.sdk.core.service.push.PushMessage

/**
 * Changes views, so callers off the main thread go through showHintOnMain.
 */
internal fun MyStudyFragment.applyHint(visible: Boolean, info: PushMessage.Info) {
    if (visible) {
        // Visibility also depends on hintDismissed, so a dismissed hint is not shown again.
        setVisible(findView(StudyIds.hintBar) as ConstraintLayout, !hintDismissed.get())
    } else {
        setGone(findView(StudyIds.hintBar) as ConstraintLayout)
    }
    (findView(StudyIds.hintText) as TextView).text = info.text
}
