package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.ChatAtDataController
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.LivingRoomLogController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr

import app.torvotra.live.board.BigClassSettings
import app.torvotra.switchmap.auth.BoardSettings

/**
 * Action form of the activity's setup, run by calling the instance. Each listener below receives
 * this action rather than the activity.
 */
class LiveClassOnCreateAction(private val activity: LiveClassActivity) : () -> Unit {
    override fun invoke() {
        // These resets run before any controller observes, so every controller wired below starts
        // from reset board info and class settings.
        BoardSettings.resetBoardInfo()
        BigClassSettings.resetSettings()
        LivingRoomLogController.observe(activity)

        // IM is observed early because the IM instance is later handed to the base service, remote
        // share, send-message, chat, member and broadcast controllers.
        activity.getMLiveIM().observe(activity)
        //MP3
        activity.getMMediaMp3Controller()
            .observe(
                activity,
                activity.findViewById(R.id.mp3Layout),
                activity.findViewById(R.id.right_mp3),
                activity.findViewById(R.id.right_mp3_playingbg),
                activity.findViewById(R.id.animation_view_audio),
                activity.getMLiveBoard()
            )
        //LiveBoard
        activity.getMLiveBoard().setUseZoomTool(ZoomChangedListener(activity.getMLiveBoard(), this))
        activity.getMLiveBoard().setHideMenu(HideMenuListener(this))
        activity.getMLiveBoard().setShowPenIcon(ToggleRightPaintListener(this))

        // The board receives the picture manager and MP3 controller before the picture manager's
        // own observe call runs further down.
        activity.getMLiveBoard().observe(
            activity,
            activity.getMPictureManagerController(),
            activity.getMMediaMp3Controller(),
            activity.findViewById(R.id.rl_left_opt)
        )
        //工具
        activity.getMLiveToolsView().observe(
            activity,
            activity.findViewById(R.id.toolBoxLayout),
            activity.findViewById(R.id.coursewareLayout),
            activity.getMPenSetMgr(),
            activity.getMLiveBoard()
        )
        // Registered after observe so the tools view already holds its layouts and the board when
        // callbacks can fire.
        activity.getMLiveToolsView().setOnToolsListener(ToolsListener(this))

        //设置
        activity.getMSettingMgr().observe(
            activity,
            activity.findViewById(R.id.torvotraSettingLayout)
        )

        //图片管理
        activity.getMPictureManagerController().observe(activity, activity.getMLiveStateMonitor())

        //视频区域缩放
        activity.getMCustVideoZoomAreaMgr()
            .observe(
                activity,
                activity.getMLiveBoard(),
                activity.findViewById(R.id.ll_video),
                activity.findViewById(R.id.boardLayout)
            )
        // Takes the zoom-area manager observed just above, so the manager's observe must stay
        // first.
        activity.getMCustVideoZoomAreaController().observe(
            activity,
            activity.findViewById(R.id.ll_video),
            activity.getMCustVideoZoomAreaMgr()
        )
        //app层控制类
        activity.getMControll().observe(activity)

        // Given the three background image views of the whole screen, title bar and video region.
        activity.getMLivingStyleController().observe(activity,
            activity.getMLiveBoard(),
            activity.findViewById(R.id.wholeBgIv),
            activity.findViewById(R.id.titleBarBgIv),
            activity.findViewById(R.id.videoRegionBgIv)
        )

        //画笔设置
        activity.getMPenSetMgr().observe(
            activity,
            activity.findViewById(R.id.torvotraPenSetLayout),
            activity.getMLiveBoard(),
            activity.getMPictureManagerController(),
            activity.getMLiveToolsView()
        )
        // Set only after the pen settings manager has observed its layout and the board.
        activity.getMPenSetMgr().setFewerTools(FewerToolsListener(this))
        //视屏背景展示
        activity.getMLiveStateMonitor().observe(activity, VideoBackgroundListener(this))

        //倒计时
        activity.getMTimer().observe(activity.findViewById(R.id.timerLL))

        //直播
        activity.getMLiveVideo().observe(
            activity,
            activity.findViewById(R.id.videoLayout),
            activity.findViewById(R.id.vzl),
            activity.findViewById(R.id.share_screen),
            activity.getMCustVideoZoomAreaController(),
            activity.getMControll(), activity.getMDebugController()
        )
        // Attached after the video observe call so the view is not part of that setup.
        activity.getMLiveVideo().setNetDescView(activity.findViewById(R.id.net_desc_tv))

        //loadingView
        activity.getMLoadingView().observe(
            activity.findViewById(R.id.loadingLayout),
            activity.findViewById(R.id.boardLoadingLayout),
            activity.findViewById(R.id.torvotra_control_layout),
            activity.getMTimer(),
            ServiceReadyCheck(this),
            ReloadAction(this),
            OpenClassAction(this),
            StateErrorAction(this),
            ContentAction(this)
        )
        //消息列表初始化
        MemberDataController.observe(activity)
        // Shared singleton controllers, tied to this activity through observe.
        ChatDataController.observe(activity)
        ChatAtDataController.observe(activity)
        //基础管理器
        activity.getMBaseServiceController().observe(
            activity, activity.getMLiveIM(), activity.getMLiveBoard(),
            activity.getMLiveVideo(), activity.getMLoadingView(), activity.getMCustVideoZoomAreaMgr()
        )

        // Uses the same remote_region_stv view that IMBroadcastController observes below.
        activity.getMRemoteShareScreenController().observe(
            activity,
            activity.getMLiveIM(),
            activity.findViewById(R.id.remote_region_layout),
            activity.findViewById(R.id.remote_region_stv)
        )

        activity.getMLiveIMSendMessageController().observe(activity, activity.getMLiveIM())
        //聊天控制器
        activity.getMLiveToast().observe(activity, activity.getMLoadingView())
        // The toast was observed one step earlier because the chat and member views both receive
        // it.
        activity.getMLiveChatView().observe(
            activity,
            activity.findViewById(R.id.chatLayout),
            activity.getMLiveIM(),
            activity.getMLiveToast(),
            activity.getMPictureManagerController()
        )
        activity.getMLiveChatView().setMsgView(activity.findViewById(R.id.right_chat_mv))
        //成员列表
        activity.getMLiveMemberView().observe(
            activity,
            activity.findViewById(R.id.memberLayout),
            activity.getMLiveIM(),
            activity.getMLiveToast()
        )
        //举手
        activity.getMLiveRaiseHandView().observe(
            activity,
            activity.findViewById(R.id.handLayout),
            activity.findViewById(R.id.right_hand_mv),
            activity.findViewById(R.id.right_hand_iv)
        )
        //PPT管理器
        activity.getMPPTManagerNew().setToast(activity.getMLiveToast())
        //白板管理器
        activity.getMBoardManager().setToast(activity.getMLiveToast())
        //初始化视频区域的数据
        RegionDataMgr.observe(activity)
        //监听broadcast广播的改变
        IMBroadcastController.observe(
            activity,
            activity.findViewById(R.id.remote_region_stv),
            activity.getMLiveIM()
        )

        //收尾
        activity.getMDelayEndClassController().observe(activity)

        // Called last so it runs only after every controller above has been wired.
        activity.finishInit()
    }
}
