/*
 * Shows a bottom popup of actions for one course material: preview, download and copy link, plus
 * cancel. onCreate hides download and copy link for resourceType 2 and builds a two-colour
 * download label that includes the formatted size. It also wires each entry so the popup closes
 * before the matching callback passed to the constructor runs. The preview entry first checks
 * resourceType 3 and the size text, and it may show a toast instead of calling previewListener.
 */
package com.valvoza.student.ui.coursedetailpage.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import com.valvoza.base.theme.ThemeColors
import app.ext2.setClickListener
import app.ext2.setVisible
import app.ext2.showToast
import com.valvoza.base.tools.unit.format
import com.valvoza.base.tools.unit.normalize
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import org.jetbrains.anko.textColor

@SuppressLint("ViewConstructor")
class MoreOperationDialog(
    context: Context,
    private val courseMaterialItem: CourseMaterialItem,
    var previewListener: (() -> Unit)? = null,
    var downloadListener: (() -> Unit)? = null,
    var copyListener: (() -> Unit)? = null
) : BottomPopupViewCompat(context) {

    override fun getImplLayoutId(): Int {
        return CourseDetailRes.layout.dialog_more_operation
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(CourseDetailRes.id.downloadTv).let {
            // Resource type 2 hides both download and copy link; every other type shows them.
            it.setVisible(courseMaterialItem.resourceType != 2)
        }

        findViewById<TextView>(CourseDetailRes.id.copyLinkTv).let {
            it.setVisible(courseMaterialItem.resourceType != 2)
        }

        val formatLength = courseMaterialItem.fileSize.toDouble().normalize().format(2)
        // The label is built from two spans. The first segment uses the theme download colour and
        // the size in parentheses uses grey; each span runs from its start index to the builder's
        // length right after its append.
        val ssb = SpannableStringBuilder()
        val index = ssb.length
        ssb.append("下载")
        ssb.setSpan(
            ForegroundColorSpan(ThemeColors.getColor(CourseDetailRes.color.color_download_text)),
            index,
            ssb.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val index2 = ssb.length
        ssb.append("（$formatLength）")
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#B2B2B2")),
            index2,
            ssb.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(CourseDetailRes.id.downloadTv).let {
            // SpannedString copies the text and its spans, so later changes to the builder do not
            // reach the view.
            it.text = SpannedString(ssb)
        }

        // type 3 materials cannot be previewed, so the entry is greyed out
        val supportPreview = courseMaterialItem.resourceType == 3
        findViewById<TextView>(CourseDetailRes.id.previewTv).let {
            it.textColor = if (supportPreview) Color.parseColor("#B2B2B2") else ThemeColors.getColor(CourseDetailRes.color.color_preview_text)
            setClickListener(it) {
                dismissWith {
                    // runCatching swallows any exception in this block, for example a size text
                    // whose part before MB is not a number, and the tap then shows nothing.
                    runCatching {
                        if (supportPreview) {
                            "该格式不支持预览".showToast()
                        } else {
                            // files of 100MB or more are not previewed
                            val sizeStr = courseMaterialItem.fileSize.toDouble().normalize().format(2)
                            // && binds tighter than ||, so the test is (MB and at least 100) or
                            // any text containing GB. A text such as 150.00MB strips to 150.00,
                            // which is at least 100, so the toast shows; 99.50MB goes on to
                            // previewListener.
                            if (sizeStr.contains("MB", true)
                                && sizeStr.replace("MB", "", true).toDouble() >= 100
                                || sizeStr.contains("GB", true)
                            ) {
                                "文件超过100MB，暂不支持预览".showToast()
                            } else {
                                previewListener?.invoke()
                            }
                        }
                    }
                }
            }
        }

        findViewById<TextView>(CourseDetailRes.id.downloadTv).let {
            setClickListener(it) {
                dismissWith {
                    downloadListener?.invoke()
                }
            }
        }

        findViewById<TextView>(CourseDetailRes.id.copyLinkTv).let {
            setClickListener(it) {
                dismissWith {
                    copyListener?.invoke()
                }
            }
        }

        findViewById<Button>(CourseDetailRes.id.btnCancel).let {
            setClickListener(it) {
                dismissWith {
                    // Cancel only closes the popup and calls no listener.
                    dismiss()
                }
            }
        }

    }

}
