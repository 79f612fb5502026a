// Stand-in for the Anko library: called members only.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var TextView.textColorResource: Int
    get() = error("TextView.textColorResource is write-only")
    set(v) = setTextColor(context.getColor(v))

@Suppress("DEPRECATION")
var TextView.textAppearance: Int
    get() = error("TextView.textAppearance is write-only")
    set(v) = setTextAppearance(context, v)
