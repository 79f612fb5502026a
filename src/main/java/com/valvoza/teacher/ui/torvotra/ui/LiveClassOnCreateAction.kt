/*
 * Sets up a live-class screen when invoked. It first resets two shared settings objects and binds
 * a logging controller. It then calls observe, bind or setupToast on each component the activity
 * holds, passing in views found by id and the other components each one depends on. Many
 * components are handed to others as arguments, so the call order decides which receivers get a
 * component that has already been set up. Callback objects built from this action are assigned to
 * board, tools and pen hooks, and are also passed to the loading view. The sequence ends by
 * calling finishInit on the activity.
 */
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
 * The class implements a no-argument function type, so the activity can run the whole setup
 * through a plain invoke call. The activity is a public val, so callback objects given this action
 * can reach it.
 */
class LiveClassOnCreateAction(val activity: LiveClassActivity) : () -> Unit {
    override fun invoke() {
        // Both settings objects are reset before any component below is observed.
        BoardSettings.resetBoardInfo()
        BigClassSettings.resetSettings()
        LivingRoomLogController.bind(activity)

        activity.mLiveIM.observe(activity)
        //MP3
        activity.mMediaMp3Controller
            .observe(
                activity,
                activity.findViewById(R.id.mp3Layout),
                activity.findViewById(R.id.right_mp3),
                activity.findViewById(R.id.right_mp3_playingbg),
                activity.findViewById(R.id.animation_view_audio),
                activity.mLiveBoard
            )
        //LiveBoard
        activity.mLiveBoard.useZoomTool = ZoomChangedHandler(activity.mLiveBoard, activity)
        // Each hook here gets a callback object built from this action rather than from the
        // activity. Only the zoom handler is given the board and the activity directly.
        activity.mLiveBoard.hideMenu = ClosePopups(this)
        activity.mLiveBoard.showPenIcon = RightPaintToggle(this)

        // The board is observed after its hooks are assigned. It receives the MP3 controller,
        // which was observed above, and the picture manager, whose own observe call comes later.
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
        // The tools listener is set after the tools view is observed.
        activity.mLiveToolsView.setOnToolsListener(SelectRightToolsMenu(this))

        //设置
        activity.mSettingMgr.observe(
            activity,
            activity.findViewById(R.id.torvotraSettingLayout)
        )

        //图片管理
        activity.mPictureManagerController.observe(activity)

        //视频区域缩放
        activity.mCustVideoZoomAreaMgr
            .observe(
                activity,
                activity.mLiveBoard,
                activity.findViewById(R.id.ll_video),
                activity.findViewById(R.id.boardLayout)
            )
        // This controller takes the zoom area manager as an argument, so it is observed right
        // after the manager. Both receive the same ll_video view.
        activity.mCustVideoZoomAreaController.observe(
            activity,
            activity.findViewById(R.id.ll_video),
            activity.mCustVideoZoomAreaMgr
        )
        //app层控制类
        activity.mControll.observe(activity)

        activity.mLivingStyleController.observe(activity,
            activity.mLiveBoard,
            activity.findViewById(R.id.wholeBgIv),
            activity.findViewById(R.id.titleBarBgIv),
            activity.findViewById(R.id.videoRegionBgIv)
        )

        //画笔设置
        activity.mPenSetMgr.observe(
            activity,
            activity.findViewById(R.id.torvotraPenSetLayout),
            activity.mLiveBoard,
            activity.mPictureManagerController,
            activity.mLiveToolsView
        )
        // The fewerTools hook is assigned only after the pen settings manager has been observed.
        activity.mPenSetMgr.fewerTools = RightToolsMenuSelector(this)
        //视屏背景展示
        activity.mLiveStateMonitor.observe(activity, VideoBackgroundSetter(this))

        //倒计时
        activity.mTimer.observe(activity.findViewById(R.id.timerLL))

        //直播
        activity.mLiveVideo.observe(
            activity,
            activity.findViewById(R.id.videoLayout),
            activity.findViewById(R.id.vzl),
            activity.findViewById(R.id.share_screen),
            activity.mCustVideoZoomAreaController,
            activity.mControll, activity.mDebugController
        )
        // The network description view is set after observe has been called on the live video
        // component.
        activity.mLiveVideo.setNetDescView(activity.findViewById(R.id.net_desc_tv))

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
            ClosePopups(this)
        )
        //消息列表初始化
        MemberDataController.observe(activity)
        // The member, chat and at-chat data controllers are called on their type names with only
        // the activity, unlike the activity-held components around them.
        ChatDataController.observe(activity)
        ChatAtDataController.observe(activity)
        //基础管理器
        activity.mBaseServiceController.observe(
            activity, activity.mLiveIM, activity.mLiveBoard,
            activity.mLiveVideo, activity.mLoadingView, activity.mCustVideoZoomAreaMgr
        )

        // The remote_region_stv view is also passed to IMBroadcastController further down, so two
        // controllers receive the same view.
        activity.mRemoteShareScreenController.observe(
            activity,
            activity.mLiveIM,
            activity.findViewById(R.id.remote_region_layout),
            activity.findViewById(R.id.remote_region_stv)
        )

        activity.mLiveIMSendMessageController.bind(activity, activity.mLiveIM)
        //聊天控制器
        activity.mLiveToast.observe(activity, activity.mLoadingView)
        // The toast component was observed just above with the loading view. That happens before
        // the chat, member, PPT and board components receive it.
        activity.mLiveChatView.observe(
            activity,
            activity.findViewById(R.id.chatLayout),
            activity.mLiveIM,
            activity.mLiveToast,
            activity.mPictureManagerController
        )
        // The message view is set only after the chat view is observed.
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

        // This is the last call, made after every component has been observed, bound or given its
        // toast.
        activity.finishInit()
    }
}
