/*
 * Builds a download icon by inflating a layout that holds a static ImageView and a Lottie
 * animation view, then shows one of them according to the progress reported through
 * DownloadProgressTracker. The style comes from XML or from the applyStyle methods and sets the
 * none and complete images plus an optional downloading animation. updateView toggles visibility
 * so one child is shown for each state. While downloading with no animation set, it falls back to
 * the static none image.
 */
package com.valvoza.app.sdk.download.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import app.ext2.gone
import app.ext2.visible
import app.download.enums.DownloadProgressTracker
import app.download.enums.DownloadProgressView
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.app.sdk.download.R
import org.jetbrains.anko.imageResource

class DownloadIconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DownloadProgressView {

    /**
     * Assigned in init after inflation, so applyStyle and updateView must not run before the
     * findViewById calls.
     */
    private val staticImage: ImageView
    private val animationImage: LottieAnimationView

    @DrawableRes
    private var stateNoneImageResource = 0

    @DrawableRes
    private var stateCompleteImageResource = 0

    /**
     * Raw Lottie resource for the downloading state. A value of 0 tells updateView to fall back to
     * the static image.
     */
    @RawRes
    private var stateDownloadingAnimResource = 0

    override val downloadState: Int
        get() = helper.state

    override val view: View
        get() = this

    override var downloadProgress: Int
        get() = helper.progress
        set(progress) {
            helper.updateProgress(progress)
        }

    /**
     * Created before init runs. When reset is called at the end of init, the tracker exists and
     * both child views are already found.
     */
    private val helper = DownloadProgressTracker { progress -> updateView(progress) }

    init {
        inflate(context, R.layout.download_sdk_download_icon_view, this)

        staticImage = findViewById(R.id.staticImageView)
        animationImage = findViewById(R.id.animationImageView)

        // If the XML has no download_icon_style attribute, the style is STYLE_SMALL_ROUND. Any
        // unrecognised value also ends up as small round through the else branch.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DownloadIconView, defStyleAttr, 0)
        val style = array.getInt(R.styleable.DownloadIconView_download_icon_style, STYLE_SMALL_ROUND)
        when (style) {
            STYLE_MEDIUM_ROUND -> applyStyleMediumRound()
            STYLE_SMALL_RECT -> applyStyleSmallRect()
            else -> applyStyleSmallRound()
        }
        // The TypedArray is recycled once it has been read, so the framework can reuse it.
        array.recycle()

        helper.reset()
    }

    private fun updateView(progress: Int) {
        // Only exactly -1 and 100 select the fixed images. Any other value, such as 37, is treated
        // as downloading.
        when (progress) {
            // not downloaded
            -1 -> {
                staticImage.imageResource = stateNoneImageResource
                staticImage.visible()
                animationImage.gone()
            }
            // download complete
            100 -> {
                staticImage.imageResource = stateCompleteImageResource
                staticImage.visible()
                animationImage.gone()
            }
            else -> {
                if (stateDownloadingAnimResource == 0) {
                    // 没有动效，显示初始的下载图标
                    staticImage.imageResource = stateNoneImageResource
                    staticImage.visible()
                    animationImage.gone()
                } else {
                    // 有动效，显示动效
                    staticImage.gone()
                    animationImage.visible()
                }
            }
        }
    }

    fun applyStyleSmallRound() {
        applyStyle(
                R.mipmap.download_sdk_ic_download_small_round_none,
                R.mipmap.download_sdk_ic_download_small_round_complete,
                R.raw.download_sdk_ic_download_small_round_downloading
        )
    }

    fun applyStyleSmallRect() {
        applyStyle(
                R.mipmap.download_sdk_ic_download_small_rect_none,
                R.mipmap.download_sdk_ic_download_small_rect_complete,
                R.raw.download_sdk_ic_download_small_rect_downloading
        )
    }

    fun applyStyleMediumRound() {
        // Passing 0 for the animation leaves the stored one unchanged. If init picks this style,
        // no animation is ever set, so the downloading state shows the static none image.
        applyStyle(R.mipmap.download_sdk_ic_download_medium_round_none, R.mipmap.download_sdk_ic_download_medium_round_complete, 0)
    }

    /**
     * Zero arguments keep the earlier values, so one state can be overridden alone. A nonzero
     * animation is also loaded into the Lottie view straight away.
     */
    fun applyStyle(@DrawableRes stateNone: Int = 0, @DrawableRes stateComplete: Int = 0, @RawRes stateDownloading: Int = 0) {
        if (stateNone != 0) {
            stateNoneImageResource = stateNone
        }
        if (stateComplete != 0) {
            stateCompleteImageResource = stateComplete
        }
        if (stateDownloading != 0) {
            stateDownloadingAnimResource = stateDownloading
            animationImage.setAnimation(stateDownloading)
        }
    }

    /**
     * Values of the download_icon_style XML attribute that init reads.
     */
    companion object {
        const val STYLE_SMALL_ROUND = 0
        const val STYLE_MEDIUM_ROUND = 1
        const val STYLE_SMALL_RECT = 2
    }

}
