/*
 * Binds one row of the download list, showing the thumbnail, title, state-dependent status text
 * and icon, progress bar, resource-type tag, downloaded/total size line and the edit-mode
 * selection icon. A full bind goes through onBindData, which also installs the click handlers. A
 * bind with a non-empty payload list refreshes only the state block and size line. The image,
 * title, tag and listeners are left from the last full bind. Selection changes are written onto
 * the item itself and reported to the host through onItemEdit as a count delta and a size delta.
 */
package com.valvoza.student.ui.download.center.binder

import android.view.View
import app.ext2.holderDrawable
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.onLongClick
import app.ext2.visible
import app.core.size.formatBytes
import com.valvoza.base.tools.view.setDrawables
import app.log.logDebugTagged
import ui.getDrawable
import ui.getString
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.download.R
import app.download.model2.DownloadingItem
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.download_item_downloading.view.*

class DownloadingItemBinder:BaseBindingAdapter<DownloadingItem>(){
    companion object{
        const val TAG = "DownloadingItemBinder"
    }

    // Layout inflated for each row; every containerView child used below comes from its synthetic
    // view properties.
    override val layoutId: Int = R.layout.download_item_downloading

    // Called on each selection toggle with +1 or -1 and the file size with the same sign, so a
    // host can keep running totals of selected count and bytes. For example, deselecting a
    // 1048576-byte item sends (-1, -1048576).
    var onItemEdit:((Int,Long) -> Unit)? = null

    // Receives the whole item when the task control text view is tapped.
    var onItemClick:((DownloadingItem) -> Unit)? = null

    // Invoked on a long press anywhere on the row; no item is passed.
    var onItemLongClick:(() -> Unit)? = null

