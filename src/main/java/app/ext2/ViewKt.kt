/*
 * Extension helpers for view visibility, clicks, size, margins, padding and the enabled look. Most
 * names are aliases that forward to a few cores: setVisible, gone/visible/invisible, onClick,
 * click, setMargins and setLayoutWidth/Height. The forms that take a nullable view do nothing when
 * it is null. setVisible maps false to GONE, so the view also gives up its layout space;
 * visibleOrInvisible and setVisibilityFlag are the helpers that can keep it.
 */
package app.ext2

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.animation.ValueAnimator
import android.widget.ImageView

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visible(visible: Boolean) = setVisible(visible)

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isGone() = visibility == View.GONE

/**
 * This is the core of most visibility aliases; false means GONE, not INVISIBLE.
 */
fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrGone(visible: Boolean) = setVisible(visible)

fun View.visibleIf(condition: Boolean) = setVisible(condition)

fun View.setVisibleIf(condition: Boolean) = setVisible(condition)

fun View.showIf(condition: Boolean) = setVisible(condition)

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * JvmName keeps this top-level form apart from the extension View.gone(), which also compiles to
 * gone(View); the same holds for the other JvmName forms below.
 */
@JvmName("goneOf")
fun gone(view: View?) {
    view?.gone()
}

@JvmName("visibleOf")
fun visible(view: View?) {
    view?.visible()
}

@JvmName("invisibleOf")
fun invisible(view: View?) {
    view?.invisible()
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

@JvmName("setGoneOf")
fun setGone(view: View) = view.gone()

/**
 * The listener hands the receiver back typed as T, so the action gets the concrete view type
 * rather than a plain View; a later call replaces any earlier click listener.
 */
fun <T : View> T.onClick(action: (T) -> Unit) {
    setOnClickListener { action(this) }
}

fun <T : View> T.setOnClick(action: (T) -> Unit) = onClick(action)

@JvmName("onClickOf")
fun onClick(view: View?, action: (View) -> Unit) {
    view?.onClick(action)
}

@JvmName("setOnClickOf")
fun setOnClick(view: View?, action: (View) -> Unit) = onClick(view, action)

/**
 * Throttles clicks: one runs the action only if at least interval ms have passed since the last
 * accepted click, and rejected clicks don't move that mark. With interval 500, clicks at 0, 300
 * and 600 ms run at 0 and 600. The default of 0 lets every click through. last is captured per
 * call, so each listener keeps its own clock.
 */
fun <T : View> T.click(interval: Long = 0L, action: (T) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // A null last means no click has been accepted yet, so the first click always runs;
        // elapsedRealtime is monotonic, so changing the device clock can't block or release
        // clicks.
        if (last.let { it == null || now - it >= interval }) {
            last = now
            action(this)
        }
    }
}

/** A click that ignores repeats within half a second. */
fun <T : View> T.setOnSafeClick(action: (T) -> Unit) = click(500L, action)

fun <T : View> T.setDebounceClick(action: (T) -> Unit) = setOnSafeClick(action)

fun <T : View> T.setOnSafeClickListener(action: (T) -> Unit) = setOnSafeClick(action)

/**
 * The action's Boolean is the listener's answer; true marks the long press as handled.
 */
fun <T : View> T.setOnLongClick(action: (T) -> Boolean) {
    setOnLongClickListener { action(this) }
}

/**
 * This always consumes the long press after running the action.
 */
fun <T : View> T.onLongClick(action: (T) -> Unit) = setOnLongClick {
    action(it)
    true
}

fun <T : View> T.addLongClick(action: (T) -> Unit) = setOnLongClickListener { action(this); true }

/** Sets the given margins (px) of a view inside a margin-aware parent; the others stay. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        // Unnamed sides keep their value; for example, setMargins(top = 8) sets only the top to 8
        // px.
        setMargins(left ?: leftMargin, top ?: topMargin, right ?: rightMargin, bottom ?: bottomMargin)
        // Reassigning the params object makes the view request a new layout; changing the margins
        // in place would not.
        layoutParams = this
    }
}

fun View.setMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    setMargins(left, top, right, bottom)

/**
 * Writes into the existing params and reassigns them so the change is laid out; the view must
 * already have layout params.
 */
fun View.setLayoutHeight(height: Int) {
    layoutParams = layoutParams.apply { this.height = height }
}

/**
 * Animates from the current laid-out height (0 before the first layout) to height over duration
 * ms, setting the layout height on each frame.
 */
fun View.animateHeight(height: Int, duration: Long) {
    ValueAnimator.ofInt(this.height, height).setDuration(duration).apply {
        addUpdateListener { setLayoutHeight(it.animatedValue as Int) }
    }.start()
}

fun View.hide() = gone()

fun View.show() = visible()

fun show2(view: View?) = visible(view)

fun hide2(view: View?) = gone(view)

/**
 * True only for VISIBLE; INVISIBLE and GONE both count as hidden, and the visibility of parent
 * views is not considered.
 */
val View.isShow get() = visibility == View.VISIBLE

fun View.isVisible() = isShow

fun View.isHidden() = !isShow

fun View.visibility(visible: Boolean) = setVisible(visible)

fun View.showOrHide(show: Boolean) = setVisible(show)

