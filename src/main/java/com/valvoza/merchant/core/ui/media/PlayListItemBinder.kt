package com.valvoza.merchant.core.ui.media

import android.widget.TextView
import app.ext2.onClick
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.core.ui.R

/**
 * A play-list row: its title; a tap on a row other than the playing one reports its position and id.
 * enableVideoId: the playing row's title is also coloured.
 */
open class PlayListItemBinder(private val enableVideoId: Boolean = false) : MultiTypeBinder<PlayListItem>() {
    var onItemClick: ((position: Int, id: String) -> Unit)? = null
    private var playingId = ""

    fun getVideoId() = playingId

    @JvmName("listenItemClick")
    fun setOnItemClick(listener: (position: Int, id: String) -> Unit) {
        onItemClick = listener
    }

    fun setCurPlaying(playingId: String) {
        this.playingId = playingId
    }

    override fun getLayoutId() = R.layout.item_play_list

    override fun AdapterHolder.onBindData(item: PlayListItem, position: Int) {
        containerView!!.findViewById<TextView>(R.id.title).apply {
            text = item.title
            setTextColor(ThemeHelper.getColor(if (enableVideoId && item.id == getVideoId()) R.color.video_title_playing else R.color.video_title_normal))
        }
        itemView.onClick {
            if (item.id != getVideoId()) onItemClick?.invoke(position, item.id)
        }
    }
}
