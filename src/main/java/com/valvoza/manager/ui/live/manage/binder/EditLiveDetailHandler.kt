/*
 * Copies an edited live detail back into the cached LiveItem behind one list row. It then redraws
 * that row and, when refreshView is set, posts the updated item as an event through the fragment.
 */
package com.valvoza.manager.ui.live.manage.binder

import com.valvoza.base.log.Logger
import app.ext2.Event
import app.ext2.EventPoster
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.manager.ui.live.api.LiveDetailMode
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter

class EditLiveDetailHandler(
    private val adapter: MultiTypeAdapter,
    val position: Int,
    val refreshView: Boolean,
    val fragment: BaseFragment,
    val item: LiveItem
) {
    /**
     * 应用直播详情
     */
    fun applyLiveDetail(it: LiveDetailMode) {
        // A detail whose enabled flag is false leaves the item, the row and any listeners
        // untouched.
        if (!it.enabled) return

        Logger.log("更换信息：" + it as Any)

        // Each comparison only skips assigning an equal value, so afterwards every copied field
        // matches the detail either way.
        if (item.aliveId != it.aliveId) {
            item.aliveId = it.aliveId
        }
        if (item.title != it.title) {
            item.title = it.title
        }
        if (item.liveDuration != it.liveDuration) {
            item.liveDuration = it.liveDuration
        }
        // The detail's aliveState is the source for the item's liveStatus.
        if (item.liveStatus != it.aliveState) {
            item.liveStatus = it.aliveState
        }
        // 只有时分时补全秒数
        val desInfo = if (it.desInfo.split(":").size > 2) it.desInfo else "${it.desInfo}:00"
        // A desInfo of "20:30" splits into 2 parts and is stored as "20:30:00", while "20:30:15"
        // splits into 3 parts and is kept unchanged.
        if (item.startTime != desInfo) {
            item.startTime = desInfo
        }

        // The row is redrawn even when no field changed.
        adapter.notifyItemChanged(position)
        if (refreshView) EventPoster.post(fragment, Event(-900825893, item))
    }
}
