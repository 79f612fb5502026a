/*
 * Opens ResolutionTipsDialog under the tapped anchor view each time it is clicked.
 */
package com.valvoza.student.ui.download.batch.controller

import android.content.Context
import android.view.View
import app.ext2.click

class ResolutionTypeTipsController(
    private val anchorView: View,
    private val context: Context
) {

    init {
        initView()
    }

    private fun initView() {
        anchorView.click { ResolutionTipsDialog.show(context, it) }
    }
}