fun View.setVisibleOrGone(visible: Boolean) = setVisible(visible)

fun View.setVisibility(visible: Boolean) = setVisible(visible)

/** Visible when [visible] holds, else gone: its callers (the chat rows) pass the state that shows the view. */
fun View.setGone(visible: Boolean) = setVisible(visible)

fun View.setLayoutWidth(width: Int) {
    layoutParams = layoutParams.apply { this.width = width }
}

fun View.setWidth(width: Int) = setLayoutWidth(width)

fun setViewWidth(view: View?, width: Int) {
    view?.setLayoutWidth(width)
}

/** Clicks that ignore repeats within half a second. */
fun <T : View> T.setOnClickListenerNoMultiClick(action: (T) -> Unit) = setOnSafeClick(action)

fun <T : View> T.setClick(action: (T) -> Unit) = onClick(action)

fun <T : View> T.setClickListener(action: (T) -> Unit) = onClick(action)

fun <T : View> T.viewClick(action: (T) -> Unit) = onClick(action)

fun <T : View> T.onViewClick(action: (T) -> Unit) = onClick(action)

fun <T : View> T.clickDelay(action: (T) -> Unit) = setOnSafeClick(action)

fun <T : View> T.setDebouncedOnClickListener(action: (T) -> Unit) = setOnSafeClick(action)

/**
 * Every view in the collection gets the same action, each through its own listener.
 */
fun Iterable<View>.setClickListeners(action: (View) -> Unit) = forEach { onClick(it, action) }

@JvmName("setClickListenerOf")
fun setClickListener(view: View?, action: (View) -> Unit) = onClick(view, action)
fun <T : View> T.setSafeClick(action: (T) -> Unit) = setOnSafeClick(action)
fun <T : View> T.singleClick(action: (T) -> Unit) = setOnSafeClick(action)
@JvmName("onViewClickOf")
fun onViewClick(view: View?, action: (View) -> Unit) = onClick(view, action)

fun View.setTopMargin(top: Int) = setMargins(top = top)

fun hideView(view: View?) {
    view?.gone()
}

fun showView(view: View?) {
    view?.visible()
}

fun View.isViewVisible() = isShow

fun View.setVisibleState(visible: Boolean) = setVisible(visible)

fun <T : View> T.setOnSingleClickListener(action: (T) -> Unit) = setOnSafeClick(action)

fun View.setHeight(height: Int) = setLayoutHeight(height)

fun View.setViewHeight(height: Int) = setLayoutHeight(height)

@JvmName("setViewWidthExt")
fun View.setViewWidth(width: Int) = setLayoutWidth(width)

/**
 * Both dimensions change in one params reassignment, so there is a single layout request.
 */
fun View.setSize(width: Int, height: Int) {
    layoutParams = layoutParams.apply {
        this.width = width
        this.height = height
    }
}

fun View.setPaddings(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)
/**
 * Sets all four sides to one value through the four-argument View.setPadding.
 */
fun View.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)
/**
 * Unnamed sides keep their current padding; for example, applyPadding(top = 10) changes only the
 * top.
 */
fun View.applyPadding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPadding(left, top, right, bottom)

fun View.disable() {
    isEnabled = false
}


fun View.showRedDot(show: Boolean = true) = setVisible(show)

fun View.hideRedDot() = gone()

fun View.setVisibilityState(visible: Boolean) = setVisible(visible)

/** [visible] false hides the view, keeping its space when [keepSpace] is true. */
fun View.setVisibilityFlag(visible: Boolean, keepSpace: Boolean) {
    visibility = if (visible) View.VISIBLE else if (keepSpace) View.INVISIBLE else View.GONE
}

fun View.setGone() = gone()

fun View.setInvisible() = invisible()

/**
 * A disabled view is dimmed to 40% opacity, and enabling it restores full opacity, overwriting any
 * alpha set elsewhere.
 */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
}

fun <T : View> T.onSingleClick(action: (T) -> Unit) = setOnSafeClick(action)

fun <T : View> T.setOnClickAction(action: (T) -> Unit) = onClick(action)

/** A long press is consumed when consumer answers true. */
fun View.setLongClickConsumer(consumer: () -> Boolean) = setOnLongClickListener { consumer() }

/**
 * Uses the same dimming as setEnabledState, but changes only whether the view is clickable, not
 * whether it is enabled.
 */
fun View.setClickableWithAlpha(clickable: Boolean) {
    isClickable = clickable
    alpha = if (clickable) 1f else 0.4f
}

/** Moves the view by the offsets; Int.MAX_VALUE leaves that axis as it is. */
fun View.applyOffset(offsetX: Int, offsetY: Int) {
    // The offsets replace the current translation rather than add to it; for example,
    // applyOffset(20, Int.MAX_VALUE) puts translationX at 20 and leaves translationY alone.
    if (offsetX != Int.MAX_VALUE) translationX = offsetX.toFloat()
    if (offsetY != Int.MAX_VALUE) translationY = offsetY.toFloat()
}

/** An icon view's width and height, both [size] px. */
fun ImageView.setIconSize(size: Int) {
    layoutParams = layoutParams.apply { width = size; height = size }
}

fun View.isShowing() = visibility == View.VISIBLE
