/*
 * Shows a room's skin on three image views: the whole-page background, the title bar background
 * and the video region background. Call observe first, because it binds the lifecycle owner,
 * coroutine scope and views that every other method uses. init then loads a RoomStyleInfo through
 * the presenter and applies it, and restore swaps in a fresh RoomStyleInfo and applies that. The
 * three views share one roomStyle field and are always redrawn together.
 */
package com.valvoza.student.ui.bigclass.manager

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.loadImage
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.board.LiveBoard
import app.bigclass.room.RoomInfo
import app.bigclass.room.RoomStyleInfo
import app.bigclass.room.StyleInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.getColor

class LivingStyleController : DefaultLifecycleObserver
{
    private var boardSupportLayout: View? = null// 白板支持区布局
    private lateinit var liveBoard: LiveBoard // 整页白板
    private lateinit var wholeBgIv: ImageView // 整页背景
    private lateinit var titleBarBgIv: ImageView // 标题栏背景
    private lateinit var videoRegionBgIv: ImageView // 视频区背景

    private lateinit var lifecycleOwner: LifecycleOwner
    // Resolved on first use, so observe must already have set lifecycleOwner, and that owner must
    // be a BaseActivity or the cast throws.
    private val presenter: LivePresenter by lazy {
        ViewModelProviders.of(lifecycleOwner as BaseActivity)
                .get(LivePresenter::class.java)
    }

    private var roomStyle: RoomStyleInfo = RoomStyleInfo() // 房间的三处样式
    private lateinit var scope: CoroutineScope

    private fun apply()
    {
        applyImageStyle(wholeBgIv, roomStyle.wholeBg)
        applyImageStyle(titleBarBgIv, roomStyle.titleBg)
        applyImageStyle(videoRegionBgIv, roomStyle.videoBg)
    }

    // Priority is URL image, then type used as a colour, then defaultValue; a blank URL with type
    // 0 ends up showing defaultValue.
    private fun applyImageStyle(imageView: ImageView, styleInfo: StyleInfo)
    { // 有图片地址时加载图片，否则使用背景色
        if (styleInfo.url.isNotBlank())
        {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.loadImage(styleInfo.url, skipMemoryCache = false, crossFade = false, centerCrop = false)
        }
        else if (styleInfo.type != 0)
        {
            // Clears any image loaded earlier so it cannot cover the background colour.
            imageView.setImageBitmap(null)
            imageView.setBackgroundColor(styleInfo.type)
        }
        else
        {
            imageView.setImageBitmap(null)
            imageView.setBackgroundColor(styleInfo.defaultValue)
        }
    }

    private fun getDefaultStyle(): RoomInfo
    {
        return LivePresenter.LiveSessionHolder.getRoomInfo()
    }

    fun init()
    {
        // Runs in the owner's lifecycleScope, so the fetch and apply are cancelled when the owner
        // is destroyed.
        scope.launch {
            roomStyle = presenter.skin()
            apply()
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner, liveBoard: LiveBoard, wholeBgIv: ImageView, titleBarBgIv: ImageView, videoRegionBgIv: ImageView)
    {
        // Registered so onDestroy can unregister this controller from the same lifecycle.
        lifecycleOwner.lifecycle.addObserver(this)
        this.lifecycleOwner = lifecycleOwner
        this.scope = lifecycleOwner.lifecycleScope
        this.liveBoard = liveBoard
        this.wholeBgIv = wholeBgIv
        this.titleBarBgIv = titleBarBgIv
        this.videoRegionBgIv = videoRegionBgIv

    }

    // 还原样式
    fun restore()
    {
        roomStyle = RoomStyleInfo()
        apply()
    }

    // 设置白板支持区的布局
    fun setBoardSupportLayout(boardSupportLayout: View? = null)
    {
        this.boardSupportLayout = boardSupportLayout
        // Reads the lateinit liveBoard, so this fails if observe has not run; a null layout leaves
        // only the board changed.
        liveBoard.setBackgroundColor(getColor(R.color.transparent))
        this.boardSupportLayout?.setBackgroundColor(getColor(R.color.transparent))
    }

    override fun onDestroy(owner: LifecycleOwner)
    {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
    }

}
