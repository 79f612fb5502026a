package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.ChatAtDataController
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.student.ui.bigclass.manager.LivingRoomLogController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr

import app.torvotra.live.board.BigClassSettings
import app.torvotra.switchmap.auth.BoardSettings

/**
 * Action form of the activity's setup, run by calling the instance. Each listener below receives
 * this action rather than the activity.
 */
class LiveClassOnCreateAction(val activity: LiveClassActivity) : () -> Unit {
    override fun invoke() {
        // These resets run before any controller observes, so every controller wired below starts
        // from reset board info and class settings.
        BoardSettings.resetBoardInfo()
        BigClassSettings.resetSettings()
        LivingRoomLogController.bind(activity)

        // IM is observed early because the IM instance is later handed to the base service, remote
        // share, send-message, chat, member and broadcast controllers.
        activity.mLiveIM.observe(activity)
        //MP3
        //[tvideo] activity.mMediaMp3Controller
            //[tvideo] .observe(
                //[tvideo] activity,
                //[tvideo] activity.findViewById(R.id.mp3Layout),
                //[tvideo] activity.findViewById(R.id.right_mp3),
                //[tvideo] activity.findViewById(R.id.right_mp3_playingbg),
                //[tvideo] activity.findViewById(R.id.animation_view_audio),
                //[tvideo] activity.mLiveBoard
            //[tvideo] )
        //LiveBoard
        activity.mLiveBoard.useZoomTool = ZoomChangedHandler(activity.mLiveBoard, activity)
        //[ttools] activity.mLiveBoard.hideMenu = ClosePopups(this)
        //[ttools] activity.mLiveBoard.showPenIcon = RightPaintToggle(this)

        // The board receives the picture manager and MP3 controller before the picture manager's
        // own observe call runs further down.
        activity.mLiveBoard.observe(
            activity,
            activity.mPictureManagerController,
            activity.mMediaMp3Controller,
            activity.findViewById(R.id.rl_left_opt)
        )
        //工具
        activity.mLiveToolsView.observe(
            activity,
            activity.findViewById(R.id.toolBoxLayout),
            activity.findViewById(R.id.coursewareLayout),
            activity.mPenSetMgr,
            activity.mLiveBoard
        )
        // Registered after observe so the tools view already holds its layouts and the board when
        // callbacks can fire.
        //[ttools] activity.mLiveToolsView.setOnToolsListener(ToolsListener(this))

        //设置
        //[tvideo] activity.mSettingMgr.observe(
            //[tvideo] activity,
            //[tvideo] activity.findViewById(R.id.torvotraSettingLayout)
        //[tvideo] )

        //图片管理
        activity.mPictureManagerController.observe(activity)

        //视频区域缩放
        //[tvideo] activity.mCustVideoZoomAreaMgr
            //[tvideo] .observe(
                //[tvideo] activity,
                //[tvideo] activity.mLiveBoard,
                //[tvideo] activity.findViewById(R.id.ll_video),
                //[tvideo] activity.findViewById(R.id.boardLayout)
            //[tvideo] )
        // Takes the zoom-area manager observed just above, so the manager's observe must stay
        // first.
        //[tvideo] activity.mCustVideoZoomAreaController.observe(
            //[tvideo] activity,
            //[tvideo] activity.findViewById(R.id.ll_video),
            //[tvideo] activity.mCustVideoZoomAreaMgr
        //[tvideo] )
        //app层控制类
        activity.mControll.observe(activity)

        // Given the three background image views of the whole screen, title bar and video region.
        activity.mLivingStyleController.observe(activity,
            activity.mLiveBoard,
            activity.findViewById(R.id.wholeBgIv),
            activity.findViewById(R.id.titleBarBgIv),
            activity.findViewById(R.id.videoRegionBgIv)
        )

        //画笔设置
        //[tvideo] activity.mPenSetMgr.observe(
            //[tvideo] activity,
            //[tvideo] activity.findViewById(R.id.torvotraPenSetLayout),
            //[tvideo] activity.mLiveBoard,
            //[tvideo] activity.mPictureManagerController,
            //[tvideo] activity.mLiveToolsView
        //[tvideo] )
        // Set only after the pen settings manager has observed its layout and the board.
        //[tvideo] activity.mPenSetMgr.fewerTools = RightToolsMenuSelector(this)
        //视屏背景展示
        activity.mLiveStateMonitor.observe(activity, VideoBackgroundSetter(this))

        //倒计时
        activity.mTimer.observe(activity.findViewById(R.id.timerLL))

        //直播
        //[tvideo] activity.mLiveVideo.observe(
            //[tvideo] activity,
            //[tvideo] activity.findViewById(R.id.videoLayout),
            //[tvideo] activity.findViewById(R.id.vzl),
            //[tvideo] activity.findViewById(R.id.share_screen),
            //[tvideo] activity.mCustVideoZoomAreaController,
            //[tvideo] activity.mControll, activity.mDebugController
        //[tvideo] )
        activity.mLiveVideo.observe(activity.findViewById(R.id.videoLayout)) //[tvideo] until the form above
        // Attached after the video observe call so the view is not part of that setup.
        //[tvideo] activity.mLiveVideo.setNetDescView(activity.findViewById(R.id.net_desc_tv))

        //loadingView
        activity.mLoadingView.observe(
            activity.findViewById(R.id.loadingLayout),
            activity.findViewById(R.id.boardLoadingLayout),
            activity.findViewById(R.id.torvotra_control_layout),
            activity.mTimer,
            BaseServiceReadyCheck(this),
            FinishActivity(this),
            OpenClassAction(this),
            ShowLoadingAndLoad(this),
            MonitorEmptyAction //[ttools] ClosePopups(this)
        )
        //消息列表初始化
        MemberDataController.observe(activity)
        // Shared singleton controllers, tied to this activity through observe.
        ChatDataController.observe(activity)
        ChatAtDataController.observe(activity)
        //基础管理器
        activity.mBaseServiceController.observe(
            activity, activity.mLiveIM, activity.mLiveBoard,
            activity.mLiveVideo, activity.mLoadingView, activity.mCustVideoZoomAreaMgr
        )

        // Uses the same remote_region_stv view that IMBroadcastController observes below.
        //[trecv] activity.mRemoteShareScreenController.observe(
            //[trecv] activity,
            //[trecv] activity.mLiveIM,
            //[trecv] activity.findViewById(R.id.remote_region_layout),
            //[trecv] activity.findViewById(R.id.remote_region_stv)
        //[trecv] )

        activity.mLiveIMSendMessageController.bind(activity, activity.mLiveIM)
        //聊天控制器
        activity.mLiveToast.observe(activity, activity.mLoadingView)
        // The toast was observed one step earlier because the chat and member views both receive
        // it.
        activity.mLiveChatView.observe(
            activity,
            activity.findViewById(R.id.chatLayout),
            activity.mLiveIM,
            activity.mLiveToast,
            activity.mPictureManagerController
        )
        activity.mLiveChatView.setMsgView(activity.findViewById(R.id.right_chat_mv))
        //成员列表
        activity.mLiveMemberView.observe(
            activity,
            activity.findViewById(R.id.memberLayout),
            activity.mLiveIM,
            activity.mLiveToast
        )
        //举手
        activity.mLiveRaiseHandView.observe(
            activity,
            activity.findViewById(R.id.handLayout),
            activity.findViewById(R.id.right_hand_mv),
            activity.findViewById(R.id.right_hand_iv)
        )
        //PPT管理器
        activity.mPPTManagerNew.setupToast(activity.mLiveToast)
        //白板管理器
        activity.mBoardManager.setupToast(activity.mLiveToast)
        //初始化视频区域的数据
        RegionDataMgr.observe(activity)
        //监听broadcast广播的改变
        IMBroadcastController.observe(
            activity,
            activity.findViewById(R.id.remote_region_stv),
            activity.mLiveIM
        )

        //收尾
        activity.mDelayEndClassController.observe(activity)

        // Called last so it runs only after every controller above has been wired.
        activity.finishInit()
    }
}
