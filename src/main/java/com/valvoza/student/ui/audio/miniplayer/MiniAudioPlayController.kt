/*
 * Wraps a host screen's view in a new container that also holds a small audio player bar pinned to
 * its bottom, and lets vertical drags over that container hide or reveal the bar. initMiniPlayer
 * must be called first with a non-null tag: it does the re-parenting and stores the play and pause
 * callbacks, and until then the calls that touch the bar have no view to act on. updateMessage,
 * updateState and updateTime then push content, playback state and progress into the bar. The
 * shared MiniPlayerWindow.gManualClose flag, read and written here, turns off drag handling and
 * can stop the bar from reopening.
 */
package com.valvoza.student.ui.audio.miniplayer

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.common.base.log.LogUtils
import app.common.base.ui.ext.isNotNullOrEmpty
import app.ext2.setOnClick
import app.common.base.util.ResourceUtils
import app.common.player.mini.floating.api.MiniAudioPlayerApi
import app.common.player.mini.floating.state.MiniPlayerWindow
import com.valvoza.base.arch.bindLifecycle
import com.valvoza.student.ui.audio.api.AudioApi
import kotlin.math.abs

class MiniAudioPlayController(owner: LifecycleOwner?) : MiniAudioPlayerApi,
    DefaultLifecycleObserver {

    //绑定生命周期
    init {
        // With no owner, no lifecycle binding is made.
        if (owner != null) {
            bindLifecycle(this, owner)
        }
    }

    inner class MiniLayoutScrollView(context: Context) : FrameLayout(
        context
    ) {
        /**
         * The touch is seen at dispatch, before any child can consume it, so drags over the host
         * content also move the bar; returning super's result leaves children's handling
         * unchanged.
         */
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            handleTouch(ev)
            return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * A pointer id of -1 means no gesture is being tracked; it is set again on up or cancel.
     */
    private val invalidPointerId: Int = -1
    private var activePointerId = invalidPointerId
    //Y轴上最后的位置
    private var lastMotionY: Int = 0
    //是否可用
    private var available = false
    //上下文
    private var context: Context? = null

    /**
     * Null until anchorToView runs, so every targetView call before then is a no-op.
     */
    private var targetView: MiniAudioPlayControllerLayout? = null

    //声明一个生命周期持有者
    private var lifecycleOwner: LifecycleOwner? = owner

    /**
     * Assigned only when a non-null callback is passed, so a later null keeps the previous one.
     */
    private var playListener: (() -> Unit)? = null
    private var pauseListener: (() -> Unit)? = null


    private var logTag = ""
    /**
     * anchorView must already sit in a ViewGroup parent. Its index and layout params are saved
     * before removal so the new container can be re-inserted in the same slot with the same
     * params.
     */
    private fun anchorToView(anchorView: View?, tag: String) {
        anchorView ?: return
        this.logTag = tag
        // 获取要从父布局中移动到FrameLayout的控件的索引
        val parent = anchorView.parent as ViewGroup
        val childIndex: Int = parent.indexOfChild(anchorView)
        // 获取原布局的LayoutParams
        val originalLayoutParams = anchorView.layoutParams
        //移除掉这个View
        parent.removeViewAt(childIndex)

        // 创建一个FrameLayout
        context = anchorView.context
        val frameLayout: FrameLayout = MiniLayoutScrollView(anchorView.context)

        // The 76dp slide height set next equals the bar's 66dp height plus its 10dp bottom margin.
        targetView = MiniAudioPlayControllerLayout(anchorView.context)

        //设置播放器整体移动高度
        targetView?.setMiniPlayerAnimHeight(ResourceUtils.dp2px(76f))


        // 将控件添加到FrameLayout中
        frameLayout.addView(anchorView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        // 将控件添加到FrameLayout底部
        frameLayout.addView(targetView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.gravity = Gravity.BOTTOM
            this.height = ResourceUtils.dp2px(66f)
            this.marginStart = ResourceUtils.dp2px(5f)
            this.marginEnd = ResourceUtils.dp2px(5f)
            this.bottomMargin = ResourceUtils.dp2px(10f)
        })

        //小播放器点击事件
        targetView?.setOnClick {
            // A tap opens the full audio screen only when both ids are non-empty, closing the bar
            // first; contentAppId is passed as stored, even if null or empty.
            if (shopId.isNotNullOrEmpty() && resourceId.isNotNullOrEmpty()){
                targetView?.close()
                AudioApi.jumpAudio(shopId, contentAppId, resourceId)
            }
        }

        //播放和暂停的点击事件
        targetView?.setPlayIconClickListener(View.OnClickListener {
            // playing holds the value from the last updateState, and the icon switches at once
            // without waiting for that update.
            if (playing){
                pauseListener?.invoke()
                targetView?.setPauseState()
            } else {
                playListener?.invoke()
                targetView?.setPlayingState()
            }
        })

        // 将FrameLayout添加回父布局
        parent.addView(frameLayout, childIndex, originalLayoutParams)
    }

    //移动控件
    private fun handleTouch(event: MotionEvent?) {
        // A null event never matches a branch below, so it also ends up doing nothing.
        if (event == null && targetView == null) {
            return
        }

        //如果是手动关闭的，不执行打开关闭操作
        if (MiniPlayerWindow.gManualClose) {
            return
        }

        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionY = event!!.y.toInt()
                activePointerId = event.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                // Gives -1 once the tracked pointer is gone, for example after up or cancel has
                // reset activePointerId.
                val pointerIndex: Int = event!!.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    return
                }
                val y = event.getY(pointerIndex).toInt()
                // lastMotionY is set only on down, so each move is measured from the start of the
                // gesture. With down at 500, a move to 460 gives 40; if that is above the slop,
                // the upward drag closes the bar, and a move to 540 opens it.
                val yDiff = abs(y - lastMotionY)
                if (yDiff > ViewConfiguration.get(targetView!!.context).scaledTouchSlop) {
                    // Drags do nothing until updateMessage has shown content and set available.
                    if (available){
                        //整体上移【关闭】
                        if (y - lastMotionY < 0){
                            targetView?.close()
                        }
                        //整体下移【开启】
                        else if (y - lastMotionY > 0){
                            targetView?.open()
                        }
                    }

                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = invalidPointerId
            }
        }

    }

    private var shopId: String? = ""
    private var contentAppId: String? = ""
    private var resourceId: String? = ""

    override fun initMiniPlayer(
        anchorTag: String?,
        anchorView: View?,
        anchorBottomMargin: Float?,
        closeFlag: Boolean?,
        playListener: (() -> Unit)?,
        pauseListener: (() -> Unit)?
    ) {
        // With a null tag nothing is anchored and the listeners are not stored.
        if (anchorTag != null) {
            anchorToView(anchorView, anchorTag)
            LogUtils.i("anchor miniPlayer view $anchorView", logTag)
            anchorBottomMargin?.let {
                setBottomMargin(it)
                LogUtils.i("set miniPlayer bottom margin $it", logTag)
            }
            playListener?.let {
                this@MiniAudioPlayController.playListener = it
            }
            pauseListener?.let {
                this@MiniAudioPlayController.pauseListener = it
            }
        }
    }

    private var playing = false

    override fun updateTime(currentPos: Int, duration: Int) {
        targetView?.setMaxProgress(duration)
        targetView?.setProgress(currentPos)
        targetView?.setTime(currentPos, duration)

        //播放结束后切换为暂停状态
        if (currentPos >= duration){
            targetView?.setPauseState()
        }
    }

    override fun setBottomMargin(value: Float) {
        LogUtils.i("set miniPlayer bottom margin $value", logTag)
        // The layout params are rebuilt in full with the same fixed sizes as in anchorToView; only
        // the bottom margin, given in dp, changes.
        targetView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.gravity = Gravity.BOTTOM
            this.height = ResourceUtils.dp2px(66f)
            this.marginStart = ResourceUtils.dp2px(5f)
            this.marginEnd = ResourceUtils.dp2px(5f)
            this.bottomMargin = ResourceUtils.dp2px(value)
        }
    }

    override fun updateManualClose(closeManualClose: Boolean) {
        LogUtils.log("updateManualClose is $closeManualClose")

        MiniPlayerWindow.gManualClose = closeManualClose

        // Clearing the flag reopens the bar, while setting it does not close the bar here.
        if (!MiniPlayerWindow.gManualClose){
            targetView?.open()
        }
    }

    override fun updateState(isPlaying: Boolean) {
        playing = isPlaying

        LogUtils.log("isPlaying = $isPlaying")

        // Playback state drives both the icon and the bar's visibility.
        if (isPlaying){

            targetView?.setPlayingState()
            targetView?.open()
        }else {
            targetView?.setPauseState()
            targetView?.close()
        }
    }


    override fun updateMessage(shopId: String?, contentAppId: String?, resourceId: String?, imgUrl: String?, title: String?, available: Boolean) {
        LogUtils.log("updateMessage data shopId is $shopId, contentAppId is $contentAppId" +
                "isManualClose is ${MiniPlayerWindow.gManualClose}, imgUrl is $imgUrl")
        this.contentAppId = contentAppId
        // If the user closed the bar and the content is unavailable, the bar stays closed and the
        // stored ids are left unchanged.
        if (MiniPlayerWindow.gManualClose && !available){
            LogUtils.log("execute close")
            targetView?.close()
            targetView?.setPauseState()
            return
        }
        MiniPlayerWindow.gManualClose = false
        // The bar opens only for a new non-empty resourceId, or for a changed shopId with
        // available true. Example: same resourceId and shopId means no change, even when
        // available.
        if ((resourceId?.isNotEmpty() == true && this.resourceId != resourceId)
            || (this.shopId != shopId && available)){
            LogUtils.log("execute open")
            this.shopId = shopId
            this.resourceId = resourceId
            // A null image or title returns after the ids are stored, so the bar stays unopened
            // and available stays unchanged.
            targetView?.setAudioImage(imgUrl ?: return)
            targetView?.setAudioTitle(title ?: return)
            targetView?.open()
            targetView?.setPlayingState()
            this.available = true
        }
    }

    override fun isClose(): Boolean {
        // With no bar anchored, the player counts as closed.
        return targetView?.isClose() ?: true
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the owner reference is dropped; the bar and the callbacks stay in place.
        lifecycleOwner = null
    }
}
