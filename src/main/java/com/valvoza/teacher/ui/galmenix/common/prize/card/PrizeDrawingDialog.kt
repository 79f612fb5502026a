/*
 * A centred popup that only inflates galmenix_dialog_prize_drawing, with no data or behaviour of
 * its own beyond that layout.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.card

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.teacher.ui.galmenix.R

/** 抽奖进行中的提示弹窗 */
@SuppressLint("ViewConstructor")
class PrizeDrawingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.galmenix_dialog_prize_drawing
}
