/*
 * Binds one video playlist row. It sets the title, loads the cover image with Glide, and marks the
 * row whose id equals getVideoId() as playing. Title and background colours come from the
 * highlighted flag, and clicks on any other row go to onItemClick with the bound position and id.
 */
package com.valvoza.merchant.core.ui.media.video

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.theme.ThemeHelper
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.core.ui.media.PlayListItem
import com.valvoza.merchant.core.ui.media.PlayListItemBinder

/**
 * highlighted picks the background colour and the title colour of rows that are not playing;
 * enableVideoId is passed straight to PlayListItemBinder.
 */
class VideoPlayListItemBinder(enableVideoId: Boolean = false, val highlighted: Boolean = true) : PlayListItemBinder(enableVideoId) {

    override fun AdapterHolder.onBindData(data: PlayListItem, position: Int) {
        containerView!!.findViewById<TextView>(R.id.title).text = data.title
        Glide.with(itemView)
                .load(data.imgUrl)
                .into(containerView!!.findViewById<QMUIRadiusImageView2>(R.id.cover))
        Log.d("alexViewHolder", "" + getVideoId() + ", dataId: " + data.id + ", position: " + position)
        // Both branches set the indicator's visibility and the title colour, so a recycled row
        // never keeps the playing state of the item it showed before.
        if ( getVideoId() == data.id) {
            containerView!!.findViewById<ConstraintLayout>(R.id.ivPlaying).visible()
            containerView!!.findViewById<TextView>(R.id.title).setTextColor(ThemeHelper.getColor(R.color.video_title_playing))
        } else {
            containerView!!.findViewById<ConstraintLayout>(R.id.ivPlaying).gone()
            containerView!!.findViewById<TextView>(R.id.title).setTextColor(ThemeHelper.getColor(if (highlighted) R.color.video_title_highlighted else R.color.video_title_normal))
        }
        if (highlighted) {
            containerView!!.findViewById<View>(R.id.bg)
                    .setBackgroundColor(ThemeHelper.getColor(R.color.video_bg_highlighted))
        } else {
            containerView!!.findViewById<View>(R.id.bg)
                    .setBackgroundColor(ThemeHelper.getColor(R.color.video_bg_normal))
        }
        // The listener is replaced on every bind and captures this bind's position and data;
        // tapping the row that is already playing does nothing.
        itemView.onClick {
            if (data.id != getVideoId()) {
                onItemClick?.invoke(position, data.id)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_video_play_list
    }
}
