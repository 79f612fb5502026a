/*
 * Shows a drawer in fullscreen landscape where the user picks a resolution for the playing video
 * and starts its download. The resolution list is built from playingVideoInfo, and a tap on a row
 * changes currentResolution, which both the row highlighting and the download button read. A
 * shared LiveData of download state sets the button's label and colors, and it also decides what a
 * tap on the button does. The state observer is added at the end of onCreate against the
 * activity's lifecycle and is removed in dismiss.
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
import com.lxj.xpopup.core.DrawerPopupView
import com.valvoza.base.tools.ext.bindItems
import com.valvoza.base.tools.ext.getColorCompat
import app.ext2.gone
import com.valvoza.base.tools.ext.linear
import app.ext2.onClick
import com.valvoza.base.tools.ext.setOnItemClick
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.download.api.DownloadApi
import com.valvoza.student.ui.video.R
import com.valvoza.student.ui.video.controller.PlayingVideoInfo
import com.valvoza.student.ui.video.controller.PopupViewDownloadState
import com.valvoza.student.ui.video.controller.DownloadResolutionItem
import com.valvoza.student.ui.video.controller.DownloadResolutionItems
import org.jetbrains.anko.textColor

/**
 * Hosted by the given activity. Everything the drawer shows comes from the constructor arguments,
 * and its results go out only through the two callbacks.
 */
