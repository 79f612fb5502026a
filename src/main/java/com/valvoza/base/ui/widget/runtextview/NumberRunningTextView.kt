package com.valvoza.base.ui.widget.runtextview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view for amounts: setContent shows the formatted amount. */
class NumberRunningTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setContent(content: String) {
        text = content
    }
}
