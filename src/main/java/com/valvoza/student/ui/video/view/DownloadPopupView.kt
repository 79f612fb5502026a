/*
 * Shows a download button that swaps between a static image for the not-downloaded and downloaded
 * states and a Lottie animation while downloading, all driven by an integer progress value.
 * Progress arrives through onProgress or the downloadProgress setter and goes into the
 * DownloadProgressTracker. The tracker's callback is the only caller of updateState, which swaps
 * the views and reports the state to the optional DownloadStateUpdateCall. Resource ids must be
 * stored through a preset or setResources before a state is shown, because updateState only reads
 * those ids. Clicks go first to onClick, then to the controller.
 */
package com.valvoza.student.ui.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import app.download.enums.DownloadProgressTracker
import app.download.enums.DownloadProgressView
import com.valvoza.app.sdk.download.ui.DownloadProgressListener
import app.ext2.gone
import app.ext2.onViewClick
import app.ext2.visible
import com.valvoza.student.ui.video.AppResources
import com.valvoza.student.ui.video.controller.DownloadStateListener
import com.valvoza.student.ui.video.controller.PopupViewDownloadState

/**
 * 下载弹窗View，包含未下载、下载中和已下载状态
 * 使用者需自己设置想要显示的对应图片资源
 */
class DownloadPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), DownloadProgressView, DownloadProgressListener {

    // 下载弹窗View的控制信息
    private var controller: DownloadStateListener? = null

    /**
     * Public, but updateState replaces its drawable and visibility on every state change, so
     * outside changes last only until the next update.
     */
    val staticImage: ImageView
    private val animationView: LottieAnimationView
    private val contentView: View
    /**
     * Declared before the init block, so the tracker and its callback already exist when init
     * calls notifyUpdate.
     */
    private val helper = DownloadProgressTracker { updateState(it) }

    /** 未下载状态图片Res */
    @DrawableRes
    private var unDownloadImage: Int = 0

    /** 已下载状态图片Res */
    @DrawableRes
    private var downloadedImage: Int = 0

    /** 下载中动画Res */
    @RawRes
    private var animationRes: Int = 0

    // 对外提供点击回调
    var onClick: (() -> Unit)? = null

    /**
     * Receives a PopupViewDownloadState on every updateState call, including repeats of the same
     * state; while null, nobody is told.
     */
    private var downloadStateCall: DownloadStateUpdateCall? = null

    fun setDownloadPopupViewController(controller: DownloadStateListener) {
        this.controller = controller
    }

    init {
        val rootView = View.inflate(context, AppResources.LayoutIds.view_download_popup, this)
        staticImage = rootView.findViewById<ImageView>(AppResources.VideoIds.staticImageView)
        animationView = rootView.findViewById<LottieAnimationView>(AppResources.VideoIds.animationImageView)
        contentView = rootView.findViewById<View>(AppResources.VideoIds.tmp)

        // A missing presetMode attribute yields 0, which falls through to the default preset
        // below.
        val typeArray = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.DownloadPopupView, defStyleAttr, 0)
        val mode = typeArray.getInt(AppResources.StyleableIds.DownloadPopupView_presetMode, 0)
        typeArray.recycle()

        // In the layout editor only a placeholder image is set and the tracker is not touched;
        // MODE_THREE has no placeholder branch of its own and shows the default one.
        if (!isInEditMode) {
            // 兜底：未指定 presetMode 时使用
            when (mode) {
                MODE_ONE -> applyPresetOne()
                MODE_TWO -> applyPresetTwo()
                MODE_THREE -> applyPresetThree()
                else -> applyPresetDefault()
            }
            // Runs after the preset so that any state pushed into updateState finds the resource
            // ids already stored.
            helper.notifyUpdate()
        } else {
            staticImage.setImageResource(
                when(mode) {
                    MODE_ONE -> AppResources.ImageIds.ic_download_style_one_undownload
                    MODE_TWO -> AppResources.ImageIds.ic_download_style_two_undownload
                    else -> AppResources.ImageIds.ic_download_default_undownload
                }
            )
        }

