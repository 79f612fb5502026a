/*
 * Shows a bottom popup where the user picks a video resolution and starts a download, and keeps
 * its download button in step with a shared LiveData of download state. onCreate wires up the
 * resolution list, the close, toggle, download and cache buttons, and fills in the title and free
 * external storage. It then paints the button from the LiveData's current value and subscribes the
 * lazily built stateObserver. currentResolution starts as selectedResolution, and row binding, the
 * selector text and the download callback all read it. Each state pushed to
 * downloadStateChangedLiveData repaints the button until dismiss removes the observer.
 */
package com.valvoza.student.ui.video.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SDCardUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.getColorCompat
import app.ext2.gone
import com.valvoza.base.tools.ext.linear
import app.ext2.onClick
import com.valvoza.base.tools.ext.setOnItemClick
import com.valvoza.base.tools.ext.setup
import app.ext2.toast
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.api.DownloadApi
import com.valvoza.student.ui.video.AppResources
import com.valvoza.student.ui.video.controller.DownloadResolutionItem
import com.valvoza.student.ui.video.controller.DownloadResolutionItems
import com.valvoza.student.ui.video.controller.PlayingVideoInfo
import com.valvoza.student.ui.video.controller.PopupViewDownloadState
import org.jetbrains.anko.textColor

/**
 *描述: 全屏状态下的视频下载Dialog
 */
