/*
 * Builds the settings panel of a live-meeting dialog and connects each entry in it to meeting
 * features. initData first wires the teacher-list and prize click actions. It then binds the
 * device switches, the clear-screen badge and the interaction switches to views inside
 * config_panel, using the liveContext and dialogHost inherited from the base dialog. The last step
 * is posted until after layout: it hides the host-only or guest-only entries and then pads each
 * grid panel with blank views.
 */
package com.valvoza.teacher.ui.galmenix.common.config

import app.galmenix.scene.clearScreen

import app.ext2.onClick
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.LiveData
import app.ext2.disable
import app.ext2.toastText
import ui.getInteger
import prize.dialog.PrizeDialogLauncher
import app.live.meeting.components.isHost
import app.live.meeting.components.meetingController
import app.live.meeting.components.myselfJoinLiveController
import app.galmenix.meeting.teacherlist.MeetingTeacherListLauncher
import app.ext2.hide
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveConfigFactory
import com.valvoza.teacher.ui.galmenix.common.controllers.SwitchBadgeController
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import com.valvoza.teacher.ui.galmenix.common.interaction.InteractionConfigFactory

class GalmeNixConfigFragment : GalmeNixDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.galmenix_config_panel
    }

    /**
     * The order matters. The click handlers and bindings run at once. The configs block only runs
     * later through View.post, so it sees views that are already bound.
     */
    override fun initData() {
        super.initData()
        // bind views

        initView()

        val configPanelLive = requireView().findViewById<LinearLayout>(R.id.config_panel)
        bindLiveConfigs(configPanelLive)
        val configClearScreen =
            requireView().findViewById<LinearLayout>(R.id.config_panel).findViewById<ShapeTextView>(R.id.config_clear_screen)
        bindClearScreen(configClearScreen)
        val configPanelInteraction = requireView().findViewById<LinearLayout>(R.id.config_panel)
        bindInteractionConfigs(configPanelInteraction)
        // bind table view layout
        configs {
            // 只有主持人有的
            hostOnlyConfigs(
                requireView().findViewById<ShapeTextView>(R.id.config_video_quality),
                requireView().findViewById<ShapeTextView>(R.id.config_screen_sharing)
            )

            // 只有观众有的
            guestOnlyConfigs(
                requireView().findViewById<ShapeTextView>(R.id.config_teacher_list),
            )
        }
    }

    private fun initView() {
        onClick(requireView().findViewById<ShapeTextView>(R.id.config_teacher_list)) {
            runConfigAction(f = { MeetingTeacherListLauncher.showTeacherList(activity) })
        }

        // 奖励事件监听
        onClick(requireView().findViewById<ShapeTextView>(R.id.config_prize)) {
            runConfigAction(f = { PrizeDialogLauncher.show(liveContext) })
        }
    }

    private fun bindClearScreen(badgeView: TextView) {
        val clearComponent = liveContext.clearScreen
        if (clearComponent == null) {
            badgeView.disable()
        } else {
            // Icons and labels are fixed here, and the badge follows clearScreenState. The click
            // reads liveContext.clearScreen again instead of using clearComponent, so a component
            // that is null at click time does nothing.
            SwitchBadgeController(
                badgeView,
                R.mipmap.galmenix_ic_clear_screen_open,
                R.mipmap.galmenix_ic_clear_screen_close,
                "清屏",
                "清屏",
                this,
                clearComponent.clearScreenState,
                onClick = {
                    val clearScreenComponent = liveContext.clearScreen
                    if (clearScreenComponent != null) {
                        runConfigAction(
                            f = {
                                clearScreenComponent.switchClearScreen()
                            }
                        )
                    }
                },
            )
        }
    }

    /**
     * Camera and mic take an enable state. The other entries only take the onDisabled callback or
     * nothing at all.
     */
    private fun bindLiveConfigs(panel: View) {
        val joinLiveState: LiveData<Boolean> = liveContext.myselfJoinLiveController().onStageState
        // 非主持人未连麦不能使用连麦外设
        val validator = if (liveContext.isHost()) null else joinLiveState
        // The state is read when the callback runs, not when it is built. The toast only shows for
        // a non-host whose stage state is not true; for the host, a disabled tap is silent.
        val onDisabled = {
            if (!liveContext.isHost() && liveContext.myselfJoinLiveController().onStageState.value != true) {
                toastText("连麦后才能更改设置")
            }
        }
        panel.run {
            LiveConfigFactory(liveContext).run {
                cameraSwitch(
                    findViewById<ShapeTextView>(R.id.config_camera),
                    enableState = validator, onDisabled = onDisabled,
                ) { liveContext.meetingController().setDeviceState(isOpen = it) }
                // Facing and mirror get no enableState, so they are not gated by stage state here.
                cameraFacingSwitch(
                    findViewById<ShapeTextView>(R.id.config_camera_facing),
                    onDisabled = onDisabled,
                )
                cameraMirrorSwitch(
                    findViewById<ShapeTextView>(R.id.config_camera_mirror),
                    onDisabled = onDisabled,
                )
                micSwitch(
                    findViewById<ShapeTextView>(R.id.config_mic),
                    enableState = validator, onDisabled = onDisabled,
                ) { liveContext.meetingController().setDeviceState(isOpenAudio = it) }

                // Beauty and video quality also use dialogHost.
                beautySetup(
                    findViewById<ShapeTextView>(R.id.config_beauty), dialogHost,
                    onDisabled,
                )
                videoQualitySetup(
                    findViewById<ShapeTextView>(R.id.config_video_quality), dialogHost,
                    onDisabled,
                )
                // Screen sharing gets neither a dialog host nor an onDisabled callback.
                screenSharing(
                    findViewById<ShapeTextView>(R.id.config_screen_sharing),
                )
            }
        }
    }

    /**
     * Only the student-list entry receives dialogHost.
     */
    private fun bindInteractionConfigs(panel: View) {
        val factory = InteractionConfigFactory(liveContext)

        factory.forbidTalkSwitch(panel.findViewById(R.id.config_forbid_talk))
        factory.voiceTalkSwitch(panel.findViewById(R.id.config_voice_talk))
        factory.onWallSwitch(panel.findViewById(R.id.config_on_wall))
        // The student list entry uses dialogHost, unlike the three switches above it.
        factory.forbidTalkListManage(panel.findViewById(R.id.config_student_list), dialogHost)
    }

    /**
     * The views are hidden first and the grids are padded second, both inside the same posted
     * block after the view is laid out.
     */
    private fun configs(configure: () -> Unit) {
        requireView().post {
            configure.invoke()
            val countInRow = getInteger(R.integer.galmenix_config_column_count)
            fillConfigPanels(
                countInRow,
                requireView().findViewById(R.id.config_panel_live),
                requireView().findViewById(R.id.config_panel_interaction)
            )
        }
    }

    /**
     * Padding only happens when a panel has fewer children than one row. With countInRow 4: 3
     * children give 1 filler, 4 children give 0 and are skipped, 6 children give -2 and are
     * skipped, and 0 children give 4, which is outside 1 until 4 and is also skipped.
     */
    private fun fillConfigPanels(countInRow: Int, vararg panel: GridLayout) {
        panel.forEach {
            val column = countInRow - it.childCount
            if (column !in 1 until countInRow) {
                // 不填充
                return@forEach
            }
            // the first child laid out by the grid gives the params for the filler views
            var layoutParams: GridLayout.LayoutParams? = null
            // The scan takes the first child whose params are GridLayout.LayoutParams. The fillers
            // then size and place themselves like that child.
            for (index in 0 until it.childCount) {
                val childParams = it.getChildAt(index)?.layoutParams
                if (childParams is GridLayout.LayoutParams) {
                    layoutParams = childParams
                    break
                }
            }
            // If no child has grid params, the panel is left unpadded.
            if (layoutParams != null) {
                repeat(column) { _ ->
                    it.addView(
                        View(it.context),
                        GridLayout.LayoutParams(layoutParams)
                    )
                }
            }
        }
    }

    /**
     * A false expr leaves every view as it was; nothing is ever shown again here.
     */
    private fun removeConfigs(expr: Boolean, vararg v: View) {
        v.forEach {
            if (expr) {
                it.hide()
            }
        }
    }

    /**
     * The views are hidden for everyone except the host.
     */
    private fun hostOnlyConfigs(vararg v: View) {
        removeConfigs(!liveContext.isHost(), *v)
    }

    /**
     * The views are hidden only for the host.
     */
    private fun guestOnlyConfigs(vararg v: View) {
        removeConfigs(liveContext.isHost(), *v)
    }

    /**
     * The views are hidden no matter the role.
     */
    private fun hiddenConfigs(vararg v: View) {
        removeConfigs(true, *v)
    }
}
