/*
 * Binds the switches, radio group and seek bars inside the view given to observe to
 * LiveSettingManager, and after each change announces which setting moved as a SettingType on
 * mBoardSettingLiveData. observe must run first: it fills the lateinit fields and registers this
 * observer, whose onCreate then wires the listeners in initView. Teacher-driven calls
 * (freshCamera, toggleCameraByTeacher, toggleMicroByTeacher) change switches with
 * setCheckedImmediatelyNoEvent, so the user listeners do not run, and they write the new state
 * into LiveSettingManager themselves. Beauty levels are stored out of 9 and shown as seek-bar
 * progress out of 100.
 */
package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bigclass.switchmap.video.LiveSettingManager
import app.bigclass.switchmap.video.setAllEnabled
import app.ext2.onViewClick
import app.ext2.setVisible
import app.ext2.toastText
import com.valvoza.student.ui.bigclass.R
import com.valvoza.teacher.ui.galmenix.common.widget.CustomSwitchButton
import kotlin.math.roundToInt

class LiveBoardSetMgr : DefaultLifecycleObserver {
  /**
   * Only chooses the toast text of the mic and camera switches, and in freshCamera lets a
   * reconnect force the camera on; set through setIsOnStage.
   */
  private var isOnStage: Boolean = false
  private lateinit var mLifecycleOwner: LifecycleOwner
  private lateinit var mBeautySetFL: View
  private lateinit var mContext: Context

  enum class SettingType {
    Mic,
    Camera,
    Orientation,
    Mirror,
    Beauty
  }

  /**
   * Carries only which setting changed; observers read the values from LiveSettingManager. Some
   * paths use value (main thread, each assignment delivered) and others postValue, where several
   * posts before delivery collapse into the last one.
   */
  val mBoardSettingLiveData: MutableLiveData<SettingType> by lazy { MutableLiveData<SettingType>() }