@SuppressLint("ViewConstructor")
internal class VideoDownloadFullscreenPortraitDialog(
    private val activity: FragmentActivity,
    private val selectedResolution: VideoResolution,
    private val playingVideoInfo: PlayingVideoInfo,
    private val onResolutionSelected: ((VideoResolution) -> Unit)? = null,
    private val onDownload: (VideoResolution) -> Unit,
    private val downloadStateChangedLiveData: MutableLiveData<PopupViewDownloadState>,
) : BottomPopupView(activity) {

  /**
   * Changed only by tapping a row whose resolution differs from it. The list binder compares each
   * row against it by equality, so every row equal to it is drawn selected.
   */
  private var currentResolution = selectedResolution

  public override fun getImplLayoutId() = AppResources.LayoutIds.dialog_video_download_fullscreen_portrait

  /**
   * Removing the observer after super.dismiss() stops later LiveData pushes from repainting a
   * closed popup. Without this, the observer would stay registered for as long as the activity's
   * lifecycle allows.
   */
  override fun dismiss() {
    super.dismiss()
    downloadStateChangedLiveData.removeObserver(stateObserver)
  }

  /**
   * Lazy, so the same instance is both added in observeDownloadState and removed in dismiss.
   * removeObserver matches by identity, so a freshly built lambda would never detach.
   */
  private val stateObserver: Observer<PopupViewDownloadState> by lazy {
    Observer { downloadState -> updateDownloadButton(downloadState) }
  }

  public override fun onCreate() {
    super.onCreate()
    findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).apply {
      linear()
      setup(
          DownloadResolutionItems.build(playingVideoInfo.video, playingVideoInfo.resolutions),
          AppResources.LayoutIds.item_download_resolution
      ) { holder, item, _ ->
        holder.itemView.run {
          this as ShapeTextView

          // Recomputed on every bind, so the highlight moves only when rows are rebound, as the
          // notifyDataSetChanged call in the click handler does.
          val isSelected = item.resolution == currentResolution
          text = item.resolution.desAndParam
          setSolidColor(
              this@apply.getColorCompat(
                  if (isSelected) AppResources.ColorIds.resolution_selected_background
                  else AppResources.ColorIds.resolution_unselected_background
              )
          )
          setTextColor(
              this@apply.getColorCompat(
                  if (isSelected) AppResources.ColorIds.resolution_selected_text
                  else AppResources.ColorIds.secondary_text
              )
          )
        }
      }
      // A tap on the already selected row returns early, so onResolutionSelected fires only on a
      // real change. The callback runs before currentResolution is reassigned, so it receives the
      // new value while the dialog still holds the old one.
      setOnItemClick<DownloadResolutionItem> { data, _, position ->
        if (data[position].resolution == currentResolution) {
          return@setOnItemClick
        }
        onResolutionSelected?.invoke(data[position].resolution)
        currentResolution = data[position].resolution
        updateResolutionText()
        // Rebinds every row so the previous selection loses its colours and the new one gains
        // them.
        findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).adapter?.notifyDataSetChanged()
      }
    }
    findViewById<ImageView>(AppResources.VideoIds.close).onClick {
      dismiss()
    }
    findViewById<TextView>(AppResources.VideoIds.downloadResolutionSelect)
        .text = currentResolution.desAndParam

    findViewById<TextView>(AppResources.VideoIds.downloadVideoTitle).text = playingVideoInfo.video.title
    findViewById<ImageView>(AppResources.VideoIds.downloadResolutionSelectArrow).onClick {
      toggleResolutionList()
    }
    findViewById<TextView>(AppResources.VideoIds.downloadResolutionSelect).onClick {
      toggleResolutionList()
    }
    findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).onClick {
      // Reads the LiveData at click time rather than using a cached copy. If no value has been set
      // yet, it counts as UN_DOWNLOAD and starts a download.
      handleDownloadClick(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
    }
    findViewById<TextView>(AppResources.VideoIds.checkCache).onClick {
      dismiss()
      // Closes the popup, then sends a back press to the activity before opening the downloads
      // screen.
      activity.onBackPressed()
      DownloadApi.openDownloads()
    }
    // 按 GB 换算, 保留两位小数
    findViewById<TextView>(AppResources.VideoIds.availableStorage).text =
        String.format("%.2f", ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), 1073741824))

    // Painting before observing shows the initial state at once, even before observe delivers
    // anything. If a value is already set, observe later delivers that same value again, which
    // only repaints the same state.
    updateDownloadButton(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
    observeDownloadState()
  }

  private fun updateDownloadButton(downloadState: PopupViewDownloadState) {
    // DOWNLOADING keeps the UN_DOWNLOAD colours and changes only the label. DOWNLOADED switches to
    // the secondary text colour and a fixed translucent background.
    when (downloadState) {
      PopupViewDownloadState.UN_DOWNLOAD -> {
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).text = "下载"
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).let {
          it.textColor = getColorCompat(AppResources.ColorIds.download_button_text)
          it.setSolidColor(getColorCompat(AppResources.ColorIds.download_button_background))
        }
      }
      PopupViewDownloadState.DOWNLOADING -> {
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).text = "下载中"
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).let {
          it.textColor = getColorCompat(AppResources.ColorIds.download_button_text)
          it.setSolidColor(getColorCompat(AppResources.ColorIds.download_button_background))
        }
      }
      PopupViewDownloadState.DOWNLOADED -> {
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).text = "已下载"
        findViewById<ShapeTextView>(AppResources.VideoIds.beginDownload).let {
          it.textColor = getColorCompat(AppResources.ColorIds.secondary_text)
          it.setSolidColor(Color.parseColor("#99EBEBEB"))
        }
      }
    }
  }

  private fun handleDownloadClick(downloadState: PopupViewDownloadState) {
    // Only UN_DOWNLOAD calls onDownload with currentResolution. Taps in the other two states only
    // show a toast, so this button never requests a second download of the same video.
    when (downloadState) {
      PopupViewDownloadState.UN_DOWNLOAD -> {
        onDownload(currentResolution)
      }
      PopupViewDownloadState.DOWNLOADING -> {
        "该视频已在下载列表".toast()
      }
      PopupViewDownloadState.DOWNLOADED -> {
        "该视频已下载".toast()
      }
    }
  }

  private fun toggleResolutionList() {
    // The list's own visibility drives the toggle. VISIBLE collapses it and shows arrow_collapsed,
    // while GONE or INVISIBLE expands it and shows arrow_expanded.
    if (findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).visibility == View.VISIBLE) {
      findViewById<ImageView>(AppResources.VideoIds.downloadResolutionSelectArrow)
          .setImageResource(AppResources.DrawableIds.arrow_collapsed)
      findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).gone()
    } else {
      findViewById<ImageView>(AppResources.VideoIds.downloadResolutionSelectArrow)
          .setImageResource(AppResources.DrawableIds.arrow_expanded)
      findViewById<RecyclerView>(AppResources.VideoIds.downloadResolutionList).visible()
    }
  }

  private fun updateResolutionText() {
    findViewById<TextView>(AppResources.VideoIds.downloadResolutionSelect)
        .text = currentResolution.desAndParam
  }

  private fun observeDownloadState() {
    // Uses the activity as the lifecycle owner, so updates arrive only while it is started, and
    // the observer is dropped when the activity is destroyed even if dismiss never runs.
    downloadStateChangedLiveData.observe(activity, stateObserver)
  }

}
