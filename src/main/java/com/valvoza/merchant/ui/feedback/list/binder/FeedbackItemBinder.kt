/*
 * Binds one feedback entry into a list row: avatar, nickname, optional source, time, text, up to
 * four image thumbnails and a nested list of replies. A full bind rebuilds every part of the row
 * from the item, while a partial bind carrying a FeedbackReply payload appends that reply to the
 * nested list's current data without touching the rest. The keyword and keywordType fields are set
 * from outside and shared by all rows, and decide whether the nickname gets highlighted. Holder
 * looks up its views once and sets up both nested lists' layouts in its init block.
 */
package com.valvoza.merchant.ui.feedback.list.binder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.base.tools.ext.spacing2
import app.ext2.visible
import app.ext2.highlightKeyword
import app.ext2.holderColor
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.tools.ext.bindData
import com.valvoza.base.tools.ext.grid
import com.valvoza.base.tools.ext.linear
import app.ext2.setVisible
import app.ext2.holderString
import com.valvoza.base.ui.image.viewImages
import com.valvoza.base.ui.widget.shape.ShapeFrameLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.feedback.R
import app.feedback.model.FeedbackItem
import app.feedback.model.FeedbackReply
import org.jetbrains.anko.append
import me.drakeet.multitype.ItemViewBinder

class FeedbackItemBinder : ItemViewBinder<FeedbackItem, FeedbackItemBinder.Holder>() {

    /**
     * Called from the reply button with the bound item and the position read at click time, so it
     * reflects where the row sits when tapped.
     */
    var onReply: ((item: FeedbackItem, position: Int) -> Unit)? = null
    /**
     * Read only during a full bind, so changing it affects rows bound afterwards, not rows already
     * on screen.
     */
    var keyword: String? = null
    var keywordType: Int? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.feb_item_feedback_list, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: FeedbackItem) {
        with(holder) {
            userAvatar.loadImage(item.userAvatarUrl, R.mipmap.appui_def_avatar_round, circleCrop = true, centerCrop = true)
            userNickname.text = item.userNickname

            // Hidden when the source is null or blank; the text is still assigned either way.
            feedbackSource.setVisible(!item.feedbackSource.isNullOrBlank())
            feedbackSource.text = item.feedbackSource

            feedbackCreateTime.text = item.createTime
            feedbackContent.text = item.content

            // Only the first four images become thumbnails, but the viewer gets the full list, so
            // thumbnail index i matches the viewer index; with 6 images, tapping the third
            // thumbnail opens page 2 of 6.
            imagesRecyclerView.setVisible(item.images.isNotEmpty())
            imagesRecyclerView.bindData(item.images.take(4), R.layout.feb_item_feedback_image) { imageHolder, image, i ->
                val feedbackImage = imageHolder.getView<ImageView>(R.id.feedbackImage).apply {
                    loadImage(image, R.mipmap.appui_def_image_square, centerCrop = true)
                }
                feedbackImage.onClick {
                    // The lambda maps a viewer page back to its thumbnail view; when no thumbnail
                    // holder exists for that page, such as page 4 or later, null is returned.
                    feedbackImage.viewImages(item.images, i) { position ->
                        val shownHolder = imagesRecyclerView.findViewHolderForAdapterPosition(position)
                        val imageView = (shownHolder as? ViewHolder)?.getView<ImageView>(R.id.feedbackImage)
                        imageView
                    }
                }
            }

            replyContainerIndicator.setVisible(item.replies.isNotEmpty())
            replyContainer.setVisible(item.replies.isNotEmpty())
            replyRecyclerView.bindData(item.replies, R.layout.feb_item_feedback_reply) { replyHolder, reply, _ ->
                val sender = reply.sender.takeIf { it.isNotBlank() }?.let {
                    String.format(holder.holderString(R.string.feb_reply_name_format), it)
                }
                val content = SpannableStringBuilder().apply {
                    if (sender != null) {
                        append(sender, StyleSpan(Typeface.BOLD), ForegroundColorSpan(holder.holderColor(R.color.feb_blue)))
                    }
                    append(reply.content)
                }
                replyHolder.setText(R.id.replyContent, content)
            }

            replyButton.onClick { onReply?.invoke(item, getPosition(holder)) }

            // Keyword type 2 searches by nickname, so the match is highlighted there
            if (!keyword.isNullOrBlank() && keywordType == 2) {
                // The highlight runs after the nickname text is set, so it marks the current
                // nickname; the !! is needed because keyword is a mutable property, which Kotlin
                // does not smart-cast after the check above.
                userNickname.highlightKeyword(keyword!!, holder.holderColor(R.color.feb_blue))
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, item: FeedbackItem, payloads: List<Any>) {
        // With no payloads, super falls back to the two-argument full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
        } else {
            // Payloads other than FeedbackReply are ignored; both reply containers are shown,
            // since the row may have had no replies before.
            payloads.forEach { payload ->
                when {
                    payload is FeedbackReply -> {
                        holder.replyContainerIndicator.visible()
                        holder.replyContainer.visible()

                        val recyclerView = holder.replyRecyclerView
                        val adapter = recyclerView.adapter as MultiItemTypeAdapter<*>
                        val data = adapter.datas as? MutableList<Any>
                        // Nothing is appended if the adapter's data is not a mutable list;
                        // otherwise the new reply goes at the end, so with 2 replies already shown
                        // it is inserted at index 2.
                        if (data != null) {
                            data.add(payload)
                            recyclerView.adapter?.notifyItemInserted(data.size - 1)
                        }
                    }
                }
            }
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val userAvatar: ImageView = itemView.findViewById(R.id.userAvatar)
        val userNickname: TextView = itemView.findViewById(R.id.userNickname)

        var feedbackSource: TextView = itemView.findViewById<ShapeTextView>(R.id.feedbackSource)

        val feedbackCreateTime: TextView = itemView.findViewById(R.id.feedbackCreateTime)
        val feedbackContent: TextView = itemView.findViewById(R.id.feedbackContent)

        val imagesRecyclerView: RecyclerView = itemView.findViewById(R.id.imagesRecyclerView)

        val replyContainerIndicator: View = itemView.findViewById(R.id.replyContainerIndicator)
        val replyContainer: ViewGroup = itemView.findViewById<ShapeFrameLayout>(R.id.replyContainer)
        val replyRecyclerView: RecyclerView = itemView.findViewById(R.id.replyRecyclerView)
        val replyButton: View = itemView.findViewById<ShapeTextView>(R.id.replyButton)

        /**
         * The four-column grid matches the four thumbnails taken at bind time, so they fit one
         * row.
         */
        init {
            imagesRecyclerView.apply {
                grid(4)
                spacing2(4, 8f, false)
            }

            replyRecyclerView.apply {
                linear()
            }
        }
    }
}
