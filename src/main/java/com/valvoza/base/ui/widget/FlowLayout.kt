package com.valvoza.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnLabelClickListener {
        fun onItemClick(keyword: String?)

        fun onLabelClose(keyword: String?)
    }

    fun setLabels(labels: List<String>, listener: OnLabelClickListener) {
        removeAllViews()
        labels.forEach { label ->
            addView(TextView(context).apply {
                text = label
                setPadding(24, 12, 24, 12)
                setOnClickListener { listener.onItemClick(label) }
                setOnLongClickListener { listener.onLabelClose(label); true }
            })
        }
    }
}
