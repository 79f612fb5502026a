/*
 * Shows a bottom popup where the user picks a resolution for the playing video and starts its
 * download, and it also shows the free external storage in GB. The constructor receives the
 * starting resolution, the video info, two callbacks and a shared LiveData that holds the download
 * state. onCreate fills the resolution list, wires every click and paints the download button,
 * then registers an observer so later state changes repaint it. dismiss removes that observer
 * again. The currentResolution field drives the row highlight, the resolution label and the value
 * passed to onDownload.
 */
package com.valvoza.app.sdk.download.ui

import android.annotation.SuppressLint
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
import ui.getColor
import com.valvoza.base.tools.ext.setGone
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.tools.ext.setOnItemClickListener
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.base.tools.ext.setupLinearLayoutManager
import app.ext2.showToast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.download.api.DownloadApi

import org.jetbrains.anko.textColor

/**
 * @function  视频下载对话框
 *
 */
@SuppressLint("ViewConstructor")
class VideoDownloadDialog2(
    private val activity: FragmentActivity,
    private val selectedResolution: VideoResolution2,//初始分辨率
    private val playingVideoInfo: PlayingVideoInfo,
    private val onResolutionSelected: ((VideoResolution2) -> Unit)? = null,
    private val onDownload: (VideoResolution2) -> Unit,
    private val downloadStateChangedLiveData: MutableLiveData<PopupViewDownloadState>
) : BottomPopupView(activity) {

    // 当前选中的分辨率
    private var currentResolution: VideoResolution2 = selectedResolution

    // 观察者
    private val stateObserver: Observer<PopupViewDownloadState> by lazy {
        // The property is lazy so that observe and removeObserver get the same Observer instance;
        // a new instance here would leave the registered one attached after dismiss.
        Observer<PopupViewDownloadState> {
            updateDownloadButton(it)
        }
    }

    // 注册观察者
    private fun observeDownloadState() {
        // The activity is the lifecycle owner, so without the removal in dismiss the observer
        // stays until the activity is destroyed and keeps repainting a closed popup. LiveData also
        // hands an active observer the latest value, so the button may be painted twice at
        // startup.
        downloadStateChangedLiveData.observe(activity, stateObserver)
    }

    // 显示状态Toast
    private fun showStateToast(
        state: PopupViewDownloadState
    ) {
        // Handles a click on the download button; only UN_DOWNLOAD calls onDownload, with the
        // resolution selected at that moment, while the other two states show a toast and start
        // nothing.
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

    // 更新下载按钮状态显示
    private fun updateDownloadButton(
        state: PopupViewDownloadState
    ) {
        // Each branch sets the button text, sets its text colour, and passes a colour to c;
        // DOWNLOADED is the only branch that uses different colour ids from the other two.
        when (state) {
            PopupViewDownloadState.UN_DOWNLOAD -> {
                //设置下载按钮文本
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).text = "开始下载"

                //设置按钮文本颜色
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).textColor = getColor(DownloadResIds.ColorIds.actionButtonColor)

                //设置按钮背景颜色
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).c(getColor( DownloadResIds.ColorIds.actionButtonTextColor))
            }

            PopupViewDownloadState.DOWNLOADING -> {
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).text = "下载中"

                //按钮文本颜色
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).textColor = getColor(DownloadResIds.ColorIds.actionButtonColor)

                //按钮背景颜色
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).c(getColor( DownloadResIds.ColorIds.actionButtonTextColor))
            }

            PopupViewDownloadState.DOWNLOADED -> {
                //下载按钮文本
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).text = "已下载"

                //设置文本颜色
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).textColor = getColor(DownloadResIds.ColorIds.secondaryColor)

                //设置按钮背景颜色
                findViewById<ShapeTextView>(
                    DownloadResIds.ViewIds.beginDownload
                ).c(getColor( DownloadResIds.ColorIds.downloadedTextColor))
            }

        }
    }

    //切换分辨率列表
    private fun toggleResolutionList() {
        val resolutionList =findViewById<RecyclerView>(
            DownloadResIds.ViewIds.downloadResolutionList
        )
        // Visible means expanded, so this branch shows arrowUp and hides the list; the else branch
        // shows arrowDown and reveals it, and each call flips the state.
        if (resolutionList.visibility == View.VISIBLE) {

            //更改图片
            findViewById<ImageView>(
                DownloadResIds.ViewIds.downloadResolutionSelectArrow
            ).setImageResource(DownloadResIds.DrawableIds.arrowUp)

            resolutionList.setGone()
        } else {
            //更改图片
            findViewById<ImageView>(
                DownloadResIds.ViewIds.downloadResolutionSelectArrow
            ).setImageResource(DownloadResIds.DrawableIds.arrowDown)

            resolutionList.setVisible()
        }
    }

    //刷新分辨率显示文本
    private fun refreshResolutionText() {
        // Called after currentResolution changes so the label matches the highlighted row.
        findViewById<TextView>(
            DownloadResIds.ViewIds.downloadResolutionSelect
        ).text = currentResolution.desAndParam
    }

    //布局加载
    override fun onCreate() {
        // The views looked up below come from the layout returned by getImplLayoutId.
        super.onCreate()

        //分辨率list
        val resolutionList: RecyclerView = findViewById(
            DownloadResIds.ViewIds.downloadResolutionList
        )

        //分辨率列表布局
        resolutionList.setupLinearLayoutManager()

        //为 RecyclerView 设置适配器
        resolutionList.setupAdapter(
            createItems(
                playingVideoInfo.video(),
                playingVideoInfo.resolutions()
            ),
            DownloadResIds.LayoutIds.resolutionItem
        ) { viewHolder, item, position ->

            //item的style
            viewHolder.itemView.apply {
                // The selection is checked again on every bind, so after notifyDataSetChanged only
                // the row equal to currentResolution gets the selected colours.
                val isSelected = item.resolution == currentResolution
                val textView =this as ShapeTextView
                textView.text = item.resolution.desAndParam
                textView.c(
                    (resolutionList.getColor(
                        if (isSelected) {
                            DownloadResIds.ColorIds.selectedItemBackground
                        } else {
                            DownloadResIds.ColorIds.itemBackground
                        }
                    ))
                )

                textView.setTextColor(
                    resolutionList.getColor(
                        if (isSelected) {
                            DownloadResIds.ColorIds.selectedItemTextColor
                        } else {
                            DownloadResIds.ColorIds.secondaryColor
                        }
                    )
                )
            }
        }

        //分辨率item点击事件
        resolutionList.setOnItemClickListener { data, itemView, position ->
            if (data[position].resolution == currentResolution) return@setOnItemClickListener
            // The callback runs before currentResolution changes, but it receives the new
            // resolution. The guard above returns early when the same row is tapped again, so this
            // code never reports a selection that did not change.
            onResolutionSelected?.invoke(data[position].resolution)
            currentResolution = data[position].resolution
            refreshResolutionText()
            // View.findViewById matches the view's own id, so this returns resolutionList itself.
            // Every row is then rebound, which moves the highlight from the old resolution to the
            // new one.
            resolutionList.findViewById<RecyclerView>(
                DownloadResIds.ViewIds.downloadResolutionList
            ).adapter?.notifyDataSetChanged() //状态变化时更新适配器item
        }

        // 关闭按钮
        findViewById<ImageView>(
            DownloadResIds.ViewIds.close
        ).setOnClick {
            // This goes through the dismiss override, so closing with this button also removes the
            // state observer.
            dismiss()
        }

        //分辨率textView
        findViewById<TextView>(
            DownloadResIds.ViewIds.downloadResolutionSelect
        ).text = currentResolution.desAndParam

        // The title comes from the same video object that the resolution list is built from.
        findViewById<TextView>(
            DownloadResIds.ViewIds.videoTitle
        ).text = playingVideoInfo.video().title()

        //分辨率list上下点击事件
        findViewById<ImageView>(
            DownloadResIds.ViewIds.downloadResolutionSelectArrow
        ).setOnClick {
            // The arrow and the label next to it both call the same toggle, so either one opens or
            // closes the list.
            toggleResolutionList()
        }

        //处理 TextView 点击事件
        findViewById<TextView>(
            DownloadResIds.ViewIds.downloadResolutionSelect
        ).setOnClick {
            toggleResolutionList()
        }

        //查看缓存点击事件
        findViewById<ShapeTextView>(
            DownloadResIds.ViewIds.checkCache
        ).setOnClick {
            // Shows the cache view through DownloadApi; it does not depend on the selected
            // resolution or the download state.
            DownloadApi.checkCache()
        }

        //开始下载点击事件
        findViewById<ShapeTextView>(
            DownloadResIds.ViewIds.beginDownload
        ).setOnClick {
            // A null LiveData value counts as UN_DOWNLOAD, so a click before any state has been
            // posted starts a download.
            showStateToast(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)
        }

        //剩余空间文本（GB）
        findViewById<TextView>(
            DownloadResIds.ViewIds.fileSize
        ).text = String.format(
            "%.2f", ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), MemoryConstants.GB)
        )

        //初始化按钮样式
        updateDownloadButton(downloadStateChangedLiveData.value ?: PopupViewDownloadState.UN_DOWNLOAD)

        // 注册观察者
        observeDownloadState()
    }

    override fun getImplLayoutId(): Int {
        // The bottom popup inflates this layout for its content, and every findViewById in this
        // class looks up its views inside it.
        return DownloadResIds.LayoutIds.dialogLayout
    }

    // 在对话框关闭时移除观察者
    override fun dismiss() {
        super.dismiss()
        // The observer is removed after super.dismiss, so the state is detached once the popup
        // starts closing; any repaint of the button after this point needs a new registration.
        downloadStateChangedLiveData.removeObserver(stateObserver)
    }
}
