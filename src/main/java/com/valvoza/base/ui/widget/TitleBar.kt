package com.valvoza.base.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.valvoza.base.ui.R

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnTitleBarClickListener {
        fun onLeftImageClick()
    }

    var isLeftImageDefaultClick = true
    private var listener: OnTitleBarClickListener? = null

    init {
        addView(ImageView(context).apply {
            id = R.id.title_bar_left
            setImageResource(R.drawable.title_bar_back)
            setOnClickListener {
                listener?.onLeftImageClick()
                if (isLeftImageDefaultClick) (context as? Activity)?.onBackPressed()
            }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnTitleBarClickListener(listener: OnTitleBarClickListener) {
        this.listener = listener
    }
}