        // onClick runs before the controller's onDownloadClick, and either one is skipped while
        // null.
        onViewClick {
            onClick?.invoke()
            controller?.onDownloadClick()
        }
    }

    /**
     * 设置 DownloadPopupView 所需资源
     * @param unDownloadRes 未下载状态图片Res
     * @param downloadedRes 已下载状态图片Res
     * @param downloadingRes 下载中动画Res
     * 只有在对应Res不为0时才会被设置
     */
    fun setResources(
        @DrawableRes unDownloadRes: Int = 0,
        @DrawableRes downloadedRes: Int = 0,
        @RawRes downloadingRes: Int = 0
    ) {
        // Zero means keep the current value, so one resource can be replaced without clearing the
        // others; for example setResources(downloadedRes = x) changes only the downloaded image.
        if (unDownloadRes != 0) unDownloadImage = unDownloadRes
        if (downloadedRes != 0) downloadedImage = downloadedRes
        if (downloadingRes != 0) {
            animationRes = downloadingRes
            // The animation is loaded into its view at once, while the static images are applied
            // only when updateState runs.
            animationView.setAnimation(downloadingRes)
        }
    }

    /**
     * Passes no animation, so animationRes keeps its previous value; on a fresh view that is 0,
     * and downloading then shows the not-downloaded image.
     */
    fun applyPresetOne() {
        setResources(
            AppResources.ImageIds.ic_download_style_one_undownload,
            AppResources.ImageIds.ic_download_style_one_downloaded
        )
    }

    fun applyPresetTwo() {
        setResources(
            AppResources.ImageIds.ic_download_style_two_undownload,
            AppResources.ImageIds.ic_download_style_two_downloaded,
            AppResources.RawIds.anim_download_style_two
        )
    }

    fun applyPresetThree() {
        setResources(
            AppResources.DrawableIds.ic_download_style_three_undownload,
            AppResources.DrawableIds.ic_download_style_three_downloaded,
            AppResources.RawIds.anim_download_style_three
        )
    }

    fun applyPresetDefault() {
        setResources(
            AppResources.ImageIds.ic_download_default_undownload,
            AppResources.ImageIds.ic_download_default_downloaded,
            AppResources.RawIds.anim_download_default
        )
    }

    /**
     * Clears only the stored id, not the animation already loaded into animationView; after this
     * call, downloading states fall back to the static not-downloaded image.
     */
    fun clearAnimationRes() {
        this.animationRes = 0
    }

    // -1 为未下载，100 为已下载，其余为下载中
    private fun updateState(state: Int) {
        when (state) {
            -1 -> {
                staticImage.setImageResource(unDownloadImage)
                staticImage.visible()
                animationView.gone()
                downloadStateCall?.onStateChanged(PopupViewDownloadState.UN_DOWNLOAD)
            }

            100 -> {
                staticImage.setImageResource(downloadedImage)
                staticImage.visible()
                animationView.gone()
                downloadStateCall?.onStateChanged(PopupViewDownloadState.DOWNLOADED)
            }

            else -> {
                // Example: with state 42 and animationRes 0, the not-downloaded image stays
                // visible, yet DOWNLOADING is still reported below.
                if (animationRes == 0) {
                    staticImage.setImageResource(unDownloadImage)
                    staticImage.visible()
                    animationView.gone()
                } else {
                    staticImage.gone()
                    animationView.visible()
                }
                downloadStateCall?.onStateChanged(PopupViewDownloadState.DOWNLOADING)
            }
        }
    }

    override var downloadProgress: Int
        get() = helper.progress
        set(progress) {
            // Writes are forwarded to the tracker, whose callback is the only path into
            // updateState.
            helper.setProgress(progress)
        }

    override val downloadState: Int get() = helper.state

    /**
     * DownloadProgressView callers receive the inflated inner content view, not this FrameLayout.
     */
    override val view: View get() = contentView

    override fun onReset() = reset()

    override fun onComplete() = complete()

    override fun onProgress(progress: Int) {
        downloadProgress = progress
    }

    fun setDownloadStateCall(downloadStateUpdateCall: DownloadStateUpdateCall) {
        this.downloadStateCall = downloadStateUpdateCall
    }

    companion object {
        // XML 自定义预设样式
        private const val MODE_NONE = 0
        private const val MODE_ONE = 1
        private const val MODE_TWO = 2
        private const val MODE_THREE = 3
    }
}
