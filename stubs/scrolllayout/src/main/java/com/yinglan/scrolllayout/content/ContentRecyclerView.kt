// Stand-in for ScrollLayout's inner list (com.yinglan.scrolllayout, not on Maven Central): a plain RecyclerView.
package com.yinglan.scrolllayout.content

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ContentRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
