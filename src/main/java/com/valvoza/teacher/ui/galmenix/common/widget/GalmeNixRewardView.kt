package com.valvoza.teacher.ui.galmenix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame the room's reward barrage puts its entries in. */
class GalmeNixRewardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
