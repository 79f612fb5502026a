/*
 * Shows a bottom popup for one video where the user can pick a download resolution, start the
 * download, open the download list and see free storage. The download state lives in a
 * MutableLiveData owned by the caller. An observer added at the end of onCreate and removed in
 * dismiss makes the button text and colours follow that state. A tap on the button reads the
 * current value to decide between calling onDownload and showing a toast. Free external storage is
 * shown in units of 1073741824 bytes with two decimals, so 5368709120 bytes reads 5.00.
 */
package com.valvoza.student.ui.video.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SDCardUtils
import com.valvoza.base.tools.ext.colorOf
import app.ext2.gone
import app.ext2.onViewClick
import com.valvoza.base.tools.ext.setLinearLayout
import com.valvoza.base.tools.ext.setOnItemClick
import com.valvoza.base.tools.ext.setupAdapter
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.api.DownloadApi
import com.valvoza.student.ui.video.AppResources
import com.valvoza.student.ui.video.controller.DownloadResolutionItem
import com.valvoza.student.ui.video.controller.DownloadResolutionItems
import com.valvoza.student.ui.video.controller.PlayingVideoInfo
import com.valvoza.student.ui.video.controller.PopupViewDownloadState

@SuppressLint("ViewConstructor")
class VideoDownloadDialog(
    private val activity: FragmentActivity, // 使用构造函数参数作为持有的 activity
    private val selectedResolution: VideoResolution,
    private val playingVideoInfo: PlayingVideoInfo,
    private val onResolutionSelected: ((VideoResolution) -> Unit)? = null,
    private val onDownload: (VideoResolution) -> Unit,
    private val downloadStateChangedLiveData: MutableLiveData<PopupViewDownloadState>
) : BottomPopupViewCompat(activity) {

    /**
     * Only this field changes on selection; selectedResolution keeps the value given at
     * construction.
     */
    private var currentResolution: VideoResolution = selectedResolution

    // 懒加载创建并持有 observer 实例
    private val stateObserver: Observer<PopupViewDownloadState> by lazy {
        // A single instance is kept so that removeObserver in dismiss detaches the same object
        // that observe attached.
        Observer { state ->
            updateDownloadButton(state)
        }
    }

    /**
     * 观察下载状态（在 onCreate() 中调用）
     */
    private fun observeDownloadState() {
        // Bound to the activity's lifecycle rather than the popup's, so the observer stays
        // attached until dismiss removes it or the activity is destroyed; an existing value is
        // delivered once the activity is started.
        downloadStateChangedLiveData.observe(activity, stateObserver)
    }

    /**
     * 显示下载状态提示（根据当前状态 Toast 提示或直接开始下载）
     */
    private fun showDownloadStateToast(state: PopupViewDownloadState) {
        // Only DOWNLOADING and DOWNLOADED show a toast; UN_DOWNLOAD starts the download with the
        // resolution currently chosen in the list.
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                onDownload.invoke(currentResolution)
            }
            PopupViewDownloadState.DOWNLOADING -> {
                showToast("该视频已在下载列表")
            }
            PopupViewDownloadState.DOWNLOADED -> {
                showToast("该视频已下载")
            }
            else -> { /* 忽略 */ }
        }
    }

    /**
     * 更新下载按钮的文案与样式
     */
    private fun updateDownloadButton(state: PopupViewDownloadState) {
        // UN_DOWNLOAD and DOWNLOADING share colours and differ only in text, while DOWNLOADED uses
        // the secondary text colour and its own fill.
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                val downloadButton = findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload)
                downloadButton.text = "开始下载"
                downloadButton.setTextColor(colorOf(AppResources.ColorIds.download_button_text))
                downloadButton.setSolidColor(colorOf(AppResources.ColorIds.download_button_fill))
            }
            PopupViewDownloadState.DOWNLOADING -> {
                val downloadButton = findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload)
                downloadButton.text = "下载中"
                downloadButton.setTextColor(colorOf(AppResources.ColorIds.download_button_text))
                downloadButton.setSolidColor(colorOf(AppResources.ColorIds.download_button_fill))
            }
            PopupViewDownloadState.DOWNLOADED -> {
                val downloadButton = findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload)
                downloadButton.text = "已下载"
                downloadButton.setTextColor(colorOf(AppResources.ColorIds.text_secondary))
                downloadButton.setSolidColor(colorOf(AppResources.ColorIds.download_button_fill_downloaded))
            }
            else -> { /* 忽略 */ }
        }
    }

    /**
     * 切换分辨率列表显示与隐藏，并同步更新折叠图标
     */
    private fun toggleResolutionList() {
        // The list's visibility is the only toggle state: if visible, it is hidden and the arrow
        // shows collapsed; if gone or invisible, it is shown and the arrow shows expanded.
        val rvDefinitionList = findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList)
        if (rvDefinitionList.visibility == View.VISIBLE) {
            findViewById<ImageView>(AppResources.VideoIds.downloadResolutionSelectArrow)
                .setImageResource(AppResources.DrawableIds.ic_resolution_arrow_collapsed) // 折叠状态
            rvDefinitionList.gone()
        } else {
            findViewById<ImageView>(AppResources.VideoIds.downloadResolutionSelectArrow)
                .setImageResource(AppResources.DrawableIds.ic_resolution_arrow_expanded) // 展开状态
            rvDefinitionList.visible()
        }
    }

    /**
     * 更新 UI 上当前分辨率的显示文字
     */
    private fun updateResolutionLabel() {
        findViewById<TextView>(AppResources.VideoIds.downloadResolutionSelect).text =
            currentResolution.desAndParam
    }

    /**
     * Views are looked up by id each time they are needed. The observer is attached last, after
     * the button already shows the current value, or UN_DOWNLOAD when there is none.
     */
    override fun onCreate() {
        super.onCreate()

        // 初始化 RecyclerView
        findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).apply {
            setLinearLayout()
            setupAdapter(
                DownloadResolutionItems.build(playingVideoInfo.video, playingVideoInfo.resolutions),
                AppResources.LayoutIds.item_download_resolution
            ) { holder, item, _ ->
                val shapeTextView = holder.itemView as ShapeTextView
                // Selection is worked out at bind time from currentResolution, so changing that
                // field and rebinding is enough to move the highlight.
                val isSelected = (item.resolution == currentResolution)
                shapeTextView.text = item.resolution.desAndParam
                shapeTextView.setSolidColor(
                    colorOf(
                        if (isSelected) AppResources.ColorIds.resolution_selected_fill else AppResources.ColorIds.resolution_unselected_fill
                    )
                )
                shapeTextView.setTextColor(
                    colorOf(
                        if (isSelected) AppResources.ColorIds.resolution_selected_text else AppResources.ColorIds.text_secondary
                    )
                )
            }
            setOnItemClick<DownloadResolutionItem> { data, _ , position ->
                if (data[position].resolution == currentResolution) return@setOnItemClick
                // Tapping the item that is already selected returns above; otherwise the callback
                // gets the new resolution before currentResolution, the label and the list are
                // updated.
                onResolutionSelected?.invoke(data[position].resolution)
                currentResolution = data[position].resolution
                updateResolutionLabel()
                // Rebinds every row, so the old selection loses its highlight and the new one
                // gains it.
                findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).adapter?.notifyDataSetChanged()
            }
        }

        // 初始化关闭按钮
        findViewById<ImageView>(AppResources.VideoIds.close).onViewClick { dismiss() }
        // 初始化分辨率显示与视频标题
        findViewById<TextView>(AppResources.VideoIds.downloadResolutionSelect).text = currentResolution.desAndParam
        // The title comes from the playing video, and the resolution list above is built from that
        // video and its resolutions.
        findViewById<TextView>(AppResources.VideoIds.videoTitle).text = playingVideoInfo.video.title
        // 点击分辨率列表切换按钮或当前分辨率文本时切换列表
        findViewById<ImageView>(AppResources.VideoIds.downloadResolutionSelectArrow).onViewClick { toggleResolutionList() }
        // The label and the arrow share the same toggle, so tapping either expands or collapses
        // the list.
        findViewById<TextView>(AppResources.VideoIds.downloadResolutionSelect).onViewClick { toggleResolutionList() }
        // 点击查看缓存按钮
        findViewById<ShapeTextView>(AppResources.VideoIds.checkCache).onViewClick {
            // This click only opens the download list and does not dismiss the popup.
            DownloadApi.openDownloads()
        }
        // 点击单视频下载按钮，根据下载状态提示或开始下载
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).onViewClick {
            // No value yet counts as UN_DOWNLOAD, so a tap before any state is posted calls
            // onDownload.
            val currentState = downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD
            showDownloadStateToast(currentState)
        }

        // 显示存储空间（GB）
        findViewById<TextView>(AppResources.VideoIds.storageSize).text =
            String.format("%.2f", ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), 1073741824))

        // 初始在界面上更新下载按钮显示（默认取当前状态）
        updateDownloadButton(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
        // 开始观察 LiveData
        observeDownloadState()
    }

    /**
     * 设置布局ID
     */
    override fun getImplLayoutId(): Int = AppResources.LayoutIds.dialog_video_download

    /**
     * 重写 dismiss() 移除观察者
     */
    override fun dismiss() {
        super.dismiss()
        // Without this removal, the activity-scoped observer would keep updating this popup's
        // views after it is dismissed.
        downloadStateChangedLiveData.removeObserver(stateObserver)
    }
}
