package app.core.view

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.ext2.toastText
import java.util.regex.Pattern

/**
 * 设置TextView的复合图标
 *
 * @param <T> {@link TextView} or sub
 * @param left 左侧图标的资源ID
 * @param top 顶部图标的资源ID
 * @param right 右侧图标的资源ID
 * @param bottom 底部图标的资源ID
 * @return 调用此方法的TextView实例本身，支持链式调用
 */
fun <T : TextView> T.setCompoundDrawablesRes(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T =
    apply { setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom) }

/**
 * 将TextView的四个方向上的Drawable设置为指定的Drawable对象
 *
 * @param <T> {@link TextView} or sub
 * @param left 位于左侧的Drawable对象，若不指定则为null
 * @param top 位于上方的Drawable对象，若不指定则为null
 * @param right 位于右侧的Drawable对象，若不指定则为null
 * @param bottom 位于下方的Drawable对象，若不指定则为null
 * @return 返回设置后的T类型实例，支持链式调用
 */
fun <T : TextView> T.setCompoundDrawables(left: Drawable? = null, top: Drawable? = null, right: Drawable? = null, bottom: Drawable? = null): T =
    apply { setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom) }

/**
 * 将当前文本中的网址设置为可点击的链接
 */
fun TextView.addSpanStr() {
    // Finds URL-like runs in the text, from letters followed by "://" up to the next whitespace.
    // It wraps each run in a ClickableSpan, drawn in the view's own text colour, that opens an
    // ACTION_VIEW intent for it, and shows a toast if no activity can handle the intent. It then
    // installs LinkClickMovement so that short taps fire the spans.
    runCatching {
        val source = text.toString()
        val str = SpannableString(source)
        val p = Pattern.compile("[a-zA-z]+://[^\\s]*")
        val m = p.matcher(source)
        while (m.find()) {
            val temp = m.group()
            // Adding the match length back to start gives m.end(), so the span covers the whole
            // match, e.g. start 4 and end 20 span 4 to 20.
            val end = m.start() + (m.end() - m.start())
            str.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Links are drawn in the current text colour rather than the default link
                    // colour.
                    ds.color = currentTextColor
                }

                override fun onClick(widget: View) {
                    // temp is captured for each match, so every span opens its own URL.
                    runCatching {
                        val uri = Uri.parse(temp)
                        val webIntent = Intent(Intent.ACTION_VIEW, uri)
                        widget.context.startActivity(webIntent)
                    }.onFailure {
                        "当前未找到浏览器打开此网址".toastText()
                    }
                }
            }, m.start(), end, 0)

            // 为所有超链接着色, 也可为单个链接着色
            str.setSpan(ForegroundColorSpan(currentTextColor), m.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Replacing text with the SpannableString is what attaches the spans; the plain source
        // string keeps none.
        text = str

        // A new instance is made on each call instead of the shared getInstance one.
        setMovementMethod(LinkClickMovement())
    }.onFailure {
        // A failure at any step skips the remaining steps, and the only output is a blank printed
        // line.
        println()
    }
}
