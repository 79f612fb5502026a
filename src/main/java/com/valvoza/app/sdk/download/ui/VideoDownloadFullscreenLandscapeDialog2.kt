/*
 * Shows a landscape drawer popup where the user picks a resolution for the playing video and
 * starts its download, next to the video title and the free external storage in GB.
 * `currentResolution` starts at the caller's choice. It changes when a list row is clicked, and it
 * is what `onDownload` receives. The download button mirrors `downloadStateChangedLiveData`. It is
 * painted once from the current value in `onCreate`, then kept current by `stateObserver`, which
 * `onCreate` registers and `dismiss` removes.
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
import com.lxj.xpopup.core.DrawerPopupView
import com.valvoza.app.sdk.download.R
import com.valvoza.base.tools.ext.bindAdapter
import com.valvoza.base.tools.ext.getColorValue
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setOnItemClick
import com.valvoza.base.tools.ext.show
import app.ext2.showToast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.download.api.DownloadApi
import org.jetbrains.anko.textColor

/**
 * 横屏横版
 */
@SuppressLint("ViewConstructor")
class VideoDownloadFullscreenLandscapeDialog2(
    private val activity: FragmentActivity,
    private val selectedResolution: VideoResolution2, // 外部最初选择的分辨率
    private val playingVideoInfo: PlayingVideoInfo,
    private val onResolutionChanged: ((VideoResolution2) -> Unit)? = null,
    private val onDownload: ((VideoResolution2) -> Unit),
    private val downloadStateChangedLiveData: MutableLiveData<PopupViewDownloadState>,
) : DrawerPopupView(activity) {

    /**
     * Working selection: list clicks replace it, the selected-row colors are read from it, and the
     * download click passes it on; `selectedResolution` itself keeps the initial value.
     */
    private var currentResolution = selectedResolution

    override fun getImplLayoutId(): Int = R.layout.dialog_video_download_fullscreen_landscape

    /**
     * Lazy so that `observe` and `removeObserver` receive the same instance; `removeObserver` only
     * detaches the exact object that was registered.
     */
    private val stateObserver by lazy {
        Observer<PopupViewDownloadState> { state ->
            updateDownloadButton(state)
        }
    }

    private fun observeDownloadState() {
        // Bound to the activity's lifecycle, not the popup's, so it stays registered after the
        // popup closes unless removed in dismiss().
        downloadStateChangedLiveData.observe(activity, stateObserver)
    }

    /**
     * Only the `UN_DOWNLOAD` state triggers `onDownload`; in the other two states the click just
     * shows a toast and starts nothing.
     */
    private fun handleDownloadClick(state: PopupViewDownloadState) {
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> onDownload.invoke(currentResolution)
            PopupViewDownloadState.DOWNLOADING -> showToast("该视频已在下载列表")
            PopupViewDownloadState.DOWNLOADED -> showToast("该视频已下载")
        }
    }

    /**
     * Each state sets label, text color and background; `UN_DOWNLOAD` and `DOWNLOADING` share
     * colors and differ only in text, while `DOWNLOADED` switches to the inactive text color and a
     * translucent grey background.
     */
    private fun updateDownloadButton(state: PopupViewDownloadState) {
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                findViewById<ShapeTextView>(R.id.beginDownload).text = "下载"
                findViewById<ShapeTextView>(R.id.beginDownload).textColor =
                    getColorValue(R.color.download_button_text)
                findViewById<ShapeTextView>(R.id.beginDownload).bgColor =
                    getColorValue(R.color.download_button_bg)
            }
            PopupViewDownloadState.DOWNLOADING -> {
                findViewById<ShapeTextView>(R.id.beginDownload).text = "下载中"
                findViewById<ShapeTextView>(R.id.beginDownload).textColor =
                    getColorValue(R.color.download_button_text)
                findViewById<ShapeTextView>(R.id.beginDownload).bgColor =
                    getColorValue(R.color.download_button_bg)
            }
            PopupViewDownloadState.DOWNLOADED -> {
                findViewById<ShapeTextView>(R.id.beginDownload).text = "已下载"
                findViewById<ShapeTextView>(R.id.beginDownload).textColor =
                    getColorValue(R.color.text_inactive)
                findViewById<ShapeTextView>(R.id.beginDownload).bgColor =
                    Color.parseColor("#99EBEBEB")
            }
        }
    }

    /**
     * Chooses by the list's current visibility, so each call flips it; the arrow icon is swapped
     * together with the list to stay in step with it.
     */
    private fun toggleResolutionList() {
        this@VideoDownloadFullscreenLandscapeDialog2.findViewById<RecyclerView>(R.id.downloadResolutionList).let {
            if (it.visibility == View.VISIBLE) {
                this@VideoDownloadFullscreenLandscapeDialog2.findViewById<ImageView>(R.id.downloadResolutionSelectArrow).setImageResource(
                    R.drawable.ic_resolution_arrow_collapsed
                )
                it.hide()
            } else {
                this@VideoDownloadFullscreenLandscapeDialog2.findViewById<ImageView>(R.id.downloadResolutionSelectArrow).setImageResource(
                    R.drawable.ic_resolution_arrow_expanded
                )
                it.show()
            }
        }
    }

    /**
     * Refreshes the selector label after `currentResolution` changes; `onCreate` sets the same
     * text directly for the first display.
     */
    private fun updateResolutionText() {
        this@VideoDownloadFullscreenLandscapeDialog2.findViewById<TextView>(R.id.downloadResolutionSelect).text =
            currentResolution.desAndParam
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.downloadResolutionList).apply resolutionList@{
            //清晰度
            setLinearLayoutManager()
            bindAdapter(
                ResolutionItemFactory.createItems(
                    playingVideoInfo.videoInfo, playingVideoInfo.resolutions
                ), R.layout.item_download_resolution
            ) { holder, item, _ ->
                (holder.itemView as ShapeTextView).apply {
                    // Every bind recomputes the highlight against `currentResolution`, so the list
                    // has to be rebound after a selection change for the highlight to move.
                    val selected = item.resolution == currentResolution
                    text = item.resolution.desAndParam
                    bgColor = this@resolutionList.getColorValue(
                        if (selected) R.color.resolution_selected_bg else R.color.resolution_normal_bg
                    )
                    setTextColor(
                        this@resolutionList.getColorValue(
                            if (selected) R.color.resolution_selected_text else R.color.text_inactive
                        )
                    )
                }
            }

            // Clicking the row that is already selected returns early, so the callback does not
            // fire and the list is not refreshed.
            setOnItemClick { data, _, position ->
                if (data[position].resolution == currentResolution) {
                    return@setOnItemClick
                }
                // The callback runs before `currentResolution` is reassigned, so while it runs the
                // field still holds the previous resolution.
                onResolutionChanged?.invoke(data[position].resolution)
                currentResolution = data[position].resolution
                updateResolutionText()
                // The receiver here is the `RecyclerView` whose id is being searched, so the
                // lookup resolves to this same list; rebinding all rows moves the selected colors
                // to the new row.
                this@resolutionList.findViewById<RecyclerView>(R.id.downloadResolutionList).adapter?.notifyDataSetChanged()
            }
        }

        findViewById<TextView>(R.id.downloadResolutionSelect).text = currentResolution.desAndParam
        findViewById<TextView>(R.id.videoTitle).text =
            playingVideoInfo.videoInfo.title

        // The arrow and the label next to it both toggle the list, so either one opens or closes
        // it.
        findViewById<ImageView>(R.id.downloadResolutionSelectArrow).setOnClick {
            toggleResolutionList()
        }

        findViewById<TextView>(R.id.downloadResolutionSelect).setOnClick {
            toggleResolutionList()
        }

        findViewById<ShapeTextView>(R.id.beginDownload).setOnClick {
            // A `LiveData` that was never given a value counts as `UN_DOWNLOAD`, so the first
            // click downloads.
            handleDownloadClick(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
        }

        findViewById<TextView>(R.id.checkCache).setOnClick {
            // Calls dismiss() first, which also drops stateObserver, before onBackPressed and opening
            // the cache list.
            this@VideoDownloadFullscreenLandscapeDialog2.dismiss()
            activity.onBackPressed()
            DownloadApi.openCacheList()
        }

        // Free external bytes are converted to GB and shown with two decimals, e.g. 5368709120
        // bytes gives "5.00"; `String.format` uses the default locale, so the decimal separator
        // can vary.
        findViewById<TextView>(R.id.storageSize).text =
            String.format("%.2f", ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), MemoryConstants.GB))

        // Paints the button before observing, because `LiveData` sends nothing to a new observer
        // if no value was ever set; if a value exists, the observer will apply the same state
        // again.
        updateDownloadButton(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)

        observeDownloadState()
    }

    /**
     * The popup is dismissed first; dropping the observer afterwards stops state changes from
     * reaching this popup's views once it is closed.
     */
    override fun dismiss() {
        super.dismiss()
        downloadStateChangedLiveData.removeObserver(stateObserver)
    }
}
