/*
 * Shows a bottom popup where the user picks a resolution for the playing video and starts or
 * checks its download. It fills a resolution list from playingVideoInfo, tracks the picked one in
 * currentResolution, and hands that value to onDownload when the download button is tapped. The
 * download button's look follows downloadStateChangedLiveData: onCreate paints it once from the
 * current value and then observes further changes until dismiss removes the observer. The popup
 * also shows the video title and the free external storage, and links to the download list.
 */
package com.valvoza.app.sdk.download.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.constant.MemoryConstants
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SDCardUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.download.DownloadResIds
import com.valvoza.base.tools.ext.colorOf
import com.valvoza.base.tools.ext.hide
import app.ext2.onClick
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.base.tools.ext.setupItemClick
import com.valvoza.base.tools.ext.setupLinearLayout
import com.valvoza.base.tools.ext.show
import app.ext2.showToast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.download.api.DownloadApi

/**
 * 下载提醒页面,竖屏全屏
 *
 * @param selectedResolution    播放的分辨率
 * @param resolutionSelectedListener    选中分辨率回调
 * @param downloadStateChangedLiveData    下载按钮和列表，状态变化监听
 * @param playingVideoInfo    当前播放视频信息
 * @param onDownload            点击下载
* */
@SuppressLint("ViewConstructor")
class VideoDownloadFullscreenPortraitDialog2(
    private val activity: FragmentActivity,
    private val selectedResolution: VideoResolution2,
    private val playingVideoInfo: PlayingVideoInfo,
    private val resolutionSelectedListener: ((VideoResolution2) -> Unit)? = null,
    private val onDownload: (VideoResolution2) -> Unit,
    private val downloadStateChangedLiveData: MutableLiveData<PopupViewDownloadState>
) : BottomPopupView(activity) {

    /**
     * Starts as selectedResolution and changes only through a list item click; the adapter binder,
     * the resolution label and the download click all read it.
     */
    private var currentResolution = selectedResolution

    /**
     * Built once and then reused, so the same instance passed to observe can later be passed to
     * removeObserver in dismiss.
     */
    private val stateObserver: Observer<PopupViewDownloadState> by lazy {
        Observer<PopupViewDownloadState> { state ->
            updateDownloadButton(state)
        }
    }

    private fun observeState() {
        // Bound to the activity's lifecycle, so updates arrive only while the activity is at least
        // started, and the latest value is delivered when it becomes active.
        downloadStateChangedLiveData.observe(activity, stateObserver)
    }

    /**
     * Only UN_DOWNLOAD triggers onDownload, with the resolution picked at tap time; DOWNLOADING
     * and DOWNLOADED only show a toast, and any other state does nothing.
     */
    private fun showDownloadToast(state: PopupViewDownloadState) {
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                onDownload(currentResolution)
            }
            PopupViewDownloadState.DOWNLOADING -> {
                showToast("该视频已在下载列表")
            }
            PopupViewDownloadState.DOWNLOADED -> {
                showToast("该视频已下载")
            }
            else -> {

            }
        }
    }

    /**
     * Maps each state to the button's label, text color and fill. UN_DOWNLOAD and DOWNLOADING
     * share colors and differ only in label. DOWNLOADED switches to the secondary text color and a
     * fixed semi-transparent fill.
     */
    private fun updateDownloadButton(state: PopupViewDownloadState) {
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).text = "下载"
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).setTextColor(
                    colorOf(
                        this,
                        DownloadResIds.ColorIds.downloadTextEnabled
                    )
                )
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).setSolidColor(
                    colorOf(
                        this,
                        DownloadResIds.ColorIds.downloadButtonBackground
                    )
                )
            }
            PopupViewDownloadState.DOWNLOADING -> {
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).text = "下载中"
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).setTextColor(
                    colorOf(
                        this,
                        DownloadResIds.ColorIds.downloadTextEnabled
                    )
                )
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).setSolidColor(
                    colorOf(
                        this,
                        DownloadResIds.ColorIds.downloadButtonBackground
                    )
                )
            }
            PopupViewDownloadState.DOWNLOADED -> {
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).text = "已下载"
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).setTextColor(
                    colorOf(
                        this,
                        DownloadResIds.ColorIds.textSecondary
                    )
                )
                findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).setSolidColor(
                    Color.parseColor("#99EBEBEB")
                )
            }
            else -> {

            }
        }
    }

    /**
     * Wires the list and click handlers first, then paints the button from the current state, and
     * only after that starts observing.
     */
    override fun onCreate() {
        super.onCreate()

        // 初始化分辨率列表
        findViewById<RecyclerView>(DownloadResIds.ViewIds.downloadResolutionList).apply recyclerView@{
            setupLinearLayout()
            // The binder compares each item's resolution with currentResolution on every bind, so
            // a full refresh is enough to move the highlight.
            setupAdapter(
                buildResolutionItems(playingVideoInfo.video, playingVideoInfo.resolutions),
                DownloadResIds.LayoutIds.itemDownloadResolution
            ) { holder, item, position ->
                val isSelected = item.resolution == currentResolution
                (holder.itemView as ShapeTextView).apply {
                    text = item.resolution.desAndParam
                    setSolidColor(
                        colorOf(
                            this@recyclerView,
                            if (isSelected) DownloadResIds.ColorIds.resolutionSelectedBackground else DownloadResIds.ColorIds.resolutionNormalBackground
                        )
                    )
                    setTextColor(
                        colorOf(
                            this@recyclerView,
                            if (isSelected) DownloadResIds.ColorIds.resolutionSelectedText else DownloadResIds.ColorIds.textSecondary
                        )
                    )
                }
            }


            // Tapping the row that is already picked returns early. Otherwise the listener sees
            // the new resolution before currentResolution is updated. The label is then refreshed,
            // and the whole list is rebound so both the old and the new row are recolored. The
            // list stays open.
            setupItemClick { data, holder, position ->
                if (data[position].resolution == currentResolution) return@setupItemClick
                resolutionSelectedListener?.invoke(data[position].resolution)
                currentResolution = data[position].resolution
                updateResolutionText()
                findViewById<RecyclerView>(DownloadResIds.ViewIds.downloadResolutionList).adapter?.notifyDataSetChanged()
            }
        }
        // Closing goes through the overridden dismiss, which also drops the state observer.
        findViewById<ImageView>(DownloadResIds.ViewIds.close).onClick {
            dismiss()
        }
        // Initial label; it is updated later by updateResolutionText.
        findViewById<TextView>(DownloadResIds.ViewIds.downloadResolutionSelect).text = currentResolution.desAndParam

        findViewById<TextView>(DownloadResIds.ViewIds.videoTitle).text = playingVideoInfo.video.title

        // The arrow and the label both open or close the same list.
        findViewById<ImageView>(DownloadResIds.ViewIds.downloadResolutionSelectArrow).onClick {
            toggleResolutionListView()
        }
        findViewById<TextView>(DownloadResIds.ViewIds.downloadResolutionSelect).onClick {
            toggleResolutionListView()
        }

        findViewById<ShapeTextView>(DownloadResIds.ViewIds.beginDownload).onClick {
            // A null state counts as UN_DOWNLOAD, so a tap made before any state is posted starts
            // a download.
            showDownloadToast(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
        }



        // Closes the popup, backs out of the activity, and then opens the download list, in that
        // order.
        findViewById<TextView>(DownloadResIds.ViewIds.checkCache).onClick {
            dismiss()
            activity.onBackPressed()
            DownloadApi.openDownloadList()

        }

        findViewById<TextView>(DownloadResIds.ViewIds.availableStorage).apply {
            // Free bytes are converted to gigabytes and shown with two decimals, e.g. 5368709120
            // bytes / 1073741824 gives 5.0, shown as "5.00".
            text = String.format("%.2f", ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), MemoryConstants.GB))
        }

        // Paints the button before observing, so it already matches the current value (or
        // UN_DOWNLOAD if none) when the popup first shows.
        updateDownloadButton(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)

        observeState()
    }


    /**
     * The layout that every findViewById lookup in this popup resolves against.
     */
    override fun getImplLayoutId(): Int {
        return DownloadResIds.LayoutIds.dialogVideoDownloadFullscreenPortrait
    }

    /**
     * 切换分辨率列表显示状态
     */
    private fun toggleResolutionListView() {
        // The list's current visibility decides the direction: a visible list is hidden and the
        // arrow points down; otherwise the list is shown and the arrow points up.
        if (findViewById<RecyclerView>(DownloadResIds.ViewIds.downloadResolutionList).visibility == View.VISIBLE) {
            findViewById<ImageView>(DownloadResIds.ViewIds.downloadResolutionSelectArrow).setImageResource(
                DownloadResIds.DrawableIds.iconArrowDown
            )
            findViewById<RecyclerView>(DownloadResIds.ViewIds.downloadResolutionList).hide()
        } else {
            findViewById<ImageView>(DownloadResIds.ViewIds.downloadResolutionSelectArrow).setImageResource(
                DownloadResIds.DrawableIds.iconArrowUp
            )
            findViewById<RecyclerView>(DownloadResIds.ViewIds.downloadResolutionList).show()
        }
    }


    /**
     * 更新分辨率文本
     */
    private fun updateResolutionText() {
        // Called after a new pick so the collapsed label matches currentResolution.
        findViewById<TextView>(DownloadResIds.ViewIds.downloadResolutionSelect).text =
            currentResolution.desAndParam
    }

    /**
     * Removing the shared observer stops state changes from repainting this popup's button after
     * it is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        downloadStateChangedLiveData.removeObserver(stateObserver)
    }
}