    // Full bind for a recycled row: each branch sets every status view it shows, but states that
    // reach the empty else branch change none of them.
    override fun LayoutContainerViewHolder.onBindData(data: DownloadingItem, position: Int) {
        logDebugTagged("layoutContainerViewHolder onBindData ${data.downloadingInfo.state}", TAG)
        containerView.lessonIv.run {
            // The corner radius is 6 dp converted to pixels; the mipmap is passed as the default
            // lesson image.
            loadImage(data.downloadingInfo.imgUrl, R.mipmap.download_def_image_lesson, centerCrop = true, radius = ConvertUtils.dp2px(6f))
        }
        containerView.gifTypeTint.apply {
            // The gif marker shows when ".gif" appears anywhere in the URL, including a query
            // string.
            visible(data.downloadingInfo.imgUrl.contains(".gif"))
        }
        containerView.lessonTitleTv.apply {
            text = data.downloadingInfo.title
        }
        // NOT_START and PREPARE look the same, as waiting. INVISIBLE hides the bar but keeps its
        // space, so the row does not change height.
        when(data.downloadingInfo.state){
            DownloadInfo.State.NOT_START->{
                //等待下载
                containerView.downloadingStateTv.text = getString(R.string.download_state_waiting)
                containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_wait))
                containerView.taskControlTv.text = getString(R.string.download_state_waiting)
                //消除进度条
                containerView.downloadProgress.visibility = View.INVISIBLE
            }
            DownloadInfo.State.PREPARE->{
                //等待下载
                containerView.downloadingStateTv.text = getString(R.string.download_state_waiting)
                containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_wait))
                containerView.taskControlTv.text = getString(R.string.download_state_waiting)
                //消除进度条
                containerView.downloadProgress.visibility = View.INVISIBLE
            }
            // The speed string is shown as given. The active progress drawable is set again
            // because this recycled view may last have shown the paused style.
            DownloadInfo.State.DOWNLOADING->{
                containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_downloading))
                containerView.taskControlTv.text = getString(R.string.download_state_downloading)
                containerView.downloadingStateTv.text = data.downloadingInfo.speed
                containerView.downloadProgress.progress = data.downloadingInfo.progress
                containerView.downloadProgress.visibility = View.VISIBLE
                containerView.downloadProgress.progressDrawable = holderDrawable(R.drawable.download_progressbar_style)
            }
            // PAUSE and ERROR share the paused look and keep the last progress value visible.
            DownloadInfo.State.PAUSE,DownloadInfo.State.ERROR->{
                containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_pause))
                containerView.taskControlTv.text = getString(R.string.download_state_pausing)
                containerView.downloadingStateTv.text = getString(R.string.download_state_pause)
                containerView.downloadProgress.progressDrawable = holderDrawable(R.drawable.download_progressbar_pause_style)
                containerView.downloadProgress.progress = data.downloadingInfo.progress
                containerView.downloadProgress.visibility = View.VISIBLE
            }
            else -> {}
        }
        // Maps the numeric resource type to a fixed tag label. Unknown types clear the text so a
        // recycled row does not keep an old tag.
        when(data.downloadingInfo.resourceType){
            1->{
                containerView.lessonTagTv.text = "图文"
            }
            6->{
                containerView.lessonTagTv.text = "专栏"
            }
            2->{
                containerView.lessonTagTv.text = "音频"
            }
            5->{
                containerView.lessonTagTv.text = "会员"
            }
            4->{
                containerView.lessonTagTv.text = "直播"
            }
            3->{
                containerView.lessonTagTv.text = "视频"
            }
            8->{
                containerView.lessonTagTv.text = "大专栏"
            }
            else ->{
                containerView.lessonTagTv.text = ""
            }
        }
        // A size of 0 hides the size line instead of showing a zero total.
        if(data.downloadingInfo.downloadFileSize == 0L){
            containerView.downloadProgressTv.visibility = View.INVISIBLE
        }else{
            containerView.downloadProgressTv.visibility = View.VISIBLE
            // Downloaded bytes are derived from the total and the percent, e.g. total 2000000 and
            // progress 25 give 2000000 × 0.25 = 500000 bytes. Both values are then formatted to 2
            // decimals.
            containerView.downloadProgressTv.text = String.format(getString(R.string.download_downloading_progress_and_file_size),
                (data.downloadingInfo.downloadFileSize.toFloat() * (data.downloadingInfo.progress.toFloat() /100f)).toLong().formatBytes(2),
                data.downloadingInfo.downloadFileSize.formatBytes(2))
        }
        // The icon mirrors data.selected and takes no space outside edit mode.
        containerView.selectIconIv.run {
            isSelected = data.selected
            visibility = if(data.editing) View.VISIBLE else View.GONE
            // Flips both the view and data.selected so later full binds show the same state, and
            // reports the delta before the flip.
            setOnClickListener {
                if(isSelected){
                    onItemEdit?.invoke(-1,-data.downloadingInfo.downloadFileSize)
                    data.selected = false
                    isSelected = false
                }else{
                    onItemEdit?.invoke(1,data.downloadingInfo.downloadFileSize)
                    data.selected = true
                    isSelected = true
                }
            }
        }
        // In edit mode a tap on the row runs the icon's own click, so the toggle and onItemEdit
        // report happen once; outside edit mode the tap does nothing.
        containerView.downloadingItemCl.run {
            onClick {
                if(data.editing){
                    containerView.selectIconIv.performClick()
                }
            }

            onLongClick {
                onItemLongClick?.invoke()
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
        // Passes the bound item as it was at bind time; a partial refresh does not reinstall this
        // listener.
        containerView.taskControlTv.run {
            onClick {
                onItemClick?.invoke(data)
            }
        }
    }

    /**
     * 高效刷新
     */
    override fun onBindViewHolder(
        holder: LayoutContainerViewHolder,
        item: DownloadingItem,
        payloads: List<Any>
    ) {
        logDebugTagged("onViewBinder payloads ${payloads.isEmpty()}", TAG)
        // An empty payload list means a full rebind through the base adapter. Otherwise only the
        // state views and the size line are refreshed, for frequent progress updates.
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, item, payloads)
        }else{
            logDebugTagged("item data: state: ${item.downloadingInfo.state} progress  ${item.downloadingInfo.progress} speed ${item.downloadingInfo.speed} downloadFileSize ${item.downloadingInfo.downloadFileSize} ", TAG)
            // Repeats the state mapping of onBindData, so a change to one path needs the same
            // change in the other, or full and partial binds will disagree.
            when(item.downloadingInfo.state){
                DownloadInfo.State.DOWNLOADING->{
                    holder.containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_downloading))
                    holder.containerView.taskControlTv.text = getString(R.string.download_state_downloading)
                    //正在下载中
                    holder.containerView.downloadingStateTv.text = item.downloadingInfo.speed
                    holder.containerView.downloadProgress.progress = item.downloadingInfo.progress
                    holder.containerView.downloadProgress.visibility = View.VISIBLE
                    holder.containerView.downloadProgress.progressDrawable = getDrawable(R.drawable.download_progressbar_style)
                }
                DownloadInfo.State.PAUSE,DownloadInfo.State.ERROR->{
                    holder.containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_pause))
                    holder.containerView.taskControlTv.text = getString(R.string.download_state_pausing)
                    //暂停中
                    holder.containerView.downloadingStateTv.text = getString(R.string.download_state_pause)
                    holder.containerView.downloadProgress.progressDrawable = getDrawable(R.drawable.download_progressbar_pause_style)
                    holder.containerView.downloadProgress.progress = item.downloadingInfo.progress
                    holder.containerView.downloadProgress.visibility = View.VISIBLE
                }
                DownloadInfo.State.NOT_START,DownloadInfo.State.PREPARE->{
                    //等待下载
                    holder.containerView.downloadingStateTv.text = getString(R.string.download_state_waiting)
                    holder.containerView.taskControlTv.setDrawables(top = getDrawable(R.mipmap.download_state_wait))
                    holder.containerView.taskControlTv.text = getString(R.string.download_state_waiting)
                    //消除进度条
                    holder.containerView.downloadProgress.visibility = View.INVISIBLE
                }
                else -> {}
            }
            // Same size-line rule as the full bind: hidden when the total is 0, otherwise the
            // estimate from the total and the progress percent.
            if(item.downloadingInfo.downloadFileSize == 0L){
                holder.containerView.downloadProgressTv.visibility = View.INVISIBLE
            }else{
                holder.containerView.downloadProgressTv.visibility = View.VISIBLE
                holder.containerView.downloadProgressTv.text = String.format(getString(R.string.download_downloading_progress_and_file_size),
                    (item.downloadingInfo.downloadFileSize.toFloat() * (item.downloadingInfo.progress.toFloat() /100f)).toLong().formatBytes(2),
                    item.downloadingInfo.downloadFileSize.formatBytes(2))
            }
        }
    }
}
