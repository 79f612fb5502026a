/*
 * Makes the hint bar invisible, whereas applyHint's hidden branch calls setGone instead.
 */
package com.valvoza.app.ui.study.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.study.StudyResources.StudyIds
import app.ext2.invisible

internal fun MyStudyFragment.hideHint() {
    (findView(StudyIds.hintBar) as ConstraintLayout).invisible()
}
