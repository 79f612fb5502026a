/*
 * Shows a bottom popup with a text box for writing either a reply to an existing comment (when an
 * item is given) or a new course comment (when it is not). onCreate picks the mode from item, sets
 * the hint and submit action, and wires a text-change stream that drives the character counter,
 * the submit button state and the expand icon on every edit. A saved draft, if any, is put back
 * into the box after creation, and closing the soft keyboard dismisses the popup. Submitted text
 * goes out through replyListener or commentCourseListener, and whatever text remains at dismissal
 * goes to dismissListener.
 */
package com.valvoza.student.ui.coursedetailpage.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding3.widget.textChanges
import com.lxj.xpopup.util.KeyboardUtils
import app.ext2.appendColoredText
import app.ext2.click
import app.ext2.colorOf
import app.ext2.string
import app.ext2.toast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import com.valvoza.student.ui.coursedetailpage.model.CommentDraft
import com.valvoza.student.ui.coursedetailpage.model.CourseCommentItem

/**
 * The constructor takes extra arguments besides the Context, so the standard view constructors are
 * not provided.
 */
@SuppressLint("ViewConstructor")
class ReplyCommentDialog(
    context: Context,
    val item: CourseCommentItem? = null,
    val lastEditItem: CommentDraft? = null
) : BottomPopupViewCompat(context) {

    companion object {
        // Max lines of the input when collapsed and when expanded
        private val minLines = 4
        private val maxLines = 15
    }

    /**
     * Called with the typed text when a reply is submitted; only used when item is non-null.
     */
    var replyListener: ((String) -> Unit)? = null
    /**
     * Called with the typed text when a new course comment is submitted; only used when item is
     * null.
     */
    var commentCourseListener: ((String) -> Unit)? = null
    /**
     * Receives the box's text at dismissal, whether or not anything was submitted.
     */
    var dismissListener: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = CourseDetailRes.layout.dialog_reply_comment

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()

        // Stays null in comment mode, which the check further down uses to fall back to the
        // comment setup.
        var replyBtn: ShapeTextView? = null
        val input = findViewById<EditText>(CourseDetailRes.id.commentInputEt)
        if (item != null) {
            var name = item.nickname ?: ""
            // Long nicknames are cut for the hint; for example, a 20-character name keeps its
            // first 15 characters plus "...".
            if (name.length >= 15) {
                name = "${name.substring(0, 15)}..."
            }
            input.hint = "回复“$name”"
            replyBtn = findViewById<ShapeTextView>(CourseDetailRes.id.commentSubmitTv).apply {
                text = "回复"
                click {
                    if (input?.text.toString().isBlank()) {
                        toast("不可提交空白内容")
                        return@click
                    }
                    replyListener?.invoke(input?.text.toString())
                }
            }
        }
        // Reached with replyBtn still null only when item was null, so the comment-mode hint and
        // submit action apply.
        if (replyBtn == null) {
            input.hint = "分享一下你的看法～"
            findViewById<ShapeTextView>(CourseDetailRes.id.commentSubmitTv).also {
                it.text = "提交"
                it.click {
                    var isBlank = true
                    // Splitting on the empty string yields each character (plus empty ends), so
                    // the flag stays true only when every character is whitespace or a line break.
                    input?.text?.toString()?.split("")?.forEach { item ->
                        if (!item.isBlank() && item != "\n") {
                            isBlank = false
                        }
                    }
                    if (isBlank) {
                        toast("不可提交空白内容")
                        return@click
                    }
                    commentCourseListener?.invoke(input?.text.toString())
                }
            }
        }
        findViewById<EditText>(CourseDetailRes.id.commentInputEt).let {

            // RxBinding's textChanges emits the current text on subscribe, so the counter and
            // submit state are set right away and then after every edit.
            it.textChanges()
                .subscribe {
                    onCommentTextChanged(it)
                }
        }

        findViewById<ImageView>(CourseDetailRes.id.extendEtIcon).let { icon ->
            icon.click {
                // The icon's selected state tracks whether the box is expanded: unselected expands
                // to 15 lines, selected collapses back to 4 with a 2-line minimum.
                if (!icon.isSelected) {
                    findViewById<EditText>(CourseDetailRes.id.commentInputEt).maxLines = ReplyCommentDialog.maxLines
                    icon.setImageResource(CourseDetailRes.mipmap.ic_collapse)
                } else {
                    findViewById<EditText>(CourseDetailRes.id.commentInputEt).maxLines = ReplyCommentDialog.minLines
                    findViewById<EditText>(CourseDetailRes.id.commentInputEt).minLines = 2
                    icon.setImageResource(CourseDetailRes.mipmap.ic_extend)
                }
                icon.isSelected = !icon.isSelected
            }
            // Starts unclickable; updateExpandIcon turns it on once the text needs more than 4
            // lines.
            icon.isClickable = false
        }

        // Restoring is posted so it runs after onCreate returns; setting the text also fires the
        // change stream, updating the counter for the restored draft.
        post {
            restoreLastEdit(input)
        }
        KeyboardUtils.registerSoftInputChangedListener(
            ActivityUtils.getTopActivity(),
            this
        ) {
            // A height of 0 is treated as the keyboard having closed.
            onKeyboardClosed(it)
        }
    }

    override fun onShow() {
        super.onShow()
        findViewById<EditText>(CourseDetailRes.id.commentInputEt).requestFocus()
    }

    /**
     * The draft's isReply flag chooses which saved field to restore, and the cursor is placed at
     * the end of that text.
     */
    private fun restoreLastEdit(input: EditText) {
        lastEditItem?.let {
            if (it.isReply) {
                input.setText(it.replyContent)
                it.replyContent?.let { content -> input.setSelection(content.length) }
            } else {
                input.setText(it.commentContent)
                it.commentContent?.let { content -> input.setSelection(content.length) }
            }
        }
    }

    /**
     * 监听键盘状态
     */
    private fun onKeyboardClosed(it: Int) {
        // Dismissal here in turn triggers onDismiss, handing the current text to dismissListener.
        if (it == 0) dismiss()
    }

    /**
     * Four cases by length: empty disables submit; exactly 500 shows the count in a highlight
     * color; over 500, for example 501, shows "501" in the exceed color followed by "/500" and
     * disables submit; anything from 1 to 499 shows the plain formatted count and enables submit.
     */
    private fun onCommentTextChanged(it: CharSequence) {
        updateExpandIcon(findViewById<EditText>(CourseDetailRes.id.commentInputEt).lineCount)
        if (it.isEmpty()) {
            findViewById<TextView>(CourseDetailRes.id.countCommentWordsTv).setTextColor(context.colorOf(CourseDetailRes.color.cd_words_count_normal))
            findViewById<TextView>(CourseDetailRes.id.countCommentWordsTv).text = java.lang.String.format(
                string(
                    CourseDetailRes.string.cd_comment_words
                ), it.length
            )
            setSubmitEnabled(false)
        } else if (it.length == 500) {
            findViewById<TextView>(CourseDetailRes.id.countCommentWordsTv).let { textView ->
                textView.text = ""
                textView.appendColoredText(
                    it.length.toString(),
                    Color.parseColor("#1472ff")
                )
                textView.appendColoredText("/500", textView.context.colorOf(CourseDetailRes.color.cd_words_count_normal))
                setSubmitEnabled(true)
            }
        } else if (it.length > 500) {
            findViewById<TextView>(CourseDetailRes.id.countCommentWordsTv).let { textView ->
                textView.text = ""
                textView.appendColoredText(
                    it.length.toString(),
                    textView.context.colorOf(CourseDetailRes.color.cd_words_count_exceed)
                )
                textView.appendColoredText("/500", textView.context.colorOf(CourseDetailRes.color.cd_words_count_normal))
                setSubmitEnabled(false)
            }
        } else {
            findViewById<TextView>(CourseDetailRes.id.countCommentWordsTv).setTextColor(context.colorOf(CourseDetailRes.color.cd_words_count_normal))
            findViewById<TextView>(CourseDetailRes.id.countCommentWordsTv).text = java.lang.String.format(
                string(
                    CourseDetailRes.string.cd_comment_words
                ), it.length
            )
            setSubmitEnabled(true)
        }
    }

    /**
     * Enabling and disabling toggle clickability and switch between the solid color and the same
     * color with a 0x4D alpha.
     */
    private fun setSubmitEnabled(enable: Boolean){
        findViewById<ShapeTextView>(CourseDetailRes.id.commentSubmitTv)
            .isClickable = enable
        if(enable) {
            findViewById<ShapeTextView>(CourseDetailRes.id.commentSubmitTv)
                .setSolidColor(Color.parseColor("#1472FF"))
        }else{
            findViewById<ShapeTextView>(CourseDetailRes.id.commentSubmitTv)
                .setSolidColor(Color.parseColor("#4D1472FF"))
        }
    }

    /**
     * While collapsed and at most 4 lines are used, the icon shows its disabled image and cannot
     * be clicked; otherwise, if it is not already selected, it shows the expand image and becomes
     * clickable.
     */
    private fun updateExpandIcon(lineCount: Int) {
        if (lineCount <= ReplyCommentDialog.minLines && findViewById<EditText>(CourseDetailRes.id.commentInputEt).maxLines != ReplyCommentDialog.maxLines) {
            findViewById<ImageView>(CourseDetailRes.id.extendEtIcon).setImageResource(CourseDetailRes.mipmap.ic_extend_disabled)
            findViewById<ImageView>(CourseDetailRes.id.extendEtIcon).isClickable = false
        } else {
            if (!findViewById<ImageView>(CourseDetailRes.id.extendEtIcon).isSelected) {
                findViewById<ImageView>(CourseDetailRes.id.extendEtIcon).setImageResource(CourseDetailRes.mipmap.ic_extend)
                findViewById<ImageView>(CourseDetailRes.id.extendEtIcon).isClickable = true
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissListener?.invoke(findViewById<EditText>(CourseDetailRes.id.commentInputEt)?.text.toString())
    }
}
