/*
 * Opens a dialog with one text field for replying to a feedback item, and sends the reply through
 * a FeedbackReplyPresenter scoped to the fragment. A blank reply is refused with a toast. A sent
 * reply updates the row at the given position, and a failure shows its message in the state view.
 */
package com.valvoza.merchant.ui.feedback.reply

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.ext2.toastText
import app.feedback.model.FeedbackItem
import app.feedback.model.FeedbackReply
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.ui.feedback.R

class FeedbackReplyController(
    private val fragment: Fragment,
    private val stateView: IStateChangeView,
    private val listView: RecyclerView
) {

    /**
     * lazy fetches the ViewModel on the first send, once the fragment is attached.
     */
    private val presenter by lazy { ViewModelProviders.of(fragment).get(FeedbackReplyPresenter::class.java) }

    fun reply(feedback: FeedbackItem, position: Int) {
        // The field is read only when the send button is pressed, so its text at that moment is
        // what gets sent.
        val input = EditText(fragment.requireContext()).apply { id = R.id.feedbackReplyInput }
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.feb_reply_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.feb_reply_send) { _, _ -> send(feedback, position, input.text.toString()) }
            .show()
    }

    private fun send(feedback: FeedbackItem, position: Int, content: String) {
        if (content.isBlank()) {
            toastText(fragment.getString(R.string.feb_reply_empty))
            return
        }
        val sender = CharacterManager.getNickname()
        // viewLifecycleOwner requires the fragment's view to exist at send time. The observer is
        // removed once that view is destroyed.
        presenter.reply(feedback.userId, feedback.id, sender, content).observe(fragment.viewLifecycleOwner) { result ->
            result.onSuccess {
                // Passing FeedbackReply as a payload lets the binder apply a partial update.
                // position must still point at the same item when the result arrives.
                listView.adapter?.notifyItemChanged(position, FeedbackReply(sender, content))
            }.onFailure {
                stateView.stateViewShowMessage(it.message ?: "")
            }
        }
    }
}
