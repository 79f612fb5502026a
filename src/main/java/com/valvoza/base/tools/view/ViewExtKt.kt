/*
 * Extension helpers for Android views covering click handling, screen geometry, layout parameters
 * and text views. Debounced clicks keep the last click time and the delay as view tags, so
 * clickWithTrigger stores the delay before clickEnable ever reads it. The geometry helpers all
 * start from screenLocation: screenLocationBox, screenLocationCenter, locationIn and
 * centerLocationIn offset screen points from it. clickRepeated, consumeTouchEvent and
 * setTouchAlpha each replace the view's single touch listener, so only the last one called on a
 * view stays installed.
 */
package com.valvoza.base.tools.view

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import ui.dpToPx
import app.core.view.ViewClickListener
import com.valvoza.base.ext.R
import com.blankj.utilcode.util.ClickUtils
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * 加了标签的View是否可以点击（间隔小于triggerDelay的连续点击，不会有反馈）
 */
private fun <T : View> T.clickEnable(): Boolean {
  // 时间戳的差小于延迟就是抖动
  val currentTime = System.currentTimeMillis()
  // The first click always passes because triggerLastTime reads 0 when no tag is set. With a delay
  // of 500, clicks at 1000 and 1300 ms differ by 300, which is under 500, so the second click is
  // dropped.
  val clickEnable = currentTime - triggerLastTime >= triggerDelay
  // The time is stored even for rejected clicks, so taps that keep coming closer together than the
  // delay keep being rejected.
  triggerLastTime = currentTime
  return clickEnable
}

/**
 * 当前view的中心位置在other中的位置
 */
fun View.centerLocationIn(other: View): Point {
  val centerPoint = screenLocationCenter
  val targetPoint = other.screenLocation
  val result = Point(centerPoint.x, centerPoint.y)
  // Example: a center at screen (300, 500) and other's top-left at (100, 200) gives (200, 300) in
  // other's coordinates.
  result.offset(-targetPoint.x, -targetPoint.y)
  return result
}

/**
 * 连续点击监听,在手指按下到抬起这段时间，每间隔intervalMs毫秒回调一次，然后在手指抬起后会有一个单击的回调
 */
fun View.clickRepeated(intervalMs: Long = 100, action: (v: View) -> Unit) {
  setOnTouchListener(object : View.OnTouchListener {
    private var disposable: Disposable? = null

    private fun startRepeat(interval: Long, repeatAction: () -> Unit) {
      // Disposing any running timer first keeps a second ACTION_DOWN from leaving two timers
      // firing.
      stopRepeat()
      // The first tick waits twice the interval, so with the default 100 ms the repeats start 200
      // ms after the press and then fire every 100 ms.
      disposable = Observable.interval(interval * 2, interval, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { repeatAction() }
    }

    private fun stopRepeat() {
      disposable?.dispose()
      disposable = null
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
      when (event?.action) {
        MotionEvent.ACTION_DOWN -> {
          startRepeat(intervalMs) {
            performClick()
          }
        }
        MotionEvent.ACTION_UP -> {
          stopRepeat()
          performClick()
        }
        MotionEvent.ACTION_CANCEL -> {
          stopRepeat()
        }
        else -> {
          // Ignore;
        }
      }
      // Returning true consumes every event, so the view's own touch handling never runs and
      // clicks come only from the performClick calls here.
      return true
    }
  })
  // 外面的点击事件只会在手指抬起时候回调
  setOnClickListener(ViewClickListener(action))
}

/**
 * 防抖动点击
 */
fun <T : View> T.clickWithTrigger(delay: Long = 500, block: (T) -> Unit) {
  // Stored before the listener is set, so clickEnable never sees the unset default of -1.
  triggerDelay = delay
  setOnClickListener(object : View.OnClickListener {
    override fun onClick(v: View) {
      // 重复点击过滤
      if (clickEnable()) {
        block(this@clickWithTrigger)
      }
    }
  })
}

/**
 * 消耗掉Touch 事件，用来给一些非事件类的View做蒙层用。
 */
@SuppressLint("ClickableViewAccessibility")
fun View.consumeTouchEvent() {
  isClickable = true
  isFocusable = true
  // The listener returns true for every event, so touches stop at this view and never reach the
  // views beneath it.
  setOnTouchListener { _, _ -> true }
}

/**
 * 扩大点击区域
 */
fun View.expandClickArea(size: Int = dpToPx(8 * 2)) {
  ClickUtils.expandClickArea(this, size)
}

/**
 * 在屏幕上的区域
 */
val View.screenLocationBox: Rect
  get() {
    val xy = screenLocation
    // Example: a 50 x 20 view at screen (10, 30) gives Rect(10, 30, 60, 50).
    return Rect(xy.x, xy.y, xy.x + width, xy.y + height)
  }

/**
 * 在屏幕上的中心位置
 */
val View.screenLocationCenter: Point
  get() {
    val location = screenLocationBox
    return Point(location.centerX(), location.centerY())
  }

/**
 * 自身坐标系中的边界
 */
val View.bounds: Rect
  get() {
    return Rect(0, 0, width, height)
  }

/**
 * 当前view的左上角在other中的位置
 */
fun View.locationIn(other: View): Point {
  val xy = screenLocation
  val targetXY = other.screenLocation
  val result = Point(xy.x, xy.y)
  result.offset(-targetXY.x, -targetXY.y)
  return result
}

/**
 * 从父view中移除
 */
fun View.removeFromParent() {
  val parentView = parent as? ViewGroup
  // Does nothing when the parent is null or is not a ViewGroup.
  parentView?.removeView(this)
}

/**
 * 通用LinearLayout权重设置函数
 */
fun View.weight(weight: Float): View {
  // When the view has no params, new LinearLayout params of MATCH_PARENT by WRAP_CONTENT are
  // created. Existing params of another type are kept and reassigned without a weight.
  val rawParams = layoutParams ?: LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
  )
  val params: LinearLayout.LayoutParams? = rawParams as? LinearLayout.LayoutParams
  params?.weight = weight
  layoutParams = rawParams
  return this;
}

