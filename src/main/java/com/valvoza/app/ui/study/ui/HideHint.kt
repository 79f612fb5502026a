package com.valvoza.app.ui.study.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.study.StudyResources.StudyIds
import com.valvoza.base.tools.ext.setInvisible

/**
 * Invisible rather than gone, so the bar keeps its layout space.
 */
internal fun MyStudyFragment.hideHint() {
    setInvisible(findView(StudyIds.hintBar) as ConstraintLayout)
}