@SuppressLint("ViewConstructor")
class VideoDownloadFullscreenLandscapeDialog(
    private val activity: FragmentActivity,
    private val selectedResolution: VideoResolution,
    private val playingVideoInfo: PlayingVideoInfo,
    private val onResolutionSelected: ((VideoResolution) -> Unit)? = null,
    private val onDownload: (VideoResolution) -> Unit,
    private val downloadStateLiveData: MutableLiveData<PopupViewDownloadState>
) : DrawerPopupView(activity) {

    /**
     * Starts at selectedResolution and changes only through row taps. This is the value that is
     * passed to onDownload.
     */
    private var currentResolution: VideoResolution = selectedResolution

    /**
     * A single lazily created instance, so dismiss removes the same observer object that
     * observeDownloadState registered.
     */
    private val observer by lazy {
        Observer<PopupViewDownloadState> { state ->
            updateDownloadButton(state)
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_video_download_fullscreen_landscape

    override fun onCreate() {
        super.onCreate()

        // 初始化分辨率列表
        val recyclerView = findViewCached<RecyclerView>(R.id.downloadResolutionList)
        recyclerView.linear()

        // 设置适配器
        val resolutionItems = DownloadResolutionItems.build(
            playingVideoInfo.video,
            playingVideoInfo.resolutions
        )

        recyclerView.apply {
            // Each row compares its resolution with currentResolution when it is bound. A
            // highlight therefore changes only after the adapter rebinds the rows.
            bindItems(
                resolutionItems,
                R.layout.item_download_resolution
            ) { holder, item, position ->
                val isSelected = item.resolution == currentResolution

                (holder.itemView as ShapeTextView).apply {
                    text = item.resolution.desAndParam
                    setSolidColor(
                        recyclerView.getColorCompat(
                            if (isSelected) R.color.video_resolution_selected_background
                            else R.color.video_control_transparent
                        )
                    )
                    setTextColor(
                        recyclerView.getColorCompat(
                            if (isSelected) R.color.video_control_black
                            else R.color.video_control_grey
                        )
                    )
                }
            }

            // Tapping the row that is already selected returns early, so onResolutionSelected
            // fires only on a real change. The callback runs before currentResolution is updated.
            setOnItemClick<DownloadResolutionItem> { items, view, position ->
                if (items[position].resolution == currentResolution) return@setOnItemClick
                onResolutionSelected?.invoke(items[position].resolution)
                currentResolution = items[position].resolution
                updateSelectedText()
                // Rebinds every row, so the old selection loses its highlight and the new one
                // gains it.
                findViewById<RecyclerView>(R.id.downloadResolutionList).adapter?.notifyDataSetChanged()
            }
        }

        // 设置初始分辨率显示
        findViewCached<TextView>(R.id.downloadResolutionSelect).text = currentResolution.desAndParam

        // 设置视频标题
        findViewCached<TextView>(R.id.videoTitle).text = playingVideoInfo.video.title

        // 设置下拉箭头点击事件
        findViewCached<ImageView>(R.id.downloadResolutionSelectArrow).onClick {
            toggleResolutionList()
        }

        // 设置分辨率选择按钮点击事件
        findViewCached<TextView>(R.id.downloadResolutionSelect).onClick {
            toggleResolutionList()
        }

        // 设置下载按钮点击事件
        findViewCached<ShapeTextView>(R.id.beginDownload).onClick {
            // Uses UN_DOWNLOAD when the LiveData holds no value yet, which matches the button
            // state set when the drawer is created.
            handleDownloadState(downloadStateLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
        }

        // 查看缓存按钮点击事件
        findViewCached<TextView>(R.id.checkCache).onClick {
            // The drawer is dismissed first, which also removes the state observer, before the
            // back press and the downloads screen.
            dismiss()
            activity.onBackPressed()
            DownloadApi.openDownloads()
        }

        // 以 GB 为单位显示，保留两位小数
        findViewCached<TextView>(R.id.storageSize).text = String.format("%.2f", ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), 1 shl 30))

        // 初始化下载状态
        updateDownloadButton(downloadStateLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)

        // 观察下载状态
        observeDownloadState()
    }

    private fun observeDownloadState() {
        // Bound to the activity's lifecycle, so changes arrive only while the activity is at least
        // started. If the LiveData already holds a value, it is delivered again right after
        // registration.
        downloadStateLiveData.observe(activity, observer)
    }

    /**
     * Only UN_DOWNLOAD starts a download, using the resolution selected at the moment of the tap.
     * DOWNLOADING and DOWNLOADED show a toast and change nothing.
     */
    private fun handleDownloadState(state: PopupViewDownloadState) {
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
        }
    }

    /**
     * Maps each state to a label, a text color and a background. The button stays clickable in
     * every state, and handleDownloadState decides the outcome of a tap.
     */
    private fun updateDownloadButton(state: PopupViewDownloadState) {
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                findViewCached<ShapeTextView>(R.id.beginDownload).apply {
                    text = "下载"
                    this.textColor = getColorCompat(R.color.video_control_orange)
                    findViewCached<ShapeTextView>(R.id.beginDownload).setSolidColor(getColorCompat(R.color.video_control_white))
                }
            }
            PopupViewDownloadState.DOWNLOADING -> {
                findViewCached<ShapeTextView>(R.id.beginDownload).apply {
                    text = "下载中"
                    this.textColor = getColorCompat(R.color.video_control_orange)
                    findViewCached<ShapeTextView>(R.id.beginDownload).setSolidColor(getColorCompat(R.color.video_control_white))
                }
            }
            PopupViewDownloadState.DOWNLOADED -> {
                findViewCached<ShapeTextView>(R.id.beginDownload).apply {
                    text = "已下载"
                    this.textColor = getColorCompat(R.color.video_control_grey)
                    // A fixed color is used here instead of a resource, so this state's background
                    // does not follow the color resources.
                    findViewCached<ShapeTextView>(R.id.beginDownload).setSolidColor(Color.parseColor("#99EBEBEB"))
                }
            }
        }
    }

    /**
     * Shared by the arrow and the selected-resolution text, so tapping either one opens or closes
     * the list.
     */
    private fun toggleResolutionList() {
        val recyclerView = findViewCached<RecyclerView>(R.id.downloadResolutionList)

        // Only VISIBLE counts as open, so a list in any other visibility state is shown on the
        // next tap.
        if (recyclerView.visibility == View.VISIBLE) {
            findViewCached<ImageView>(R.id.downloadResolutionSelectArrow).setImageResource(R.drawable.ic_resolution_arrow_collapsed)
            recyclerView.gone()
        } else {
            findViewCached<ImageView>(R.id.downloadResolutionSelectArrow).setImageResource(R.drawable.ic_resolution_arrow_expanded)
            recyclerView.visible()
        }
    }

    private fun updateSelectedText() {
        // Keeps the header text in step with currentResolution after a row tap. The first value is
        // set in onCreate.
        findViewById<TextView>(R.id.downloadResolutionSelect).text = currentResolution.desAndParam
    }

    override fun dismiss() {
        super.dismiss()
        // After this, state changes no longer touch the drawer's views until onCreate registers
        // the observer again.
        downloadStateLiveData.removeObserver(observer)
    }

    /**
     * Holds views by id so that the repeated lookups in updateDownloadButton and
     * toggleResolutionList search the layout only once per id.
     */
    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T {
        viewCache[id]?.let { return it as T }
        val view = findViewById<T>(id)
        // A lookup that finds nothing is not stored, so later calls for that id search the layout
        // again.
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }
}
