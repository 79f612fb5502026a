/*
 * Manages two overlay windows for a FragmentActivity, a camera view and a box view, and shows one
 * after the draw-over-apps permission is granted. toggleFloatingState picks a mode and hides the
 * other view. It then suspends until the permission callback answers, and shows the chosen view
 * only on grant. stateLiveData holds true for camera mode and false for box mode. Tapping either
 * view starts an Intent for the host activity's own class, and on activity destruction both views
 * are hidden and the camera view is released.
 */
package com.valvoza.teacher.ui.galmenix.common.components.screensharing

import com.valvoza.teacher.ui.galmenix.R

import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.PermissionUtils
import app.ext2.toast
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 描述 : 浮窗
 */
class FloatingViewController(private val activity: FragmentActivity) : DefaultLifecycleObserver {
    // 视频窗口
    private val cameraView = FloatingCameraView(activity)

    // 盒子浮窗
    private val floatingView =
        FloatingView(
            activity,
            R.layout.floating_view
        )

    /**
     * 当前状态
     * true 摄像头模式
     * false 窗口模式
     */
    val stateLiveData = MutableLiveData<Boolean>(false)


    init {
        // 设置点击事件
        cameraView.onSingleTapUp = {
            startLiveRoom()
        }

        floatingView.onSingleTapUp = {
            startLiveRoom()
        }

        // 页面退出是关闭浮窗口
        activity.lifecycle.addObserver(this)
    }

    /**
     * 请求权限
     */
    private fun requestOverlayPermission(
        onDenied: (() -> Unit)? = null,
        onGranted: () -> Unit
    ) {
        // Below API 23 no runtime overlay permission exists, so the grant path runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    onDenied?.invoke()
                    "请在设置-权限设置里打开悬浮窗权限".toast()
                }

                override fun onGranted() {
                    onGranted.invoke()
                }

            })
        } else {
            onGranted.invoke()
        }
    }

    /**
     * Turns the callback into a suspend call that resumes true on grant and false on denial, so
     * the caller waits for the user's answer.
     */
    private suspend fun requestDrawOverlaysSuspend() = suspendCancellableCoroutine<Boolean> { cont ->
        requestOverlayPermission(
            onDenied = {
                cont.resume(false)
            },
            onGranted = {
                cont.resume(true)
            }
        )
    }

    /**
     * Any Throwable from startActivity is caught and reported as false.
     */
    private fun startLiveRoom():Boolean{
        return try{
            val intent = Intent(activity, activity.javaClass)
            activity.startActivity(intent)
            true
        }catch (e:Throwable){
            false
        }

    }

    private fun stopFloatingViews(){
        cameraView.hide()
        floatingView.hide()

    }
    /**
     * 显示盒子浮窗
     * @return true 成功
     *
     */
    private suspend fun stateFloatingBox():Boolean{
        // The camera view is hidden and the state is set to false before the permission answer, so
        // after a denial the state reads box mode even though no overlay is shown.
        cameraView.hide()
        stateLiveData.postValue(false)
        return if(requestDrawOverlaysSuspend()){
            // 显示浮窗
            floatingView.show()
            true
        }else{
            false
        }
    }
    /**
     * 显示摄像头浮窗
     * @return true 成功
     *
     */
    private suspend fun stateFloatingCamera():Boolean{
        floatingView.hide()
        // Here the state becomes true only after a grant, and a denial leaves the previous value.
        return if(requestDrawOverlaysSuspend()){
            // 显示浮窗
            cameraView.show()
            stateLiveData.postValue(true)
            true
        }else{
            false
        }
    }

    /**
     * 关闭
     */
    fun dismiss(){
        stopFloatingViews()
    }

    /**
     * 切换浮窗状态
     * @param show 携带显示参数, 为 null 时切换当前状态
     * true 显示摄像头
     * false 显示盒子浮窗
     *
     */
     suspend fun toggleFloatingState(show:Boolean? = null):Boolean{

        // Null flips the current value, and an unset value counts as false; for example, true
        // gives false and so box mode. postValue is asynchronous, so this read can lag a recent
        // post.
        val state = show ?: !(stateLiveData.value?:false)

        return if(state){
            stateFloatingCamera()
        }else{
            stateFloatingBox()
        }
    }

    /**
     * 当页面销毁时 销毁浮窗
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Both views are hidden before the camera view is released.
        dismiss()
        cameraView.release()
    }

}
