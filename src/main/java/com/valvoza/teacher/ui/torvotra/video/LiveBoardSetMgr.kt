/*
 * Binds the camera and beauty settings panel to the stored live-room settings. Each switch, button
 * or seek bar writes its new value into BigClassSettings and then emits a SettingType on
 * mBoardSettingLiveData, so observers know which setting to re-read and apply. A caller must call
 * observe first; it stores the panel view, owner and context and registers this object as a
 * lifecycle observer, after which onCreate wires the controls through initView. The outward
 * methods (toggleMicroByTeacher, toggleCameraByTeacher, toggleVideoRegion, freshCamera) set switch
 * state through setCheckedImmediatelyNoEvent and write the store directly.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ext2.click
import app.ext2.postDelay
import app.ext2.setVisible
import app.ext2.viewColor
import app.torvotra.live.board.BigClassSettings
import app.torvotra.live.board.setAllEnabled
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.galmenix.common.widget.CustomSwitchButton
import com.valvoza.student.ui.bigclass.video.BeautyConfig
import com.valvoza.student.ui.bigclass.video.LiveSettingConfig
import kotlinx.android.synthetic.main.tbigclass_layout_beauty_set.view.*
import org.jetbrains.anko.textColor
import kotlin.math.roundToInt

/**
 * @desc 摄像头，美颜设置
 */
class LiveBoardSetMgr : DefaultLifecycleObserver {


    /**
     * Carries only which setting changed, not its value; observers read the value back from
     * BigClassSettings. postValue delivers later on the main thread, while setValue dispatches at
     * once.
     */
    val mBoardSettingLiveData by lazy { MutableLiveData<SettingType>() }
    /**
     * Panel root that holds every control looked up below; it is assigned in observe and must be
     * set before initView runs.
     */
    private lateinit var mBeautySetFL: View
    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mContext: Context

    /**
     * Region-video callback, run after a 350 delay when the video switch changes; it stays null
     * until toggleVideoRegion supplies one.
     */
    private var onVideoRegionClick: ((Boolean) -> Unit)? = null
    /**
     * Re-read from MemberDataController on every access, so role and stage state are never cached
     * here.
     */
    val mCurrentUserInfo: UserInfo
        get() = MemberDataController.getSelfInfo()
    val setting: LiveSettingConfig
        get() = BigClassSettings.getSettingInfo3()

    /**
     * True only for an assistant who is not on stage; toggle uses it to disable the mic and camera
     * switches.
     */
    val isAssistantOffStage: Boolean
        get() = mCurrentUserInfo.role == UserInfo.Role.Assistant && !mCurrentUserInfo.isStage

