package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils

/** The classroom's video column beside the board: one window per user on stage. */
class VideoCustLayoutNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** What a video window shows instead of (or over) the picture. */
    enum class VideoState { Normal, NoCamera, Zoom, Leave }

    companion object {
        private const val COLUMN_WIDTH_DP = 120f

        /** The width the column takes from the board's side. */
        fun getPaddingWidth(): Int = ConvertUtils.dp2px(COLUMN_WIDTH_DP)

        fun getVideoRegionWidth(): Int = getPaddingWidth()
    }
}
