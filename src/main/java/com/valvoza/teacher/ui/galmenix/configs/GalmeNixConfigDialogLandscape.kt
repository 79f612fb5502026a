/*
 * Builds and drives a right-side drawer menu for a live broadcast, with three panels: the main
 * "more" grid, a beauty-filter panel and a resolution panel. The DialogType passed in decides
 * which panels are set up and shown. Every toggle follows the same path: it writes the new setting
 * into LiveConfigHolder or the LiveRemoteConfigMgr, redraws the affected entries from that stored
 * state, and reports a MenuType through `call` so the host can act on it. Remote switches (voice
 * talk, on-wall, forbid talk) and screen-share events are observed from onCreate and released in
 * onDismiss. Their wrappers and observers exist only after setupMainPanel has run.
 */
package com.valvoza.teacher.ui.galmenix.configs

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.Observer

import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.util.QMUIDirection
import com.valvoza.app.anim.ViewTranslationKit
import com.valvoza.app.observer.BeautyConfig
import app.live.config.LiveConfigHolder
import com.valvoza.app.observer.LiveRemoteConfig
import com.valvoza.app.observer.LiveRemoteConfigMgr
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.click
import com.valvoza.base.util.ext.fakeBold
import app.ext2.hide
import app.ext2.show
import app.ext2.showIf
import app.ext2.viewColor
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import com.valvoza.teacher.ui.galmenix.redpack.mgr.RedpackInfoMgr
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

import com.lxj.xpopup.XPopup

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * 直播操作菜单
 */
