/*
 * Shows or removes the hint bar and always sets its text from the reminder item, so a later show
 * displays current text.
 */
package com.valvoza.app.ui.study.ui

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.study.StudyResources.StudyIds
import app.ext2.setGone
import app.ext2.setVisible
import com.valvoza.merchant.sdk.core.service.push.PushReminder

internal fun MyStudyFragment.applyHint(visible: Boolean, info: PushReminder.Item) {
    // When visible is true, the bar stays hidden if the hint was dismissed.
    if (visible) {
        // Visibility also depends on hintClosed, so a dismissed hint is not shown again.
        setVisible(findView(StudyIds.hintBar) as ConstraintLayout, !hintClosed.get())
    } else {
        // The text assignment below still runs in this branch.
        setGone(findView(StudyIds.hintBar) as ConstraintLayout)
    }
    (findView(StudyIds.hintText) as TextView).text = info.text
}
