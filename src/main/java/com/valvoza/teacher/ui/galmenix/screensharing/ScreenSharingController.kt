/*
 * Drives screen sharing from the push screen. Toggling checks the player's sharing state. Starting
 * first asks for the draw-overlay permission, then prepares sharing, hides the mask and, one
 * second later, shows a floating window. That window is either the camera view or the whiteboard
 * view, depending on whether the camera is open, and it is refreshed on every player state change.
 * Tapping either window reopens the push activity, and stopping shows the mask again. init must be
 * called to wire the clicks, the observer and the lifecycle hook that hides and releases the
 * windows on destroy.
 */
package com.valvoza.teacher.ui.galmenix.screensharing

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ext2.hide
import app.ext2.observe
import app.ext2.postDelay
import app.ext2.setOnClick
import app.ext2.show
import app.ext2.toastText
import app.live.config.LiveConfigHolder
import com.blankj.utilcode.util.PermissionUtils
import com.valvoza.app.observer.LivePlayer
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext

/**
 * 类描述：共享屏幕控制器
 */
class ScreenSharingController(private val pushContext: GalmeNixPushContext, private val screenSharingMaskView: View) :
    DefaultLifecycleObserver {
    /**
     * Built during construction through the context getter below; this works because the getter
     * only reads pushContext, which the constructor has already set.
     */
    private val floatingCameraView = FloatingCameraView(context)//悬浮摄像头视图
    private val floatingBoxView = FloatingView(context, R.layout.plive_capture_float_layout)//悬浮白板视图

    private val context: Context
        get() = pushContext.context

    private val livePlayer: LivePlayer
        get() = pushContext.livePlayer

    private val lifecycleOwner: LifecycleOwner
        get() = pushContext.lifecycleOwner

    /**初始化 */
    fun init() {
        val stopScreenSharingLayout =
            screenSharingMaskView.findViewById<LinearLayout>(R.id.stopScreenSharingLayout)
        stopScreenSharingLayout.setOnClick {
            stopScreenSharing()//停止共享屏幕
        }

        floatingCameraView.setOnSingleTapUp {
            startLiveRoom()//开始直播间
            true
        }
        floatingBoxView.setOnSingleTapUp {
            startLiveRoom()//开始直播间
            true
        }
        // Fires on every player state change, whether or not sharing is active.
        livePlayer.stateLiveData().observe(lifecycleOwner) {
            updateFloatingView()//更新浮窗
        }

        //添加生命周期监听
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**停止共享屏 */
    fun stopScreenSharing() {
        screenSharingMaskView.show()//显示停止共享屏幕蒙层
        hideFloatingView()//隐藏浮窗
        livePlayer.stopScreenShare()//停止共享屏幕
    }

    private fun hideFloatingView() {
        floatingCameraView.hide()//隐藏悬浮摄像头
        floatingBoxView.hide()//隐藏悬浮白板
    }

    private fun startLiveRoom() {
        //开始直播间
        try {
            // Starts the activity's own class to bring the user back from the floating window; any
            // failure is ignored.
            val intent = Intent(context, pushContext.activity.javaClass)
            context.startActivity(intent)
        } catch (e: Throwable) {

        }
    }

    /**切换共享屏幕 */
    fun toggleScreenSharing() {
        if (livePlayer.isScreenSharing()) {
            stopScreenSharing()//停止共享屏
        } else {
            startScreenSharing()//开始共享屏
        }
    }

    private fun startScreenSharing() {
        //开始共享屏幕
        requestDrawOverlays {
            livePlayer.prepareScreenShare()
            screenSharingMaskView.hide()//隐藏停止共享屏幕图层
            pushContext.activity.postDelay(1 * 1000L) {
                updateFloatingView()//更新浮窗
            }
        }
    }

    private fun updateFloatingView() {
        //显示或隐藏直播间视图
        if (LiveConfigHolder.liveInfo2.isCameraOpen()) {
            floatingCameraView.show()//悬浮摄像头
            floatingBoxView.hide()//隐藏悬浮白板
        } else {
            floatingCameraView.hide()//摄像头
            floatingBoxView.show()//悬浮白板
        }
    }

    /** 请求权限 */
    private fun requestDrawOverlays(action: () -> Unit) {
        when {
            // Before Android M, overlays need no runtime grant, so the action runs at once.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                PermissionUtils.requestDrawOverlays(GrantCallback(action))
            }
            else -> action()
        }
    }

    private class GrantCallback(private val action: () -> Unit) : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            action.invoke()
        }

        /**
         * On denial the action is dropped and sharing does not start; only a toast is shown.
         */
        override fun onDenied() {

            toastText("请在设置-权限设置里打开悬浮窗权限")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        hideFloatingView()//隐藏浮窗
        // Only the camera view is released; the whiteboard view is just hidden.
        floatingCameraView.release()//释放悬浮窗
    }

}