@SuppressLint("ViewConstructor", "SetTextI18n")
class GalmeNixConfigDialogLandscape(
    private val pushContext: GalmeNixPushContext,
    val type: DialogType,
    val call: (MenuType) -> Unit
) :
    DrawerPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {

    /**
     * Opens the menu as an XPopup drawer docked on the right edge, using the push context's
     * context for the builder; the view itself is constructed against the current top activity.
     */
    companion object {
        fun show(pushContext: GalmeNixPushContext, type: DialogType, call: (MenuType) -> Unit) {
            XPopup.Builder(pushContext.context)
                .popupPosition(PopupPosition.Right)
                .asCustom(
                    GalmeNixConfigDialogLandscape(pushContext, type, call)
                )
                .show()
        }
    }

    /**
     * The one layout holds all three panels; onCreate and the slide handlers decide which of them
     * is visible.
     */
    override fun getImplLayoutId(): Int = R.layout.plive_dialog_more_land

    /**
     * A getter, so every use re-reads the manager from pushContext rather than keeping its own
     * copy.
     */
    private val liveRemoteConfig: LiveRemoteConfigMgr get() = pushContext.liveRemoteConfig


    /**
     * These wrappers are assigned only in setupMainPanel, so they stay null for DialogType.Beauty
     * and DialogType.Defin, and the null-safe observe/unobserve calls then do nothing.
     */
    private var voiceTalkConfig: LiveRemoteConfig<Boolean>? = null
    private var voiceTalkMutable: LiveRemoteConfig<Boolean>? = null

    private var onWallConfig: LiveRemoteConfig<Boolean>? = null
    private var onWallMutable: LiveRemoteConfig<Boolean>? = null

    private var forbidTalkConfig: LiveRemoteConfig<Boolean>? = null

    /**
     * Created in setupMainPanel and registered in onCreate with observeForever; they are not tied
     * to a lifecycle, so onDismiss has to remove them or they would outlive the popup.
     */
    private var startScreenShareObserver: Observer<Unit>? = null
    private var stopScreenShareObserver: Observer<Unit>? = null

    override fun applySize(isShowNavBar: Boolean) {}

    /**
     * The panel setup has to come before the observer registration below, because setupMainPanel
     * is what assigns the config wrappers and screen-share observers that the later lines
     * subscribe.
     */
    override fun onCreate() {
        super.onCreate()

        when (type) {

            // Sets up all three panels, because the main grid slides to the beauty and resolution
            // panels and back without reopening the dialog; only the main panel is visible at
            // first.
            DialogType.Whole -> {
                GalmeNixAnalytics.trackClick("更多")
                findViewById<LinearLayout>(R.id.plive_more_main_layout).show()
                findViewById<LinearLayout>(R.id.plive_beauty_main_layout).hide()
                findViewById<LinearLayout>(R.id.plive_define_main_layout).hide()
                setupMainPanel()
                setupBeautyPanel()
                setupDefinPanel()
            }


            // Only the beauty panel is built, and its navigation row is hidden because there is no
            // main panel here to go back to.
            DialogType.Beauty -> {
                GalmeNixAnalytics.trackClick("美化")
                findViewById<LinearLayout>(R.id.plive_more_main_layout).hide()
                findViewById<LinearLayout>(R.id.plive_beauty_main_layout).show()
                findViewById<LinearLayout>(R.id.plive_define_main_layout).hide()

                findViewById<RelativeLayout>(R.id.plive_beauty_nav_layout).hide()

                setupBeautyPanel()
            }


            // Same pattern as the beauty case: only the resolution panel is built, and its back
            // row is hidden.
            DialogType.Defin -> {
                GalmeNixAnalytics.trackClick("清晰度")
                findViewById<LinearLayout>(R.id.plive_more_main_layout).hide()
                findViewById<LinearLayout>(R.id.plive_beauty_main_layout).hide()
                findViewById<LinearLayout>(R.id.plive_define_main_layout).show()

                findViewById<RelativeLayout>(R.id.plive_define_nav_layout).hide()

                setupDefinPanel()
            }

            else -> {
            }
        }

        //监听相关配置
        voiceTalkConfig?.observe {
            // Each remote value change redraws its entry; updateVoiceTalk also re-reads
            // mutability, so the entry's enabled state stays in step with the latest value.
            updateVoiceTalk(it)
        }

        voiceTalkMutable?.observe {
            updateVoiceTalkMutable(it)
        }


        onWallConfig?.observe {
            updateOnWall(it)
        }

        onWallMutable?.observe {
            updateOnWallMutable(it)
        }

        forbidTalkConfig?.observe {
            updateForbidTalk(it)
        }

        //监听桌面共享。
        startScreenShareObserver?.let {
            // Only runs for DialogType.Whole, since the observer is created in setupMainPanel; the
            // observer refreshes the camera-dependent entries when sharing starts.
            pushContext.livePlayer.onStartScreenShare.observeForever(it)
        }


        stopScreenShareObserver?.let {
            pushContext.livePlayer.onStopScreenShare.observeForever(it)
        }


    }


    /**
     * Mirrors onCreate: every subscription made there is released here, and the null checks cover
     * the types where nothing was registered.
     */
    override fun onDismiss() {
        super.onDismiss()

        //清除监听
        voiceTalkConfig?.unobserve()
        voiceTalkMutable?.unobserve()

        onWallConfig?.unobserve()
        onWallMutable?.unobserve()

        forbidTalkConfig?.unobserve()


        startScreenShareObserver?.let {
            pushContext.livePlayer.onStartScreenShare.removeObserver(it)
        }

        stopScreenShareObserver?.let {
            pushContext.livePlayer.onStopScreenShare.removeObserver(it)
        }


    }


    /**
     * Wires the main grid. Local toggles write to LiveConfigHolder and redraw from it. Remote
     * toggles only send the change and wait for their observers to redraw. Navigation entries
     * slide to the sub-panels. Action entries report a MenuType and close the drawer.
     */
    private fun setupMainPanel() {


        //直播配置
        findViewById<TextView>(R.id.groupTitleLive).fakeBold()
        //互动配置
        findViewById<TextView>(R.id.groupTitleInteraction).fakeBold()


        //摄像头翻转
        updateSwitchCameraIcon()
        // The flip entry is enabled only when the camera is open and the screen is not being
        // shared (see updateSwitchCameraIcon).
        findViewById<ShapeLinearLayout>(R.id.plive_switch_camera_layout).click {
            GalmeNixAnalytics.trackClick("更多-摄像头翻转")
            LiveConfigHolder.toggleCameraOrientation()
            updateMirrorIcon()
            call(MenuType.Rotate)
        }


        //美颜
        updateBeautyIcon()
        // Slides the main grid out and the beauty panel in; both stay in the same popup, so the
        // state set up in onCreate survives the switch.
        findViewById<ShapeLinearLayout>(R.id.plive_open_beauty_layout).click {
            GalmeNixAnalytics.trackClick("更多-美化")
            ViewTranslationKit.translationOut(
                findViewById<LinearLayout>(R.id.plive_more_main_layout),
                QMUIDirection.LEFT_TO_RIGHT
            )
            ViewTranslationKit.translationIn(
                findViewById<LinearLayout>(R.id.plive_beauty_main_layout),
                QMUIDirection.RIGHT_TO_LEFT
            )
        }
        // Reverses the beauty slide to return to the main grid.
        findViewById<ImageView>(R.id.plive_back_img_beauty).click {
            ViewTranslationKit.translationOut(
                findViewById<LinearLayout>(R.id.plive_beauty_main_layout),
                QMUIDirection.LEFT_TO_RIGHT
            )
            ViewTranslationKit.translationIn(
                findViewById<LinearLayout>(R.id.plive_more_main_layout),
                QMUIDirection.RIGHT_TO_LEFT
            )
        }


        //镜像
        updateMirrorIcon()
        // Toggles the stored mirror flag, then redraws the label and icon from the stored value
        // rather than flipping them locally.
        findViewById<ShapeLinearLayout>(R.id.plive_switch_mirror_layout).click {
            GalmeNixAnalytics.trackClick("更多-镜像")
            LiveConfigHolder.toggleMirror()
            updateMirrorIcon()
            call(MenuType.Mirror)
        }


        //摄像头开关
        updateCameraIcon()
        // Camera state feeds the enabled state of the flip, beauty and mirror entries, so all four
        // entries are redrawn after the toggle, not only the camera one.
        findViewById<ShapeLinearLayout>(R.id.plive_open_camera_layout).click {
            GalmeNixAnalytics.trackClick("更多-摄像头开关")

            LiveConfigHolder.toggleCamera()

            updateCameraIcon()
            updateSwitchCameraIcon()
            updateBeautyIcon()
            updateMirrorIcon()
            call(MenuType.Camera)
        }


        //清晰度
        updateResolutionIcon()
        // Slides to the resolution panel, with plive_back_img handling the way back, the same as
        // the beauty pair.
        findViewById<ShapeLinearLayout>(R.id.plive_switch_resolution_layout).click {
            GalmeNixAnalytics.trackClick("更多-清晰度")
            ViewTranslationKit.translationOut(
                findViewById<LinearLayout>(R.id.plive_more_main_layout),
                QMUIDirection.LEFT_TO_RIGHT
            )
            ViewTranslationKit.translationIn(
                findViewById<LinearLayout>(R.id.plive_define_main_layout),
                QMUIDirection.RIGHT_TO_LEFT
            )

        }
        findViewById<ImageView>(R.id.plive_back_img).click {
            ViewTranslationKit.translationOut(
                findViewById<LinearLayout>(R.id.plive_define_main_layout),
                QMUIDirection.LEFT_TO_RIGHT
            )
            ViewTranslationKit.translationIn(
                findViewById<LinearLayout>(R.id.plive_more_main_layout),
                QMUIDirection.RIGHT_TO_LEFT
            )
        }


        //麦克风
        updateMicIcon()
        // The microphone and comment toggles below follow the same write-redraw-report order as
        // the mirror toggle.
        findViewById<ShapeLinearLayout>(R.id.plive_open_micro_layout).click {
            GalmeNixAnalytics.trackClick("更多-麦克风")
            LiveConfigHolder.toggleMic()
            updateMicIcon()
            call(MenuType.Mic)
        }


        //评论
        updateCommentIcon()
        findViewById<ShapeLinearLayout>(R.id.plive_open_comment_layout).click {
            GalmeNixAnalytics.trackClick("更多-弹幕")
            LiveConfigHolder.toggleComment()
            updateCommentIcon()
            call(MenuType.Comment)
        }






        //屏幕共享
        findViewById<ShapeLinearLayout>(R.id.plive_screen_share_layout).click {
            // No local state changes here; the host handles MenuType.Screen and the drawer closes
            // at once.
            GalmeNixAnalytics.trackClick("更多-屏幕共享")
            call(MenuType.Screen)

            dismiss()//关闭窗口
        }
        // Both start and stop re-run the same three refreshes, because each entry's enabled state
        // depends on livePlayer.isScreenSharing as well as on the camera.
        startScreenShareObserver = Observer<Unit> {
            updateSwitchCameraIcon()
            updateBeautyIcon()
            updateMirrorIcon()
        }
        stopScreenShareObserver = Observer<Unit> {
            updateSwitchCameraIcon()
            updateBeautyIcon()
            updateMirrorIcon()
        }


        //学员禁言
        forbidTalkConfig = LiveRemoteConfig(liveRemoteConfig.forbidTalkEnabled)


        // Kept disabled until updateForbidTalk receives its first value and enables it, so the
        // entry cannot be toggled before its current state is known.
        findViewById<ShapeLinearLayout>(R.id.plive_open_student_layout).setEnabled(false)

        findViewById<ShapeLinearLayout>(R.id.plive_open_student_layout).click {
            GalmeNixAnalytics.trackClick("更多-学员禁言")
            // Only asks the manager to toggle; the label and icon change when forbidTalkConfig's
            // observer fires with the new value.
            liveRemoteConfig.toggleForbidTalk()
            call(MenuType.Student)
        }

        //语音发言
        voiceTalkConfig = LiveRemoteConfig(liveRemoteConfig.voiceTalkEnabled)
        voiceTalkMutable = LiveRemoteConfig(liveRemoteConfig.isVoiceTalkMutable)

        // Starts out not mutable (disabled and dimmed) until the voice-talk observer delivers a
        // value and updateVoiceTalk re-reads isVoiceTalkMutable.
        updateVoiceTalkMutable(false)
        findViewById<ShapeLinearLayout>(R.id.plive_open_voice_layout).click {
            GalmeNixAnalytics.trackClick("更多-语音发言")
            // As with forbid talk, the visible state follows from the observer, not from this
            // click.
            liveRemoteConfig.toggleVoiceTalk()
            call(MenuType.Voice)

        }


        //上墙
        onWallConfig = LiveRemoteConfig(liveRemoteConfig.onWallEnabled)
        onWallMutable = LiveRemoteConfig(liveRemoteConfig.isOnWallMutable)
        // Same starting rule as voice talk: dimmed and disabled until updateOnWall runs with the
        // remote mutability.
        updateOnWallMutable(false)
        findViewById<ShapeLinearLayout>(R.id.plive_open_wall_layout).click {
            GalmeNixAnalytics.trackClick("更多-上墙")
            liveRemoteConfig.toggleOnWall()
            call(MenuType.Wall)
        }


        //学员列表
        findViewById<ShapeLinearLayout>(R.id.plive_student_list_layout).click {
            // Hands over to the host's student list and closes the drawer.
            GalmeNixAnalytics.trackClick("更多-学员列表")
            call(MenuType.StudentList)

            dismiss()//关闭窗口
        }


        //抽奖活动
        findViewById<ShapeLinearLayout>(R.id.plive_draw_prize_layout).showIf(pushContext.state.isPrizeEnabled())
        // The lottery entry shows only when the state reports that prizes are enabled.
        findViewById<ShapeLinearLayout>(R.id.plive_draw_prize_layout).click {
            GalmeNixAnalytics.trackClick("更多-抽奖")
            call(MenuType.Prize)

            dismiss()//关闭窗口
        }


        //红包抽奖
        if (pushContext.state.isPrizeEnabled()) {//有抽奖时，红包展示在第二行
            if (pushContext.state.isRedpackEnabled()) {
                findViewById<ShapeLinearLayout>(R.id.plive_draw_redpack_layout).hide()
                showSecondLineRedpackBtn()
            } else {
                hideAllRedpackBtn()
            }
        } else {//无抽奖时，红包展示在第一行
            if (pushContext.state.isRedpackEnabled()) {
                showFirstLineRedpackBtn()
                findViewById<LinearLayout>(R.id.pliveDialogMoreLandOperaLayout2).hide()
            } else {
                hideAllRedpackBtn()
            }
        }


    }


    /**
     * First-row variant: shows the button, routes its click to MenuType.Redpack and closes, and
     * shows the "new" badge only when RedpackInfoMgr reports a new redpack.
     */
    private fun showFirstLineRedpackBtn() {
        findViewById<ShapeLinearLayout>(R.id.plive_draw_redpack_layout).showIf(pushContext.state.isRedpackEnabled())
        findViewById<ShapeLinearLayout>(R.id.plive_draw_redpack_layout).click {
            call(MenuType.Redpack)
            dismiss()//关闭窗口
        }

        // 新红包标识
        findViewById<TextView>(R.id.plive_draw_redpack_new_tv).showIf(RedpackInfoMgr.hasNewRedpack())
    }


    /**
     * Second-row variant: shows the whole second row and wires plive_draw_redpack_layout2 the same
     * way as the first-row button, with its own badge view.
     */
    private fun showSecondLineRedpackBtn() {
        findViewById<LinearLayout>(R.id.pliveDialogMoreLandOperaLayout2).show()
        findViewById<ShapeLinearLayout>(R.id.plive_draw_redpack_layout2).click {
            call(MenuType.Redpack)
            dismiss()//关闭窗口
        }

        // 新红包标识
        findViewById<TextView>(R.id.plive_draw_redpack_new_tv2).showIf(RedpackInfoMgr.hasNewRedpack())
    }


    /**
     * Hides both the second row and the first-row button; this covers both branches where redpack
     * is disabled.
     */
    private fun hideAllRedpackBtn() {
        findViewById<LinearLayout>(R.id.pliveDialogMoreLandOperaLayout2).hide()
        findViewById<ShapeLinearLayout>(R.id.plive_draw_redpack_layout).hide()
    }


    /**
     * Draws the beauty panel from the stored BeautyConfig first, then attaches listeners, so the
     * initial progress and check values do not trigger setBeautyValue.
     */
    private fun setupBeautyPanel() {
        // Read once here for the switch's starting position; later changes go through
        // setBeautyValue, which redraws everything else from the stored config.
        val enable = LiveConfigHolder.getLiveInfo2().beauty.isEnable
        //更新美颜面板
        updateBeautyEnabled()
        updateBeautyStyle()
        updateBeautySeekBar()

        //美颜开关
        findViewById<SwitchButton>(R.id.plive_beauty_open_swt).apply {
            // Each change of the switch rewrites the whole BeautyConfig with only isEnable
            // replaced, through the default arguments of setBeautyValue.
            setCheckedImmediatelyNoEvent(enable)
            setOnCheckedChangeListener { _, isEnable ->
                setBeautyValue(isEnable = isEnable)
            }
        }


        //恢复默认
        findViewById<LinearLayout>(R.id.plive_beauty_reset_layout).click {
            // Restores style 1 and 78 for smoothing, whitening and ruddiness, and keeps the
            // current on/off state because isEnable is left at its default.
            setBeautyValue(
                style = 1,
                beautyValue = 78,
                whiteningValue = 78,
                ruddyValue = 78
            )
        }


        //选择风格
        val styleGroup = findViewById<RadioGroup>(R.id.plive_beauty_style_group)
        (0 until styleGroup.childCount).map {
            // A child's position in the group is used directly as the style number, so reordering
            // the radio buttons in the layout changes which style each one selects.
            styleGroup.getChildAt(it)
        }
            .forEachIndexed { index, view ->
                view.click {
                    setBeautyValue(style = index)
                }
            }


        //调整磨皮
        findViewById<SeekBar>(R.id.plive_buffing_seek_bar).doOnProgressChanged {
            // Slider handlers fire only for user drags (see doOnProgressChanged); each drag step
            // stores a full config and emits MenuType.Beauty.
            setBeautyValue(beautyValue = it)
        }


        //调整美白
        findViewById<SeekBar>(R.id.plive_white_seek_bar).doOnProgressChanged {
            setBeautyValue(whiteningValue = it)
        }


        //调整红润
        findViewById<SeekBar>(R.id.plive_red_seek_bar).doOnProgressChanged {
            setBeautyValue(ruddyValue = it)
        }


    }

    /**
     * Each quality item follows the same order: highlight the item, switch the resolution in
     * LiveConfigHolder, then report MenuType.Defin.
     */
    private fun setupDefinPanel() {
        updateResolutionIcon()
        //360P
        findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).apply {
            fakeBold()
            click {
                // Code 1 is the 360P item, labelled "流畅" by updateDefinBtn.
                updateDefinBtn(1)
                LiveConfigHolder.switchResolution(1)
                call(MenuType.Defin)
            }
        }


        //480P
        findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).apply {
            fakeBold()
            click {
                updateDefinBtn(2)
                LiveConfigHolder.switchResolution(2)
                call(MenuType.Defin)
            }
        }


        //720P
        findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).apply {
            fakeBold()
            click {
                updateDefinBtn(3)
                LiveConfigHolder.switchResolution(3)
                call(MenuType.Defin)
            }

        }

        //1080P
        findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).apply {
            fakeBold()
            click {
                // The 1080P item uses code 7, not 4; updateResolutionIcon and updateDefinBtn
                // recognise exactly the codes 1, 2, 3 and 7.
                updateDefinBtn(7)
                LiveConfigHolder.switchResolution(7)
                call(MenuType.Defin)
            }
        }


    }


    /**
     * Sets the current-quality label from the stored resolution code and highlights the matching
     * item. Any other code leaves the label empty and highlights nothing.
     */
    private fun updateResolutionIcon() {
        val info = LiveConfigHolder.getLiveInfo2()
        findViewById<TextView>(R.id.plive_current_resolution_tv).text = when (info.resolution) {
            1 -> {
                "流畅"
            }

            2 -> {
                "标清"
            }

            3 -> {
                "高清"
            }

            7 -> {
                "超清"
            }

            else -> {
                ""
            }
        }
        // updateDefinBtn writes the same label again, so here it only adds the highlight.
        when (info.resolution) {
            1 -> {
                updateDefinBtn(1)
            }

            2 -> {
                updateDefinBtn(2)
            }

            3 -> {
                updateDefinBtn(3)
            }

            7 -> {
                updateDefinBtn(7)
            }

        }
    }

    /**
     * Enabled only when the camera is open and no screen share is running; for example, with the
     * camera open but sharing active, the entry is dimmed to 0.6 alpha and disabled.
     */
    private fun updateSwitchCameraIcon() {
        val enable = !pushContext.livePlayer.isScreenSharing && LiveConfigHolder.getLiveInfo2().isCameraOpen

        findViewById<ShapeLinearLayout>(R.id.plive_switch_camera_layout).setEnabledState(enable)

    }


    /**
     * The enabled state uses the same camera and sharing rule as camera flip, while the label and
     * icon follow the stored beauty flag independently, so a disabled entry can still read "美颜：开".
     */
    private fun updateBeautyIcon() {

        val enable = !pushContext.livePlayer.isScreenSharing && LiveConfigHolder.getLiveInfo2().isCameraOpen

        val beautyEnable = LiveConfigHolder.getLiveInfo2().beauty.isEnable

        findViewById<ShapeLinearLayout>(R.id.plive_open_beauty_layout).setEnabledState(enable)


        findViewById<TextView>(R.id.beauty_tv).text = "美颜：${if (beautyEnable) "开" else "关"}"
        findViewById<ImageView>(R.id.beauty_iv).imageResource =
            if (beautyEnable) R.mipmap.plive_beauty_icon else R.mipmap.plive_icon_un_start_beauty
    }

    /**
     * Also requires LiveConfigHolder.isEnabled(). When the entry is unavailable it shows the
     * neutral "镜像" label with the open icon, whatever the stored mirror flag is.
     */
    private fun updateMirrorIcon() {

        val enable =
            LiveConfigHolder.isEnabled() && !pushContext.livePlayer.isScreenSharing && LiveConfigHolder.getLiveInfo2().isCameraOpen
        val mirrorOpen = LiveConfigHolder.getLiveInfo2().isMirrorOpen

        findViewById<ShapeLinearLayout>(R.id.plive_switch_mirror_layout).setEnabledState(enable)

        if (enable) {
            if (mirrorOpen) {
                findViewById<TextView>(R.id.mirror_tv).text = "镜像：开"
                findViewById<ImageView>(R.id.mirror_iv).imageResource = R.mipmap.plive_mirror_icon_open
            } else {
                findViewById<TextView>(R.id.mirror_tv).text = "镜像：关"
                findViewById<ImageView>(R.id.mirror_iv).imageResource = R.mipmap.plive_mirror_icon_close
            }
        } else {
            findViewById<TextView>(R.id.mirror_tv).text = "镜像"
            findViewById<ImageView>(R.id.mirror_iv).imageResource = R.mipmap.plive_mirror_icon_open
        }

    }


    /**
     * Purely reflects the stored camera flag; the enabled state of the dependent entries is
     * handled by their own update methods.
     */
    private fun updateCameraIcon() {
        val cameraOpen = LiveConfigHolder.getLiveInfo2().isCameraOpen

        if (cameraOpen) {//打开
            findViewById<TextView>(R.id.plive_open_camera_layout_tv).text = "摄像头：开"
            findViewById<ImageView>(R.id.plive_open_camera_layout_iv)
                .imageResource = R.mipmap.plive_camera_open_icon
        } else {//关闭

            findViewById<TextView>(R.id.plive_open_camera_layout_tv).text = "摄像头：关"
            findViewById<ImageView>(R.id.plive_open_camera_layout_iv)
                .imageResource = R.mipmap.plive_camera_close_icon
        }
    }


    /**
     * The comment and microphone updaters below likewise only reflect stored flags and never
     * change the enabled state.
     */
    private fun updateCommentIcon() {
        val commentOpen = LiveConfigHolder.getLiveInfo2().isCommentOpen

        if (commentOpen) {//开
            findViewById<TextView>(R.id.commentTv).text = "评论：开"
            findViewById<ImageView>(R.id.commentIv).imageResource = R.mipmap.plive_comment_icon

        } else {//关
            findViewById<TextView>(R.id.commentTv).text = "评论：关"
            findViewById<ImageView>(R.id.commentIv).imageResource = R.mipmap.plive_icon_un_start_comment
        }
    }


    private fun updateMicIcon() {
        val micOpen = LiveConfigHolder.getLiveInfo2().isMicOpen

        if (micOpen) {//开
            findViewById<TextView>(R.id.plive_open_micro_layout_mic_tv).text = "麦克风：开"
            findViewById<ImageView>(R.id.plive_open_micro_layout_mic_iv)
                .imageResource = R.mipmap.plive_micro_icon

        } else {//关
            findViewById<TextView>(R.id.plive_open_micro_layout_mic_tv).text = "麦克风：关"
            findViewById<ImageView>(R.id.plive_open_micro_layout_mic_iv)
                .imageResource = R.mipmap.plive_icon_un_start_mic
        }
    }


    /**
     * Called from the voice-talk observer. It reapplies mutability from the manager's current
     * value, with null treated as not mutable, before drawing the on/off label.
     */
    private fun updateVoiceTalk(isEnabled: Boolean) {
        val isMutable = liveRemoteConfig.isVoiceTalkMutable.value ?: false
        updateVoiceTalkMutable(isMutable)
        if (isEnabled) {
            findViewById<TextView>(R.id.plive_open_voice_answer_tv).text = "语音发言：开"
            findViewById<ImageView>(R.id.plive_open_voice_answer_iv)
                .imageResource = R.mipmap.plive_vioce_answer_icon
        } else {
            findViewById<TextView>(R.id.plive_open_voice_answer_tv).text = "语音发言：关"
            findViewById<ImageView>(R.id.plive_open_voice_answer_iv)
                .imageResource = R.mipmap.plive_vioce_answer_close_icon
        }
    }

    /**
     * Non-mutable disables the entry and dims it to half-white text and 0.6 icon alpha; mutable
     * restores full white and alpha 1.
     */
    private fun updateVoiceTalkMutable(isMutable: Boolean) {

        //设置可操作性
        findViewById<ShapeLinearLayout>(R.id.plive_open_voice_layout).isEnabled = isMutable
        //设置颜色

        if (isMutable) {
            findViewById<TextView>(R.id.plive_open_voice_answer_tv).textColor =
                viewColor(R.color.white)
            findViewById<ImageView>(R.id.plive_open_voice_answer_iv).alpha = 1f
        } else {

            findViewById<TextView>(R.id.plive_open_voice_answer_tv)
                .textColor = viewColor(R.color.plive_white_half)
            findViewById<ImageView>(R.id.plive_open_voice_answer_iv).alpha = 0.6f
        }

    }

    /**
     * Same pattern as updateVoiceTalk, for the on-wall switch and its mutability flag.
     */
    private fun updateOnWall(isEnabled: Boolean) {
        val isMutable = liveRemoteConfig.isOnWallMutable.value ?: false
        updateOnWallMutable(isMutable)
        if (isEnabled) {
            findViewById<TextView>(R.id.plive_open_wall_tv).text = "上墙：开"
            findViewById<ImageView>(R.id.plive_open_wall_iv)
                .imageResource = R.mipmap.plive_on_wall_icon
        } else {
            findViewById<TextView>(R.id.plive_open_wall_tv).text = "上墙：关"
            findViewById<ImageView>(R.id.plive_open_wall_iv)
                .imageResource = R.mipmap.plive_close_wall_icon
        }
    }


    /**
     * Same enable and dim rules as updateVoiceTalkMutable, applied to the on-wall entry.
     */
    private fun updateOnWallMutable(isMutable: Boolean) {
        //设置可操作性
        findViewById<ShapeLinearLayout>(R.id.plive_open_wall_layout).isEnabled = isMutable
        //设置颜色

        if (isMutable) {
            findViewById<TextView>(R.id.plive_open_wall_tv).textColor = viewColor(R.color.white)
            findViewById<ImageView>(R.id.plive_open_wall_iv).alpha = 1f
        } else {

            findViewById<TextView>(R.id.plive_open_wall_tv).textColor =
                viewColor(R.color.plive_white_half)
            findViewById<ImageView>(R.id.plive_open_wall_iv).alpha = 0.6f
        }

    }


    /**
     * The first delivered value switches on the entry that setupMainPanel disabled. Note the
     * icons: "开" (forbidden) uses the close icon, and "关" uses the normal one.
     */
    private fun updateForbidTalk(isEnabled: Boolean) {

        findViewById<ShapeLinearLayout>(R.id.plive_open_student_layout).setEnabled(true)

        if (isEnabled) {
            findViewById<TextView>(R.id.plive_open_student_answer_tv).text = "学员禁言：开"
            findViewById<ImageView>(R.id.plive_open_student_answer_iv)
                .imageResource = R.mipmap.plive_student_answer_close_icon
        } else {
            findViewById<TextView>(R.id.plive_open_student_answer_tv).text = "学员禁言：关"
            findViewById<ImageView>(R.id.plive_open_student_answer_iv)
                .imageResource = R.mipmap.plive_student_answer_icon
        }
    }


    /**
     * Highlights one quality item with a white fill and blue text and resets the other three to
     * plive_black_00 fill and white text, then sets the matching label. For example, 3 highlights
     * 720P and shows "高清". A code other than 1, 2, 3 or 7 changes nothing.
     */
    private fun updateDefinBtn(defin: Int) {
        when (defin) {
            1 -> {
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).setSolidColor(
                    viewColor(
                        R.color.white
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).textColor = viewColor(
                    R.color.blue
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).textColor =
                    viewColor(
                        R.color.white
                    )

                findViewById<TextView>(R.id.plive_current_resolution_tv).text = "流畅"
            }

            2 -> {
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).setSolidColor(
                    viewColor(
                        R.color.white
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).textColor = viewColor(
                    R.color.blue
                )

                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).textColor =
                    viewColor(
                        R.color.white
                    )

                findViewById<TextView>(R.id.plive_current_resolution_tv).text = "标清"


            }

            3 -> {
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).setSolidColor(
                    viewColor(
                        R.color.white
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).textColor = viewColor(
                    R.color.blue
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).textColor =
                    viewColor(
                        R.color.white
                    )

                findViewById<TextView>(R.id.plive_current_resolution_tv).text = "高清"

            }

            7 -> {
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_360p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_480p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).setSolidColor(
                    viewColor(
                        R.color.plive_black_00
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_720p_item).textColor =
                    viewColor(
                        R.color.white
                    )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).setSolidColor(
                    viewColor(
                        R.color.white
                    )
                )
                findViewById<ShapeTextView>(R.id.plive_resolution_1080p_item).textColor = viewColor(
                    R.color.blue
                )
                findViewById<TextView>(R.id.plive_current_resolution_tv).text = "超清"

            }

        }
    }


    // ---------- 美颜 相关相关设置
    private fun setBeautyValue(
        isEnable: Boolean = LiveConfigHolder.getLiveInfo2().beauty.isEnable,
        style: Int = LiveConfigHolder.getLiveInfo2().beauty.style,
        beautyValue: Int = LiveConfigHolder.getLiveInfo2().beauty.beautyValue,
        whiteningValue: Int = LiveConfigHolder.getLiveInfo2().beauty.whiteningValue,
        ruddyValue: Int = LiveConfigHolder.getLiveInfo2().beauty.ruddyValue,
    ) {
        // Each argument defaults to the stored value, so a caller names only what changes; for
        // example, setBeautyValue(whiteningValue = 40) keeps the stored switch, style, smoothing
        // and ruddiness and replaces only whitening.
        val newBeauty =
            BeautyConfig(isEnable, style, beautyValue, whiteningValue, ruddyValue)

        // Stored before any redraw, because every update method below reads back from
        // LiveConfigHolder rather than from these arguments.
        LiveConfigHolder.updateBeauty(newBeauty)


        // Refreshes both the main-grid beauty entry and the panel itself, so both views agree
        // after any change.
        updateBeautyIcon()
        updateBeautyEnabled()
        updateBeautyStyle()
        updateBeautySeekBar()
        // Reported on every change, including each user slider step, so the host receives repeated
        // MenuType.Beauty calls during a drag.
        call(MenuType.Beauty)
    }


    /**
     * Turning beauty off disables the settings block, the reset row, every style button and all
     * three sliders. It also dims and desaturates the settings block.
     */
    private fun updateBeautyEnabled(
        isEnabled: Boolean = LiveConfigHolder.getLiveInfo2().beauty.isEnable
    ) {

        findViewById<LinearLayout>(R.id.plive_beauty_setting_layout).setEnabledState(isEnabled)
        // Adds a grey-out on top of the alpha change from setEnabledState.
        findViewById<LinearLayout>(R.id.plive_beauty_setting_layout).setEnabledStateColor(isEnabled)

        findViewById<LinearLayout>(R.id.plive_beauty_reset_layout).setEnabledState(isEnabled)

        (0 until findViewById<RadioGroup>(R.id.plive_beauty_style_group).childCount).map {
            findViewById<RadioGroup>(R.id.plive_beauty_style_group).getChildAt(
                it
            )
        }
            .forEach {
                // Applied to every child of the group, whether or not it is a RadioButton.
                it.isEnabled = isEnabled
            }

        findViewById<SeekBar>(R.id.plive_white_seek_bar).isEnabled = isEnabled

        findViewById<SeekBar>(R.id.plive_buffing_seek_bar).isEnabled = isEnabled

        findViewById<SeekBar>(R.id.plive_red_seek_bar).isEnabled = isEnabled
    }


    /**
     * Writes stored values into the sliders and their number labels. These programmatic progress
     * changes arrive with fromUser false and are ignored by doOnProgressChanged, so they do not
     * call setBeautyValue again.
     */
    private fun updateBeautySeekBar(
        whiteningValue: Int = LiveConfigHolder.getLiveInfo2().beauty.whiteningValue,
        beautyValue: Int = LiveConfigHolder.getLiveInfo2().beauty.beautyValue,
        ruddyValue: Int = LiveConfigHolder.getLiveInfo2().beauty.ruddyValue,
    ) {

        //美白
        findViewById<SeekBar>(R.id.plive_white_seek_bar).progress = whiteningValue
        findViewById<TextView>(R.id.plive_white_seek_num).text = whiteningValue.toString()
        //磨皮
        findViewById<SeekBar>(R.id.plive_buffing_seek_bar).progress = beautyValue
        findViewById<TextView>(R.id.plive_buffing_seek_num).text = beautyValue.toString()
        //红润
        findViewById<SeekBar>(R.id.plive_red_seek_bar).progress = ruddyValue
        findViewById<TextView>(R.id.plive_red_seek_num).text = ruddyValue.toString()
    }

    /**
     * Checks the RadioButton whose position equals the style. Children that are not RadioButtons
     * are skipped. An out-of-range style checks nothing and leaves the previous selection in
     * place.
     */
    private fun updateBeautyStyle(style: Int = LiveConfigHolder.getLiveInfo2().beauty.style) {
        val styleGroup = findViewById<RadioGroup>(R.id.plive_beauty_style_group)
        (0 until styleGroup.childCount).map {
            styleGroup.getChildAt(it)
        }
            .forEachIndexed { index, view ->
                if (style == index) {
                    (view as? RadioButton)?.isChecked = true
                }
            }
    }

    /**
     * Shared disabled look: disabled views drop to 0.6 alpha, enabled ones return to full opacity.
     */
    private fun View.setEnabledState(isEnabled: Boolean) {
        this.isEnabled = isEnabled

        this.alpha = if (isEnabled) 1f else 0.6f
    }


    //本页面单独使用
    private fun View.setEnabledStateColor(isEnabled: Boolean) {
        // 创建一个饱和度矩阵
        val paint = Paint()
        // Saturation 0 turns the layer grey and 1 leaves its colours unchanged. The filter is
        // applied through the paint of a hardware layer, so it covers the view and all its
        // children.
        val matrix = ColorMatrix()
        matrix.setSaturation(if (isEnabled) 1f else 0f)  // 0f 变灰，1f 恢复

        // 设置颜色过滤器
        paint.colorFilter = ColorMatrixColorFilter(matrix)

        // 需要使用硬件加速层渲染
        setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }


    /**
     * Wraps SeekBar's listener so only the progress callback is exposed; the touch start and stop
     * callbacks are left empty.
     */
    private fun SeekBar.doOnProgressChanged(action: (progress: Int) -> Unit) {
        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                //用户触发
                if (fromUser) {
                    // Only user drags pass through. Without this check, the progress set in
                    // updateBeautySeekBar would call setBeautyValue, which sets the progress again
                    // and loops.
                    action(progress)
                }
            }
        })
    }


}
