// Stand-in for the Anko library: called members only.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textResource: Int
    get() = error("TextView.textResource is write-only")
    set(v) = setText(v)

var ImageView.imageResource: Int
    get() = error("ImageView.imageResource is write-only")
    set(v) = setImageResource(v)

var View.backgroundColor: Int
    get() = error("View.backgroundColor is write-only")
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = error("View.backgroundResource is write-only")
    set(v) = setBackgroundResource(v)
