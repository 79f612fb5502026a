/*
 * A clickable sort header that pairs a label with ascending and descending arrow images and holds
 * one of three states. A click calls trigger, which picks the next state and calls asc, desc or
 * invalid. Each of those stores the state through moveTo, repaints through refresh, then runs its
 * callback. Colors and the label come from the SortTextView styled attributes read in init.
 */
package com.valvoza.merchant.core.ui.sort

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.ViewUtils
import com.valvoza.merchant.core.ui.R
import kotlinx.android.synthetic.main.appui_sort_text_view.view.*
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor

class SortTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  companion object {
    const val STATE_ASCENDING = -1
    const val STATE_DESCENDING = 1
    const val STATE_INVALID = 0
  }

  /**
   * Set only by the colorActive setter. Because refresh reads it, colorActive must be assigned
   * before the first refresh, or the lateinit access throws.
   */
  private lateinit var colorStateActive: ColorStateList
  var colorActive = 0
    set(value) {
      field = value
      this.colorStateActive = ColorStateList.valueOf(value)
    }
  /**
   * Set only by the colorInactive setter, and it has the same ordering rule.
   */
  private lateinit var colorStateInactive: ColorStateList
  var colorInactive = 0
    set(value) {
      field = value
      this.colorStateInactive = ColorStateList.valueOf(value)
    }

  var text: CharSequence?
    get() = textView.text
    set(value) {
      textView.text = value
    }
  /**
   * The label colors are kept separate from the arrow tints; refresh applies these to textView.
   */
  var textColorActive = 0
  var textColorInactive = 0

  /**
   * 默认第一次按下是desc
   */
  var descFirst = false

  /**
   *
   * 暂时只支持
   * STATE_INVALID
   * STATE_ASCENDING and STATE_DESCENDING
   *
   * 暂时没有对应的KeyValue
   */
  var initialState = STATE_INVALID

  /**
   * call by human
   */
  var onAscend: (() -> Unit)? = null

  /**
   * call by human
   */
  var onDescend: (() -> Unit)? = null

  /**
   * call by human
   */
  var onInvalid: (() -> Unit)? = null

  /**
   * It changes only through moveTo.
   */
  private var state = STATE_INVALID

  init {
    @Suppress("LeakingThis")
    applySelf()
    inflate(context, R.layout.appui_sort_text_view, this)
    val a = context.obtainStyledAttributes(attrs, R.styleable.SortTextView, defStyleAttr, 0)

    textView.textAppearance = a.getResourceId(R.styleable.SortTextView_textAppearance, 0)
    colorActive = a.getColor(R.styleable.SortTextView_colorActive, Color.parseColor("#105CFB"))
    colorInactive = a.getColor(R.styleable.SortTextView_colorInactive, Color.parseColor("#CCCCCC"))
    textColorActive = a.getColor(R.styleable.SortTextView_colorActive, Color.parseColor("#105CFB"))
    textColorInactive = a.getColor(R.styleable.SortTextView_colorInactive, Color.parseColor("#666666"))
    text = a.getText(R.styleable.SortTextView_text)
    descFirst = a.getBoolean(R.styleable.SortTextView_descFirst, true)

    a.recycle()
    // This uses moveTo rather than asc, desc or invalid, so no callback fires during construction.
    moveTo(initialState)
  }

  private fun active(iv: ImageView) {
    iv.imageTintList = colorStateActive
  }

  private fun active(tv: TextView) {
    tv.textColor = textColorActive
  }

  private fun inactive(iv: ImageView) {
    iv.imageTintList = colorStateInactive
  }

  private fun inactive(tv: TextView) {
    tv.textColor = textColorInactive
  }

  private fun moveTo(state: Int) {
    this.state = state
    refresh()
  }

  /**
   * It repaints from state alone; for STATE_DESCENDING the ascending arrow goes inactive, the
   * descending arrow goes active and the label takes textColorActive.
   */
  private fun refresh() {
    when (state) {
      STATE_ASCENDING -> {
        active(asc)
        inactive(desc)
        active(textView)
      }

      STATE_DESCENDING -> {
        inactive(asc)
        active(desc)
        active(textView)
      }

      STATE_INVALID -> {
        inactive(asc)
        inactive(desc)
        inactive(textView)
      }
    }
  }

  private fun applySelf() {
    isClickable = true
    isFocusable = true
    ViewUtils.onClick(this) {
      trigger()
    }
  }

  /**
   * Unlike moveTo, this also fires the callback, and it runs onAscend again even when already
   * ascending.
   */
  fun asc() {
    moveTo(STATE_ASCENDING)
    onAscend?.invoke()
  }

  fun desc() {
    moveTo(STATE_DESCENDING)
    onDescend?.invoke()
  }

  fun invalid() {
    moveTo(STATE_INVALID)
    onInvalid?.invoke()
  }

  fun isAscending(): Boolean = state == STATE_ASCENDING

  fun isDescending(): Boolean = state == STATE_DESCENDING

  fun isInvalid(): Boolean = state == STATE_INVALID

  /**
   * With descFirst true, successive clicks from STATE_INVALID give descending, then ascending,
   * then descending. Clicks never return to STATE_INVALID; only invalid() does.
   */
  fun trigger() {
    when (state) {
      STATE_ASCENDING -> {
        desc()
      }

      STATE_DESCENDING -> {
        asc()
      }

      STATE_INVALID -> {
        when (descFirst) {
          true -> desc()
          false -> asc()
        }
      }
    }
  }
}
