/*
 * Builds a title bar in a frame: a centered title text, a back image at the start and a right-hand
 * text at the end, whose first text comes from the rightText XML attribute. Clicks go out through
 * three separate listener interfaces, each with empty default methods so a caller overrides only
 * what it needs. The back image tells all three listener kinds in turn and then, unless
 * isLeftImageDefaultClick is false, calls onBackPressed when the context is an Activity.
 * Right-hand images are not built here; onFinishInflate wires the ones found in the layout.
 */
package com.valvoza.base.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.valvoza.base.ui.R

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnTitleBarClickListener {
        fun onLeftImageClick() {}

        fun rightImageClick() {}

        fun rightImage2Click() {}
    }

    interface TitleBarListener {
        fun onCloseClick() {}
    }

    interface OnTitleBarListener {
        fun onBackClick() {}

        fun onRightClick() {}

        fun onRightTextClick() {}

        /** The right-hand text as a confirm button. */
        fun onConfirmClick() {}
    }

    /**
     * Set false to keep the back image from going back; listeners are still told first.
     */
    var isLeftImageDefaultClick = true
    private var listener: OnTitleBarClickListener? = null
    var onTitleBarListener: OnTitleBarListener? = null
    var rightImageView: ImageView? = null
    private val rightText = TextView(context).apply {
        id = R.id.title_bar_right
        gravity = Gravity.CENTER
        setPadding(32, 0, 32, 0)
        // Until setRightText replaces this handler, a tap calls onRightClick and then
        // onConfirmClick.
        setOnClickListener { onTitleBarListener?.run { onRightClick(); onConfirmClick() } }
    }

    private val titleText = TextView(context).apply { gravity = Gravity.CENTER }

    fun showTitle(title: CharSequence) = setTitleText(title)

    init {
        // Added first, so the back image and right text, added later, draw above the title where
        // they overlap.
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(ImageView(context).apply {
            id = R.id.title_bar_left
            setImageResource(R.drawable.title_bar_back)
            setOnClickListener {
                listener?.onLeftImageClick()
                onTitleBarListener?.onBackClick()
                titleBarListener?.onCloseClick()
                if (isLeftImageDefaultClick) (context as? Activity)?.onBackPressed()
            }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // The styled attributes are read and recycled here; with no rightText attribute the text
        // is set from null and shows empty.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        rightText.text = a.getString(R.styleable.TitleBar_rightText)
        a.recycle()
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setRightText(text: CharSequence, color: Int) {
        rightText.text = text
        rightText.setTextColor(color)
        // Replaces the first handler: a tap now calls onRightTextClick instead of onRightClick,
        // then onConfirmClick.
        rightText.setOnClickListener { onTitleBarListener?.run { onRightTextClick(); onConfirmClick() } }
    }

    /**
     * Declared after init, but the back image reads it only inside its click lambda, which runs
     * after construction ends.
     */
    private var titleBarListener: TitleBarListener? = null

    fun setTitleBarListener(listener: TitleBarListener) {
        titleBarListener = listener
    }

    /**
     * Renamed for Java because its JVM signature would clash with the setter of the public
     * onTitleBarListener property.
     */
    @JvmName("listenTitleBar")
    fun setOnTitleBarListener(listener: OnTitleBarListener) {
        onTitleBarListener = listener
    }

    fun setOnTitleBarClickListener(listener: OnTitleBarClickListener) {
        this.listener = listener
    }

    /** The layout's own right-hand images (ids title_bar_right_image, title_bar_right_image2) report to the listener. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // findViewById gives null when the layout lacks the id, so the safe call skips the wiring.
        findViewById<android.view.View>(R.id.title_bar_right_image)?.setOnClickListener { listener?.rightImageClick() }
        findViewById<android.view.View>(R.id.title_bar_right_image2)?.setOnClickListener { listener?.rightImage2Click() }
    }

    fun setTitleText(text: CharSequence?) {
        titleText.text = text
    }
}
