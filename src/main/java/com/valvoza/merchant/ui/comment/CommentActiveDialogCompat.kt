/*
 * Bottom popup offering hide, choose and reply actions for a single comment. onCreate sets the
 * hide and choose labels from the item's state and shows or removes the reply row. Each action
 * then dismisses the popup before running the matching callback given by the caller.
 */
package com.valvoza.merchant.ui.comment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import app.comment.model.CommentPage.CommentItem
import app.ext2.string
import com.valvoza.base.tools.view.clickWithTrigger
import kotlinx.android.synthetic.main.dialog_comment_active.view.*

@SuppressLint("ViewConstructor")
class CommentActiveDialogCompat(
    activity: Activity,
    val commentItem: CommentItem,
    val hide: () -> Unit,
    val choose: () -> Unit,
    val reply: () -> Unit
) :
    BottomPopupView(activity) {
    override fun onCreate() {
        super.onCreate()
        // A level of 1 takes the "on" choose label and any other level takes "off". The type check
        // below works the same way for the hide label, with type 1 meaning "on".
        if (commentItem.level == 1){
            comment_pop_choose_tv.text = string(R.string.comment_choose_state_on)
        } else{
            comment_pop_choose_tv.text = string(R.string.comment_choose_state_off)
        }
        if (commentItem.type == 1){
            comment_pop_hide_tv.text = string(R.string.comment_hide_state_on)
        }else{
            comment_pop_hide_tv.text = string(R.string.comment_hide_state_off)
        }
        // A selected item loses both the reply row and its divider, so no empty separator is left
        // behind.
        if (commentItem.selected) {
            //不能回复
            view_divider.visibility = View.GONE
            comment_pop_reply_tv.visibility = View.GONE
        } else {
            view_divider.visibility = View.VISIBLE
            comment_pop_reply_tv.visibility = View.VISIBLE
        }


        // Each action dismisses first and then invokes its callback, so the popup closes whatever
        // the callback goes on to do.
        comment_pop_hide_tv.clickWithTrigger {
            dismiss()
            hide.invoke()
        }

        comment_pop_choose_tv.clickWithTrigger {
            dismiss()
            choose.invoke()
        }

        comment_pop_reply_tv.clickWithTrigger {
            dismiss()
            reply.invoke()
        }

    }

    // This layout supplies the views that onCreate reads through synthetic properties.
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_comment_active
    }
}