/**
 * The time of the latest click in ms, accepted or rejected, kept in a tag on each view. It reads 0
 * when no tag is set.
 */
private var <T : View> T.triggerLastTime: Long
  get() = if (getTag(R.id.triggerLastTimeKey) != null) {
    getTag(R.id.triggerLastTimeKey) as Long
  } else {
    0
  }
  set(value) {
    setTag(R.id.triggerLastTimeKey, value)
  }

/**
 * The debounce window in ms set by clickWithTrigger, kept in a view tag. It reads -1 when unset,
 * and with -1 every click passes.
 */
private var <T : View> T.triggerDelay: Long
  get() = if (getTag(R.id.triggerDelayKey) != null) {
    getTag(R.id.triggerDelayKey) as Long
  } else {
    -1
  }
  set(value) {
    setTag(R.id.triggerDelayKey, value)
  }

/**
 * 获取视图在屏幕上的左上角坐标
 */
val View.screenLocation: Point
  get() {
    val loc = intArrayOf(0, 0)
    this.getLocationOnScreen(loc)
    return Point(loc[0], loc[1])
  }

// 获取子View布局时候的参数中的gravity
var View.layoutGravity: Int
  get() {
    // Only FrameLayout and LinearLayout params carry a gravity here; any other params read as
    // Gravity.NO_GRAVITY.
    return when (val params = layoutParams) {
      is FrameLayout.LayoutParams -> params.gravity
      is LinearLayout.LayoutParams -> params.gravity
      else -> Gravity.NO_GRAVITY
    }
  }
  set(value) {
    // For any other params type the value is dropped and no layout is requested.
    when (val params = layoutParams) {
      is FrameLayout.LayoutParams -> {
        params.gravity = value
        requestLayout()
      }
      is LinearLayout.LayoutParams -> {
        params.gravity = value
        requestLayout()
      }
    }
  }

/** Pressed feedback: the view dims to half while touched. */
@SuppressLint("ClickableViewAccessibility")
fun View.setTouchAlpha(pressedAlpha: Float = 0.5f) {
  setOnTouchListener { v, event ->
    when (event.action) {
      MotionEvent.ACTION_DOWN -> v.alpha = pressedAlpha
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
    }
    // Returning false leaves the event to the view's normal handling, so clicks still work while
    // the alpha changes.
    false
  }
}

/** Lays the view out again. */
fun View.resetLayout() = requestLayout()

/** Clips the view to rounded corners of [radius] px. */
fun View.setCornerRadius(radius: Int = ui.dp2px(16)) {
    outlineProvider = object : android.view.ViewOutlineProvider() {
        // The size is read each time the outline is built, so the corners follow the view's
        // current width and height.
        override fun getOutline(view: View, outline: android.graphics.Outline) =
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
    // Clipping to the outline keeps the view's drawing inside the rounded shape.
    clipToOutline = true
}

/** Calls [onChange] with the text after each change. */
fun android.widget.TextView.observeTextChange(onChange: (CharSequence?) -> Unit) = addTextChangedListener(object : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    // Runs after every edit and passes the Editable itself, which is a live object and not a copy
    // of the text.
    override fun afterTextChanged(s: android.text.Editable?) = onChange(s)
})

/** Makes the view answer taps. */
fun View.prepareClick() {
    isClickable = true
}

/** Sets the text's compound drawables at their own size. */
fun android.widget.TextView.setDrawables(
    left: android.graphics.drawable.Drawable? = null, top: android.graphics.drawable.Drawable? = null,
    right: android.graphics.drawable.Drawable? = null, bottom: android.graphics.drawable.Drawable? = null
) = setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

/** Sets the view's weight in its LinearLayout parent. */
fun View.setWeight(weight: Float) {
    (layoutParams as? android.widget.LinearLayout.LayoutParams)?.let {
        it.weight = weight
        // Reassigning the same params object makes the view take the new weight. Views whose
        // params are not LinearLayout ones are left unchanged.
        layoutParams = it
    }
}

/** The view's visible bounds in window coordinates. */
fun View.toRect(): android.graphics.Rect = android.graphics.Rect().also { getGlobalVisibleRect(it) }

/** Places the text inside the view by [gravity] (a [Gravity] value). */
fun android.widget.TextView.setTextGravity(gravity: Int) { this.gravity = gravity }
/** Sets the gravity the view is laid out with in its parent (see layoutGravity). */
fun View.applyGravity(gravity: Int) {
  layoutGravity = gravity
}

/** 按 HTML 标记显示的文字 */
fun styled(html: String): CharSequence = androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)

/** 点击后 ms 毫秒内不可再点 */
fun android.view.View.freeze(ms: Long) {
    isEnabled = false
    // The view is enabled again from its message queue after ms milliseconds, and while it is
    // disabled it ignores clicks.
    postDelayed({ isEnabled = true }, ms)
}

/**
 * 设置线性布局权重
 *
 * ```kotlin
 * view.setLinearWeight(1f)
 * ```
 *
 * @return 原 View，支持链式调用
 */
fun View.setLinearWeight(weight: Float): View {
    layoutParams = (layoutParams ?: LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )).apply {
        // Params of other layout types are kept as they are, without a weight.
        if (this is LinearLayout.LayoutParams) {
            this.weight = weight
        }
    }

    return this
}
