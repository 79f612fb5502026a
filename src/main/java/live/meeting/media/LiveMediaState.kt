/*
 * Keeps live-mode audio and video flags plus a LiveData send state, and pushes them onto the live
 * component. attachVideo binds a view and applies stored flags, detachVideo unbinds it and resets,
 * and applyToComponent syncs the camera and mic. Each push does nothing while no live component
 * exists.
 */
package live.meeting.media

import app.galmenix.scene.liveComponent

import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.BaseLiveComponent
import com.tencent.rtmp.ui.TXCloudVideoView
import app.ext2.updateValue

/**
 * 直播模式音视频控制器。
 */
class LiveMediaState: BaseLiveComponent() {
   /**
    * Starts true, so sending counts as on until updateState changes it.
    */
   val stateData = MutableLiveData<Boolean>(true)
   
   var cameraOn = true
   var micOn = true
   var speakerOn = true
   var videoOn = true

   /** 当前发送状态是否为开启 */
   fun isStateOn() = stateData.value == true
   /**
    * 将摄像头和发送状态同步到直播组件
    */
   fun applyToComponent() {
      liveContext.liveComponent?.let {
         it.switchCamera(cameraOn)
         // The mic follows the send state, not micOn.
         it.switchMic(isStateOn())
      }
   }

   /**
    * 绑定视频视图，并按当前状态同步摄像头、前后置、镜像和美颜。
    */
   fun attachVideo(videoView: TXCloudVideoView) {
      liveContext.liveComponent?.let {
         it.setVideoView(videoView)
         it.switchCamera(cameraOn)
         it.switchCameraFacing(micOn)
         it.switchCameraMirror(speakerOn)
         it.switchBeauty(videoOn)
      }
   }

   fun detachVideo() {
      liveContext.liveComponent?.let {
         it.setVideoView(null)
         it.switchCamera(false)
         it.switchCameraFacing(true)
         it.switchCameraMirror(true)
         it.switchMic(false)
         it.switchBeauty(true)
      }
   }

   /**
    * 更改音视频的发送状态
    */
   fun updateState(state: Boolean? = null) = stateData.updateValue(state)
}
