/*
 * Adds a property over AppCompatSpinner's popup background, reading popupBackground and writing
 * through setPopupBackgroundDrawable.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/** The search bar's start spinner (xbu_search's spStartSpinner). */
class SelfSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatSpinner(context, attrs) {

    /**
     * Both accessors are renamed so Java callers see methods named popupBackgroundDrawable.
     */
    @get:JvmName("popupBackgroundDrawable")
    @set:JvmName("popupBackgroundDrawable")
    var popupBackgroundDrawable: Drawable?
        get() = popupBackground
        set(value) = setPopupBackgroundDrawable(value)
}
