package com.valvoza.app.ui.study

/** View ids of the study page that its helpers look up. */
object StudyResources {
    object StudyIds {
        val hintBar = R.id.hintBar
        val hintText = R.id.tvHint
    }
}
