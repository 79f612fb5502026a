package com.valvoza.merchant.core.ui.smartrefresh

import android.content.Context
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * Default refresh header: a spinner.
 */
class SmartLayoutHeader(context: Context) : InternalAbstract(ProgressBar(context)), RefreshHeader
