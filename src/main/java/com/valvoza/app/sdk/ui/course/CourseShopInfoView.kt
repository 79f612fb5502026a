/*
 * A vertical LinearLayout built in code, showing the logo followed by the name, introduction and
 * course-count lines. setShopInfo fills all four and makes the whole card clickable.
 */
package com.valvoza.app.sdk.ui.course

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.loadImage

/** The shop card under a course: logo, name, introduction and how many courses it shows; a tap runs onClick. */
class CourseShopInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val logo = ImageView(context)
    private val name = TextView(context)
    private val info = TextView(context)
    private val count = TextView(context)

    init {
        orientation = VERTICAL
        // Plain LayoutParams integers are pixels, so the logo is 120 by 120 px at every screen
        // density.
        addView(logo, LayoutParams(120, 120))
        addView(name)
        addView(info)
        addView(count)
    }

    fun setShopInfo(shopName: String, shopLogo: String, shopInfo: String, resourcesCount: Int, onClick: () -> Unit) {
        logo.loadImage(shopLogo)
        name.text = shopName
        info.text = shopInfo
        // The count appears as a bare number with no label.
        count.text = resourcesCount.toString()
        // Each call replaces the previous listener, so only the latest onClick runs, and setting a
        // listener also makes the card clickable.
        setOnClickListener { onClick() }
    }
}