  private fun initView() {
    // The toast text is picked from isOnStage when the callback runs, not when it is set.
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).mToastCallBack = {
      toastText(if (isOnStage) "麦克风已被讲师关闭" else "未上台，无麦克风开启权限")
    }
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).setOnCheckedChangeListener(object :
      CustomSwitchButton.CheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        LiveSettingManager.setMicroOpen(isChecked)
        mBoardSettingLiveData.postValue(SettingType.Mic)
      }
    })

    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).mToastCallBack = {
      toastText(if (isOnStage) "摄像头已被讲师关闭" else "未上台，无摄像头开启权限")
    }
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).setOnCheckedChangeListener(object :
      CustomSwitchButton.CheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Camera sub-settings are shown only while the camera is on.
        mBeautySetFL.findViewById<LinearLayout>(R.id.bigclass_camera_setting_layout).setVisible(isChecked)
        LiveSettingManager.setCameraOpen(isChecked)
        // value, not postValue, so Camera, Orientation, Mirror and Beauty each reach observers;
        // posted in a row only the last would arrive. Orientation is sent only when the back
        // camera is stored as chosen.
        mBoardSettingLiveData.value = SettingType.Camera
        if (isChecked) {
          if (LiveSettingManager.getSettingConfig().backOpen) {
            mBoardSettingLiveData.value = SettingType.Orientation
          }
          mBoardSettingLiveData.value = SettingType.Mirror
          mBoardSettingLiveData.value = SettingType.Beauty
        }
      }
    })
    // Seeded from stored config without an event, before the listener is attached.
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_orientaion_swt).setCheckedImmediatelyNoEvent(
      LiveSettingManager.getSettingConfig().backOpen
    )
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_orientaion_swt).setOnCheckedChangeListener(object :
      CustomSwitchButton.CheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        LiveSettingManager.setBackOpen(isChecked)
        mBoardSettingLiveData.value = SettingType.Orientation

        // Back camera and mirror are tied: back camera on disables the mirror switch, greys its
        // thumb and stores mirror off; back camera off re-enables it, turns it blue and stores
        // mirror on.
        mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_mirror_swt).setAllEnabled(isChecked.not())
        mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_mirror_swt).setThumbColor(
          if (isChecked.not()) {
            R.color.blue
          } else {
            R.color.bigclass_title_desc
          }
        )
        LiveSettingManager.setMirrorOpen(isChecked.not())
        // No event here, so the mirror listener does not also call setMirrorOpen and post Mirror.
        mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_mirror_swt).setCheckedImmediatelyNoEvent(isChecked.not())
        mBoardSettingLiveData.value = SettingType.Mirror
      }
    })

    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_mirror_swt).setCheckedImmediatelyNoEvent(
      LiveSettingManager.getSettingConfig().mirrorOpen
    )
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_mirror_swt).setOnCheckedChangeListener(object :
      CustomSwitchButton.CheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        LiveSettingManager.setMirrorOpen(isChecked)
        mBoardSettingLiveData.postValue(SettingType.Mirror)
      }
    })

    // Beauty panel visibility and the three bars start from the stored beauty config.
    mBeautySetFL.findViewById<LinearLayout>(R.id.bigclass_beauty_layout).setVisible(LiveSettingManager.getSettingConfig().beauty.isEnable)
    setBeautySeekBar(
      LiveSettingManager.getSettingConfig().beauty.whiteningLevel,
      LiveSettingManager.getSettingConfig().beauty.beautyLevel,
      LiveSettingManager.getSettingConfig().beauty.ruddyLevel
    )
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_beauty_swt).setCheckedImmediatelyNoEvent(
      LiveSettingManager.getSettingConfig().beauty.isEnable
    )
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_beauty_swt).setOnCheckedChangeListener(object :
      CustomSwitchButton.CheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        mBeautySetFL.findViewById<LinearLayout>(R.id.bigclass_beauty_layout).setVisible(isChecked)
        // Both turning on and off reset the levels to 7 and the style to 1; 7 shows as
        // round(7/9*100)=78 on each bar. Changing progress here reaches the seek-bar listeners,
        // which store levels with isEnable true, so setBeautyValue must come after to store the
        // switch's real state; 78 maps back to round(7.02)=7.
        setBeautySeekBar(7, 7, 7)
        setBeautyValue(isChecked, 1, 7, 7, 7)
      }
    })

    // A child's index is its style number. The child equal to the stored style is checked; a click
    // stores its index with the current levels.
    mBeautySetFL.findViewById<RadioGroup>(R.id.bigclass_beauty_style_group).children.forEachIndexed { index, view ->
      if (LiveSettingManager.getSettingConfig().beauty.style == index) {
        (view as RadioButton).isChecked = true
      }
      view.onViewClick {
        setBeautyValue(
          true, index,
          LiveSettingManager.getSettingConfig().beauty.whiteningLevel,
          LiveSettingManager.getSettingConfig().beauty.beautyLevel,
          LiveSettingManager.getSettingConfig().beauty.ruddyLevel
        )
      }
    }

    mBeautySetFL.findViewById<SeekBar>(R.id.bigclass_white_seek_bar).setOnSeekBarChangeListener(object :
      SeekBar.OnSeekBarChangeListener {
      // Also runs for progress set in code, since fromUser is not checked.
      override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        mBeautySetFL.findViewById<TextView>(R.id.bigclass_white_seek_num).text = progress.toString()
        // Progress is scaled to a level out of 9: 50 gives 4.5, which roundToInt rounds to 5.
        // Style and the other two levels are reread so only whitening changes.
        setBeautyValue(
          true,
          LiveSettingManager.getSettingConfig().beauty.style,
          (progress * 1.0f / 100 * 9).roundToInt(),
          LiveSettingManager.getSettingConfig().beauty.beautyLevel,
          LiveSettingManager.getSettingConfig().beauty.ruddyLevel
        )
      }

      override fun onStartTrackingTouch(bar: SeekBar?) {

      }

      override fun onStopTrackingTouch(bar: SeekBar?) {}
    })

    mBeautySetFL.findViewById<SeekBar>(R.id.bigclass_buffing_seek_bar).setOnSeekBarChangeListener(object :
      SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        mBeautySetFL.findViewById<TextView>(R.id.bigclass_buffing_seek_num).text = progress.toString()
        // Same scaling as the whitening bar; only the smoothing level changes.
        setBeautyValue(
          true,
          LiveSettingManager.getSettingConfig().beauty.style,
          LiveSettingManager.getSettingConfig().beauty.whiteningLevel,
          (progress * 1.0f / 100 * 9).roundToInt(),
          LiveSettingManager.getSettingConfig().beauty.ruddyLevel
        )
      }

      override fun onStartTrackingTouch(bar: SeekBar?) {}

      override fun onStopTrackingTouch(bar: SeekBar?) {}
    })

    mBeautySetFL.findViewById<SeekBar>(R.id.bigclass_red_seek_bar).setOnSeekBarChangeListener(object :
      SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        mBeautySetFL.findViewById<TextView>(R.id.bigclass_red_seek_num).text = progress.toString()
        // Same scaling again; only the ruddy level changes.
        setBeautyValue(
          true,
          LiveSettingManager.getSettingConfig().beauty.style,
          LiveSettingManager.getSettingConfig().beauty.whiteningLevel,
          LiveSettingManager.getSettingConfig().beauty.beautyLevel,
          (progress * 1.0f / 100 * 9).roundToInt()
        )
      }

      override fun onStartTrackingTouch(bar: SeekBar?) {}

      override fun onStopTrackingTouch(bar: SeekBar?) {}
    })
  }

  private fun setBeautySeekBar(whiteningValue: Int, beautyValue: Int, ruddyValue: Int) {
    //美白
    val progress1 = (whiteningValue * 1.0f / 9 * 100).roundToInt()
    mBeautySetFL.findViewById<SeekBar>(R.id.bigclass_white_seek_bar).progress = progress1
    mBeautySetFL.findViewById<TextView>(R.id.bigclass_white_seek_num).text = progress1.toString()
    //磨皮
    val progress2 = (beautyValue * 1.0f / 9 * 100).roundToInt()
    mBeautySetFL.findViewById<SeekBar>(R.id.bigclass_buffing_seek_bar).progress = progress2
    mBeautySetFL.findViewById<TextView>(R.id.bigclass_buffing_seek_num).text = progress2.toString()
    //红润
    val progress3 = (ruddyValue * 1.0f / 9 * 100).roundToInt()
    mBeautySetFL.findViewById<SeekBar>(R.id.bigclass_red_seek_bar).progress = progress3
    mBeautySetFL.findViewById<TextView>(R.id.bigclass_red_seek_num).text = progress3.toString()
  }

  /**
   * Stores a whole beauty config each time, so callers pass current values for fields they leave
   * alone. postValue means fast seek-bar moves may reach observers as a single Beauty.
   */
  private fun setBeautyValue(
    isEnable: Boolean, style: Int, whiteValue: Int,
    beautyValue: Int, ruddyValue: Int
  ) {
    val beautyConfig = BeautyConfig(isEnable, style, whiteValue, beautyValue, ruddyValue)
    LiveSettingManager.setBeauty(beautyConfig)
    mBoardSettingLiveData.postValue(SettingType.Beauty)
  }

  /**
   * Handles a camera state pushed from outside. isFromReConnectRefresh while on stage stores the
   * camera on first, which picks the first branch; both branches then call toggleCameraByTeacher,
   * which ends by storing isEnable.
   */
  fun freshCamera(
    isFromReConnectRefresh: Boolean,
    isEnable: Boolean,
    canSwitchBySelf: Boolean = false
  ) {
    LiveSettingManager.setCameraOpen(isEnable)
    if (isFromReConnectRefresh && isOnStage) {
      LiveSettingManager.setCameraOpen(true)
    }
    if (LiveSettingManager.getSettingConfig().cameraOpen) {
      toggleCameraByTeacher(isEnable, canSwitchBySelf)
      // Reread because toggleCameraByTeacher has just stored isEnable: after a reconnect on stage
      // with isEnable false this is false, so no Orientation, Mirror or Beauty is sent.
      if (LiveSettingManager.getSettingConfig().cameraOpen) {
        if (LiveSettingManager.getSettingConfig().backOpen) {
          mBoardSettingLiveData.value = SettingType.Orientation
        }
        mBoardSettingLiveData.value = SettingType.Mirror
        mBoardSettingLiveData.value = SettingType.Beauty
      }

    } else {
      toggleCameraByTeacher(isEnable, canSwitchBySelf)
    }
  }

  /**
   * lifecycleOwner must also be a Context, or the cast throws ClassCastException. If the owner is
   * already created when this runs, addObserver still delivers onCreate, so initView runs either
   * way.
   */
  fun observe(lifecycleOwner: LifecycleOwner, beautySetFL: View) {
    mBeautySetFL = beautySetFL
    mLifecycleOwner = lifecycleOwner
    mContext = lifecycleOwner as Context
    mLifecycleOwner.lifecycle.addObserver(this)
  }

  fun setIsOnStage(isStage: Boolean) {
    isOnStage = isStage
  }

  override fun onCreate(owner: LifecycleOwner) {
    initView()
  }

  /**
   * Unregisters from the owner; the view fields stay set.
   */
  override fun onDestroy(owner: LifecycleOwner) {
    mLifecycleOwner.lifecycle.removeObserver(this)
  }

  override fun onPause(owner: LifecycleOwner) {
  }

  override fun onResume(owner: LifecycleOwner) {
  }

  /**
   * Shows or hides the whole settings panel.
   */
  fun toggle(visible: Boolean) {
    mBeautySetFL.setVisible(visible)
  }

  /**
   * With canSwitchBySelf the camera switch stays enabled and blue even when visible is false;
   * otherwise enabled state and thumb colour follow visible. The check is set without an event, so
   * none of the listener's announcements are sent.
   */
  fun toggleCameraByTeacher(visible: Boolean, canSwitchBySelf: Boolean = false) {
    mBeautySetFL.findViewById<LinearLayout>(R.id.bigclass_camera_setting_layout).setVisible(visible)
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).setCheckedImmediatelyNoEvent(visible)
    if (canSwitchBySelf) {
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).setAllEnabled(true)
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).setThumbColor(R.color.blue)
    } else {
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).setAllEnabled(enabled = visible)
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_camera_swt).setThumbColor(if (visible) R.color.blue else R.color.bigclass_title_desc)
    }
    LiveSettingManager.setCameraOpen(visible)
  }

  /**
   * Same enabling rules as the camera, for the mic switch. Only the stored mic state changes;
   * nothing is sent on mBoardSettingLiveData.
   */
  fun toggleMicroByTeacher(visible: Boolean, canSwitchBySelf: Boolean = false) {
    if (canSwitchBySelf) {
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).setAllEnabled(true)
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).setThumbColor(R.color.blue)
    } else {
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).setAllEnabled(enabled = visible)
      mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).setThumbColor(if (visible) R.color.blue else R.color.bigclass_title_desc)
    }
    mBeautySetFL.findViewById<CustomSwitchButton>(R.id.bigclass_micro_swt).setCheckedImmediatelyNoEvent(visible)
    LiveSettingManager.setMicroOpen(visible)
  }
}