    /**
     * Runs once from onCreate; requires observe to have set mBeautySetFL and mContext.
     */
    private fun initView() {
        mBeautySetFL.torvotra_micro_swt.mToastCallBack = {
            globalCenterToast("未上台，无麦克风开启权限")
        }
        mBeautySetFL.torvotra_micro_swt.setOnCheckedChangeListener(object : CustomSwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                BigClassSettings.setMicroOpen(isChecked)
                mBoardSettingLiveData.postValue(SettingType.Mic)
            }
        })

        mBeautySetFL.torvotra_camera_swt.mToastCallBack = {
            globalCenterToast("未上台，无摄像头开启权限")
        }
        mBeautySetFL.torvotra_camera_swt.setOnCheckedChangeListener(object : CustomSwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                BigClassSettings.setCameraOpen(isChecked)
                mBoardSettingLiveData.setValue(SettingType.Camera)
                // When the camera is switched on while the back camera is stored, Orientation is
                // emitted again after postDelay(500), so observers reapply the back camera once
                // the camera has opened.
                if (isChecked && setting.isBackOpen) {
                    mContext.postDelay(500) {
                        mBoardSettingLiveData.setValue(SettingType.Orientation)
                    }
                }
            }
        })

        // 前后置摄像头
        val isBackOpen = setting.isBackOpen
        // isChange false only paints the two buttons from the stored state, without writing or
        // emitting anything.
        setOrientation(isBackOpen, false)
        mBeautySetFL.orientaion_front.click {
            // Clicks on the already active side are ignored, so a camera switch happens only when
            // the stored side differs.
            if (setting.isBackOpen) setOrientation(false, true)
        }
        mBeautySetFL.orientaion_end.click {
            if (!setting.isBackOpen) setOrientation(true, true)
        }

        // 选取区域视频
        mBeautySetFL.torvotra_video_swt.setOnCheckedChangeListener(object :
            CustomSwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Handing the change to the callback is deferred by 350; if no callback has been
                // registered, nothing happens.
                mContext.postDelay(350) {
                    onVideoRegionClick?.invoke(isChecked)
                }
            }
        })

        // 视频镜像
        mBeautySetFL.torvotra_mirror_swt.setCheckedImmediatelyNoEvent(setting.isMirrorOpen)
        mBeautySetFL.torvotra_mirror_swt.setOnCheckedChangeListener(object :
            CustomSwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                BigClassSettings.setMirrorOpen(isChecked)
                mBoardSettingLiveData.postValue(SettingType.Mirror)
            }
        })

        // 美颜设置
        mBeautySetFL.torvotra_beauty_layout.setVisible(setting.beauty.isEnable)
        // Done before the seek bar listeners are attached, so filling in stored levels writes
        // nothing back.
        setBeautySeekBar(
            setting.beauty.whiteningLevel,
            setting.beauty.beautyLevel,
            setting.beauty.ruddyLevel
        )
        mBeautySetFL.torvotra_beauty_swt.setCheckedImmediatelyNoEvent(setting.beauty.isEnable)
        mBeautySetFL.torvotra_beauty_swt.setOnCheckedChangeListener(object :
            CustomSwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                mBeautySetFL.torvotra_beauty_layout.setVisible(isChecked)
                val style = setting.beauty.style
                val whiteningLevel = setting.beauty.whiteningLevel
                val beautyLevel = setting.beauty.beautyLevel
                val ruddyLevel = setting.beauty.ruddyLevel
                // Resyncs the bars to the stored levels; a progress listener fired here stores
                // with enable true, so setBeautyValue runs afterwards to leave isChecked as the
                // final value.
                setBeautySeekBar(whiteningLevel, beautyLevel, ruddyLevel)
                setBeautyValue(isChecked, style, whiteningLevel, beautyLevel, ruddyLevel)
            }
        })
        // A child's position in the group is the style number; only the child that matches the
        // stored style is cast to RadioButton and checked.
        mBeautySetFL.torvotra_beauty_style_group.children.forEachIndexed { index, view ->
            if (setting.beauty.style == index) {
                (view as RadioButton).isChecked = true
            }
            view.click {
                setBeautyValue(
                    true,
                    index,
                    setting.beauty.whiteningLevel,
                    setting.beauty.beautyLevel,
                    setting.beauty.ruddyLevel
                )
            }
        }

        mBeautySetFL.torvotra_white_seek_bar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBeautySetFL.torvotra_white_seek_num.text = progress.toString()
                // Maps bar progress to a beauty level: progress 50 gives 50/100*9 = 4.5, which
                // rounds to 5.
                val whiteningLevel = (progress * 1.0f / 100 * 9).roundToInt()
                // Only the whitening level changes; style and the other two levels are taken from
                // the store, and enable is forced to true.
                setBeautyValue(
                    true,
                    setting.beauty.style,
                    whiteningLevel,
                    setting.beauty.beautyLevel,
                    setting.beauty.ruddyLevel
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        mBeautySetFL.torvotra_buffing_seek_bar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBeautySetFL.torvotra_buffing_seek_num.text = progress.toString()
                // Same progress-to-level mapping as whitening; this value feeds the beautyLevel
                // slot.
                val beautyLevel = (progress * 1.0f / 100 * 9).roundToInt()
                setBeautyValue(
                    true,
                    setting.beauty.style,
                    setting.beauty.whiteningLevel,
                    beautyLevel,
                    setting.beauty.ruddyLevel
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        mBeautySetFL.torvotra_red_seek_bar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBeautySetFL.torvotra_red_seek_num.text = progress.toString()
                // Same progress-to-level mapping; this value feeds the ruddyLevel slot.
                val ruddyLevel = (progress * 1.0f / 100 * 9).roundToInt()
                setBeautyValue(
                    true,
                    setting.beauty.style,
                    setting.beauty.whiteningLevel,
                    setting.beauty.beautyLevel,
                    ruddyLevel
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * 方向设置
     * true 后置摄像头 false 前置摄像头
     */
    private fun setOrientation(isBack: Boolean, isChange: Boolean) {
        //设置前后置状态
        setEnable(mBeautySetFL.orientaion_front, !isBack)
        // The button for the active side gets the enabled look and the other gets the grey one;
        // for isBack true, orientaion_end is highlighted.
        setEnable(mBeautySetFL.orientaion_end, isBack)
        if (isChange) {
            // From here on it runs only for user-driven changes: the side is stored and
            // Orientation is emitted before the mirror changes, so observers see the camera change
            // first.
            BigClassSettings.setBackOpen(isBack)
            mBoardSettingLiveData.setValue(SettingType.Orientation)
            // 设置后置时镜像开关不可用
            mBeautySetFL.torvotra_mirror_swt.setAllEnabled(!isBack)
            // Mirror is forced to the opposite of isBack (off for back, on for front), stored,
            // shown on the switch and then emitted as Mirror.
            BigClassSettings.setMirrorOpen(!isBack)
            mBeautySetFL.torvotra_mirror_swt.setCheckedImmediatelyNoEvent(!isBack)
            mBoardSettingLiveData.setValue(SettingType.Mirror)
        }
    }

    private fun setBeautySeekBar(whiteningLevel: Int, beautyLevel: Int, ruddyLevel: Int) {
        // Inverse of the listener mapping: level 5 gives 5/9*100 = 55.6, which rounds to 56, and
        // 56 maps back to 5.04, which rounds to 5.
        val white = (whiteningLevel * 1.0f / 9 * 100).roundToInt()
        mBeautySetFL.torvotra_white_seek_bar.progress = white
        mBeautySetFL.torvotra_white_seek_num.text = white.toString()

        val buffing = (beautyLevel * 1.0f / 9 * 100).roundToInt()
        mBeautySetFL.torvotra_buffing_seek_bar.progress = buffing
        mBeautySetFL.torvotra_buffing_seek_num.text = buffing.toString()

        val red = (ruddyLevel * 1.0f / 9 * 100).roundToInt()
        mBeautySetFL.torvotra_red_seek_bar.progress = red
        mBeautySetFL.torvotra_red_seek_num.text = red.toString()
    }

    /**
     * Replaces the whole stored beauty config with a new BeautyConfig, then posts Beauty; callers
     * pass the stored values for the fields they do not change.
     */
    private fun setBeautyValue(
        isEnable: Boolean,
        style: Int,
        whiteningLevel: Int,
        beautyLevel: Int,
        ruddyLevel: Int
    ) {
        val beautyConfig =
            BeautyConfig(
                isEnable,
                style,
                whiteningLevel,
                beautyLevel,
                ruddyLevel
            )
        BigClassSettings.setBeauty(beautyConfig)
        mBoardSettingLiveData.postValue(SettingType.Beauty)
    }

    private fun setEnable(textView: ShapeTextView, enable: Boolean) {
        // enable selects the active look (the blue fill with white text); otherwise the fixed grey
        // fill and dimmed text colours are used.
        textView.setSolidColor(if (enable) textView.viewColor(R.color.appc_blue_10) else Color.parseColor("#54586B"))
        textView.textColor = if (enable) Color.WHITE else Color.parseColor("#60ffffff")
    }

    /**
     * 主讲人开关麦克风
     */
    fun toggleMicroByTeacher(isEnable: Boolean, canSwitchBySelf: Boolean = false) {
        // Writes the switch and the store but emits nothing on mBoardSettingLiveData;
        // canSwitchBySelf is not read.
        mBeautySetFL.torvotra_micro_swt.setCheckedImmediatelyNoEvent(isEnable)
        BigClassSettings.setMicroOpen(isEnable)
    }

    /**
     * 切换区域视频
     */
    fun toggleVideoRegion(checked: Boolean, onVideoRegionClick: ((Boolean) -> Unit)? = null) {
        mBeautySetFL.torvotra_video_swt.setCheckedImmediatelyNoEvent(checked)
        // Only a null callback is replaced, so the first non-null callback passed in stays for the
        // lifetime of this object.
        if (this.onVideoRegionClick == null) {
            this.onVideoRegionClick = onVideoRegionClick
        }
    }

    /**
     * Writes isEnable into the store; on a reconnect refresh while mIsOnStage is true, it then
     * writes true. It updates the camera panel in both branches and emits Orientation (back camera
     * only), Mirror and Beauty only when the stored camera is open both before and after
     * toggleCameraByTeacher.
     */
    fun freshCamera(
        isFromReConnectRefresh: Boolean,
        isEnable: Boolean,
        canSwitchBySelf: Boolean = false
    ) {
        BigClassSettings.setCameraOpen(isEnable)
        if (isFromReConnectRefresh && mIsOnStage) {
            // 重连刷新时，已上台则打开摄像头
            BigClassSettings.setCameraOpen(true)
        }

        //切换相机摄像头
        if (setting.isCameraOpen) { //切换开始前是打开摄像头的
            // 切换摄像头设置栏
            toggleCameraByTeacher(isEnable, canSwitchBySelf)
            if (setting.isCameraOpen) { //摄像头已经打开
                //通知方向、镜像和美颜设置
                if (setting.isBackOpen) {
                    mBoardSettingLiveData.setValue(SettingType.Orientation)
                }
                mBoardSettingLiveData.setValue(SettingType.Mirror)
                mBoardSettingLiveData.setValue(SettingType.Beauty)
            }
        } else { //切换开始前没打开摄像头
            // 切换摄像头设置栏
            toggleCameraByTeacher(isEnable, canSwitchBySelf)
        }
    }

    /**
     * Set through setIsOnStage and read only by freshCamera on reconnect refresh.
     */
    private var mIsOnStage = false

    /**
     * addObserver brings the observer up to the owner's current state, so this runs right away
     * when observe is called on an owner that already exists.
     */
    override fun onCreate(owner: LifecycleOwner) {
        initView()
    }

    /**
     * Unregisters from the owner that observe stored, so a later lifecycle does not run initView
     * on the old panel.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    fun observe(lifecycleOwner: LifecycleOwner, beautySetFL: View) {
        mBeautySetFL = beautySetFL
        mLifecycleOwner = lifecycleOwner
        // The owner must itself be a Context, since the cast throws otherwise; postDelay calls run
        // through this context.
        mContext = lifecycleOwner as Context
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun setIsOnStage(isStage: Boolean) {
        this.mIsOnStage = isStage
    }

    enum class SettingType {
        Mic, Camera, Orientation, Mirror, Beauty
    }

    /**
     * Enabled state is refreshed only when the panel is shown, because the stage and role state
     * may have changed since the last time.
     */
    fun toggle(visible: Boolean) {
        mBeautySetFL.setVisible(visible)
        if (visible) {
            mBeautySetFL.torvotra_camera_swt.isEnabled = !isAssistantOffStage
            mBeautySetFL.torvotra_micro_swt.isEnabled = !isAssistantOffStage
        }
    }

    /**
     * 切换摄像头设置栏和摄像头开关状态
     */
    fun toggleCameraByTeacher(isEnable: Boolean, canSwitchBySelf: Boolean = false) {
        // Shows the camera settings section only while the camera is on, then stores the state
        // without emitting Camera.
        mBeautySetFL.torvotra_camera_setting_layout.setVisible(isEnable)
        mBeautySetFL.torvotra_camera_swt.setCheckedImmediatelyNoEvent(isEnable)
        BigClassSettings.setCameraOpen(isEnable)
    }
}
