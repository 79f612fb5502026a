/*
 * Download button that shows a static image before and after a download, and either a Lottie
 * animation or the idle image while it runs. The popupStyle attribute picks one of four resource
 * sets at construction, and setResources stores the ids that onUpdate later reads. Progress
 * written through downloadProgress goes to a DownloadProgressTracker built with onUpdate as its
 * callback. onUpdate then swaps the visible child and reports the matching state to the optional
 * DownloadStateUpdateCall, while taps go to the optional controller.
 */
package com.valvoza.app.sdk.download.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.app.sdk.download.DownloadResIds
import app.ext2.gone
import app.ext2.singleClick
import app.download.enums.DownloadProgressTracker
import app.download.enums.DownloadProgressView
import app.ext2.visible
import org.jetbrains.anko.imageResource

class DownloadPopupView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DownloadProgressView {
    private val staticImageView: ImageView
    private val animationImageView: LottieAnimationView
    private var tmpView: View

    //与资源无关的
    private var controller: DownloadPopupViewController? = null

    //与资源相关的
    private var downloadStateCall: DownloadStateUpdateCall? = null
    // 使用 @DrawableRes 确保传入的是资源 ID
    @DrawableRes
    private var idleDrawableRes: Int = 0
    @DrawableRes
    private var downloadedDrawableRes: Int = 0
    @RawRes
    private var animationRes: Int = 0

    /**
     * Must stay above the init block: Kotlin runs initializers in order, so the tracker and the
     * resource fields above must already exist when init applies a style and calls notifyUpdate. A
     * field declared below init would be reset to its initializer after the style was applied.
     */
    private val helper: DownloadProgressTracker = DownloadProgressTracker(::onUpdate)

    /**
     * Compared with the integer read from popupStyle. MODE_NONE is also the fallback when the
     * attribute is unset, which leads to style four.
     */
    companion object {
        private const val MODE_NONE = 0
        private const val MODE_FIRST = 1
        private const val MODE_SECOND = 2
        private const val MODE_THIRD = 3
    }

    init {
        // 1. 加载布局文件并解析出 View
        val rootView = View.inflate(context, DownloadResIds.LayoutIds.view_download_popup2, this)

        // 2. 动态地从 rootView 中寻找子视图
        staticImageView = rootView.findViewById(DownloadResIds.ViewIds.staticImageView)
        animationImageView = rootView.findViewById(DownloadResIds.ViewIds.animationImageView)
        tmpView = rootView.findViewById(DownloadResIds.ViewIds.tmp)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            DownloadResIds.StyleableIds.DownloadPopupView2,
            defStyleAttr,
            0
        )
        val mode =
            typedArray.getInt(DownloadResIds.StyleableIds.DownloadPopupView2_popupStyle, MODE_NONE) // 默认使用第四种样式
        // The mode is read before recycling, since the TypedArray cannot be used afterwards.
        typedArray.recycle()

        // In the layout editor only a preview image is set. Mode 3 has no preview of its own and
        // falls through to the style four image.
        if (isInEditMode) {
            val previewDrawable: Int = when (mode) {
                MODE_FIRST -> DownloadResIds.DrawableIds.ic_download_default
                MODE_SECOND -> DownloadResIds.DrawableIds.ic_download_style2
                else -> DownloadResIds.DrawableIds.ic_download_style4 // 默认预览也用第四种
            }
            staticImageView.imageResource = previewDrawable
        } else {
            // 根据 mode 值调用对应的方法
            when (mode) {
                MODE_FIRST -> setStyleDefault() // 调用第一种风格的初始化方法
                MODE_SECOND -> setStyleTwo() // 调用第二种风格的初始化方法
                MODE_THIRD -> setStyleThree() // 调用第三种风格的初始化方法
                else -> setStyleFour() // 默认调用第四种风格的初始化方法
            }

            // --- 运行时逻辑 ---
            // 无论哪中样式都需要挂载特性
            helper.notifyUpdate()
        }

        this.singleClick {
            controller?.onPopupClick()
        }
    }

    override var downloadProgress: Int
        get() = helper.progress
        set(value) = helper.setProgress(value)

    override val downloadState: Int get() = helper.state

    // 实现 getView() 方法
    // Callers get tmpView, not this popup view.
    override val view: View get() = tmpView

    /**
     * Zero means keep the current value, so one resource can be changed alone; for example,
     * setStyleDefault after setStyleTwo keeps the style two animation. Stored drawables only show
     * on the next onUpdate, while the animation is loaded at once.
     */
    fun setResources(@DrawableRes idleRes: Int = 0, @DrawableRes downloadedRes: Int = 0, @RawRes animationRes:Int = 0 ) {
        if (idleRes != 0){
            idleDrawableRes = idleRes
        }
        if (downloadedRes != 0){
            downloadedDrawableRes = downloadedRes
        }
        if (animationRes != 0){
            this.animationRes = animationRes
            animationImageView.setAnimation(animationRes)
        }
    }

    fun setStyleDefault() {
        setResources(DownloadResIds.DrawableIds.ic_download_default, DownloadResIds.DrawableIds.ic_downloaded_default, 0)
    }

    fun setStyleTwo() {
        setResources(
            DownloadResIds.DrawableIds.ic_download_style2,
            DownloadResIds.DrawableIds.ic_downloaded_style2,
            DownloadResIds.RawIds.anim_downloading_style2
        )
    }

    fun setStyleThree() {
        setResources(
            DownloadResIds.DrawableIds.ic_download_style3,
            DownloadResIds.DrawableIds.ic_downloaded_style3,
            DownloadResIds.RawIds.anim_downloading_style3
        )
    }

    fun setStyleFour() {
        setResources(
            DownloadResIds.DrawableIds.ic_download_style4,
            DownloadResIds.DrawableIds.ic_downloaded_style4,
            DownloadResIds.RawIds.anim_downloading_style4
        )
    }

    // 公开方法，让外部可以触发业务逻辑
    fun triggerController() {
        // Same path as a tap on the view; nothing happens until a controller is set.
        controller?.onPopupClick()
    }

    fun setDownloadPopupViewController(controller: DownloadPopupViewController) {
        this.controller = controller
    }

    fun setDownloadStateCall(downloadStateUpdateCall: DownloadStateUpdateCall) {
        this.downloadStateCall = downloadStateUpdateCall
    }

    /**
     * Maps progress to a display state: -1 is not downloaded, 100 is downloaded, and any other
     * value, such as 0 or 42, counts as downloading. The state callback fires on every call, even
     * when the state has not changed.
     */
    private fun onUpdate(progress: Int) {
        when (progress) {
            -1 -> {
                // 状态：未下载
                staticImageView.imageResource = idleDrawableRes
                staticImageView.visible()
                animationImageView.gone()
                downloadStateCall?.onDownloadStateChanged(PopupViewDownloadState.UN_DOWNLOAD)
            }

            100 -> {
                // 状态：下载完成
                staticImageView.imageResource = downloadedDrawableRes
                staticImageView.visible()
                animationImageView.gone()
                downloadStateCall?.onDownloadStateChanged(PopupViewDownloadState.DOWNLOADED)
            }

            else -> {
                // 状态：下载中
                if (animationRes == 0) {
                    // With no animation, as in the default style, downloading looks the same as
                    // the idle state.
                    staticImageView.imageResource = idleDrawableRes
                    staticImageView.visible()
                    animationImageView.gone()
                } else {
                    staticImageView.gone()
                    animationImageView.visible()
                }
                downloadStateCall?.onDownloadStateChanged(PopupViewDownloadState.DOWNLOADING)
            }
        }
    }
}
