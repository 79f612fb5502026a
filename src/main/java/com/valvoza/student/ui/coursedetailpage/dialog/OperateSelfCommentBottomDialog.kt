/*
 * Shows a bottom popup of actions on a comment. Delete, reply and copy each close the popup and
 * then call their optional listener, while cancel only closes it. The popup uses whichever
 * activity is on top when it is constructed as its context, not one passed in by the caller.
 */
package com.valvoza.student.ui.coursedetailpage.dialog

import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.setClickListener
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import com.valvoza.student.ui.coursedetailpage.model.CourseCommentItem

class OperateSelfCommentBottomDialog(item: CourseCommentItem) :
    BottomPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {

    var deleteCommentListener: (() -> Unit)? = null
    var replyCommentListener: (() -> Unit)? = null
    var copyCommentListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return CourseDetailRes.layout.dialog_operate_self_comment
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(CourseDetailRes.id.deleteCommentTv).let {
            setClickListener(it){
                // dismissWith waits to run the listener until the popup has closed; a null
                // listener makes the entry only close the popup.
                dismissWith { deleteCommentListener?.invoke() }
            }
        }

        findViewById<TextView>(CourseDetailRes.id.replyCommentTv).let {
            setClickListener(it){
                dismissWith { replyCommentListener?.invoke() }
            }
        }

        findViewById<TextView>(CourseDetailRes.id.copyCommentTv).let {
            setClickListener(it){
                dismissWith { copyCommentListener?.invoke() }
            }
        }

        findViewById<Button>(CourseDetailRes.id.btn_cancel).let {
            setClickListener(it){
                dismiss()
            }
        }
    }
}
