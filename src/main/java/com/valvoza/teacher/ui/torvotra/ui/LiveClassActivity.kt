package com.valvoza.teacher.ui.torvotra.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import randompicker.PickerAction
import randompicker.RandomPickerMessage
import randompicker.toCandidate
import responder.ResponderController
import app.bigclass.reward.ranking.RewardRankingController
import app.bigclass.room2.RoomInfo
import app.ext2.argument
import app.ext2.onClick
import app.ext2.toastText
import app.json.createGson
import app.json.toBeanOrNull
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.teacher.ui.torvotra.im.message.AtRefMessageToken
import com.valvoza.teacher.ui.torvotra.manager.LivingRoomDebugController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.presenter.OpenClassRecordPresenter
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.valvoza.teacher.ui.torvotra.widgets.reward.RewardController
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser.MessageType
import com.valvoza.teacher.ui.torvotra.widgets.choice.ChoiceQuestionWidgetController
import com.valvoza.teacher.ui.torvotra.widgets.picker.RandomPickerPresenter
import com.valvoza.teacher.ui.torvotra.widgets.picker.RandomPickerWidget
import com.valvoza.student.ui.bigclass.widgets.sign.SignWidgetController
import com.valvoza.teacher.ui.torvotra.widgets.timer.TimerWidgetController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import question.statistic.QuestionStatisticManager
import com.lxj.xpopup.core.BasePopupView
import app.ext2.showOrHide
import kotlinx.android.synthetic.main.torvotra_activity_live_class.*
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.coursewareLayout
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.toolBoxLayout
import org.json.JSONObject
import com.valvoza.student.ui.bigclass.presenter.LivePresenter as RoomPresenter

typealias LiveClassActivityMonitor = LiveClassActivity.Monitor

/**
 * The lecturer's big-class live classroom. Its setup (LiveClassOnCreateAction) wires the members below to the room's
 * views; its start chain (BaseServiceController) runs once the lesson's room and its members are read: the board, then
 * the lecturer on TRTC, then the IM group, then the presenter's start request; the loading view shows the content (or,
 * before the lesson, its start button) and the class timer counts. The big-class widgets (com.valvoza.student.ui.bigclass)
 * answer the class console's messages over their own IM session.
 */
class LiveClassActivity : BaseActivity() {
    val mPresenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }
    private val roomPresenter by lazy { ViewModelProviders.of(this).get(RoomPresenter::class.java) }
    val mRoomInfo: RoomInfo get() = LivePresenter.roomInfo

    val mLiveIM = LiveIMFactory()
    val mLiveBoard = LiveBoardFactory()
    val mPPTManagerNew get() = mLiveBoard.mPPTManagerNew
    val mBoardManager get() = mLiveBoard.mBoardManager
    val mMediaMp3Controller = MediaMp3ControllerFactory()
    val mPictureManagerController = PictureManagerControllerFactory()
    val mLiveToolsView = LiveToolsViewFactory()
    val mPenSetMgr = PenSetMgrFactory()
    val mSettingMgr = SettingMgrFactory()
    val mLiveStateMonitor = LiveStateMonitorFactory()
    val mCustVideoZoomAreaMgr = CustVideoZoomAreaMgrFactory()
    val mCustVideoZoomAreaController = CustVideoZoomAreaControllerFactory()
    val mControll = TopVideoCustControllerFactory()
    val mLivingStyleController = LivingStyleControllerFactory()
    val mTimer = TimerFactory()
    val mLiveVideo = LiveVideoFactory()
    val mLoadingView = LoadingViewFactory()
    val mBaseServiceController = BaseServiceControllerFactory()
    val mLiveIMSendMessageController = LiveIMSendMessageControllerFactory()
    val mLiveToast = LiveToastFactory()
    val mLiveChatView = LiveChatViewFactory()
    val mLiveMemberView = LiveMemberViewFactory()
    val mLiveRaiseHandView = LiveRaiseHandsViewFactory()
    val mDelayEndClassController = DelayEndClassControllerFactory()

    /** The big-class widgets' IM session in the lesson's group. */
    private val roomIM = LiveIM()
    private val members = MutableLiveData<List<com.valvoza.student.ui.bigclass.model.UserInfo>>()
    private val rankingController by lazy { RewardRankingController(this, widget_panel, members) }
    private val rewardController by lazy { RewardController(this, sprites_panel, mLiveVideo, mLiveChatView, rankingController) }

    /** Whether the lecturer is in the room's video (TRTC). */
    val isInRoom get() = mLiveVideo.isInRoom

    /** The lesson's state (RoomInfo.STATE_*), as the lesson's room holds it. */
    var lessonState: Int
        get() = LivePresenter.roomInfo.state
        set(value) { LivePresenter.roomInfo.state = value }

    /** What the handlers of a received message reach the room through. */
    class Monitor(val activity: LiveClassActivity)

    private val monitor = Monitor(this)
    private val onCreateAction = LiveClassOnCreateAction(this)

    fun isLessonGoing() = lessonState == RoomInfo.STATE_LIVE

    fun isPreviewBefore() = lessonState == RoomInfo.STATE_IDLE

    fun reloadClass() = loadClass()

    /** A room tool's icon shows whether its tool is on. */
    fun updateViewState(view: View?, isSelected: Boolean) {
        view?.isSelected = isSelected
    }

    /** The class is over: the lecturer leaves the room's video and the room closes. */
    fun finishLesson() {
        if (isInRoom) mLiveVideo.logout()
        toastText(getString(R.string.bigclass_lesson_off))
        finish()
    }

    /** Another lecturer answered the delay question: the room hears when the class ends. */
    fun finishDelayEnd() = toastText(mDelayEndClassController.stopTime.takeIf { it.isNotEmpty() }?.let { "课程将在${it}自动下课" } ?: "延迟成功")

    override fun getLayoutId() = R.layout.torvotra_activity_live_class

    override fun initData() {
        tv_live_title.text = argument<String>(TorvoTraUIApi.BIG_CLASS_ROOM_INFO) ?: ""
        iv_live_back.onClick { FinishActivity(onCreateAction)() }
        mLiveIM.setRecvMessageListener { MonitorRecvHandler(this)(it); onMessage(it) }
        mLiveToolsView.exitCallback = { coursewareLayout.visibility = View.GONE }
        initToolsMenu()
        onCreateAction()
    }

    /** The setup is wired: the start chain begins with the lesson's room. */
    fun finishInit() {
        mBaseServiceController.monitor(allSDKInitSuc = {
            mTimer.start(if (isLessonGoing()) LiveLoadingView.State.Content else LiveLoadingView.State.NoTeacher)
            messageHandler.refresh()
            roomPresenter.getVideoOrChatRegionList(this)
        }, boardInitSuc = {
            boardLayout.removeAllViews()
            boardLayout.addView(mLiveBoard.getBoardView())
        })
        loadClass()
    }

    /** The lesson's room is read; before the lesson the loading view offers the start, then the start chain runs. */
    fun loadClass() {
        LivePresenter.roomInfo = RoomInfo()
        mPresenter.getLessonInfo(
            argument<String>(TorvoTraUIApi.BIG_CLASS_LESSON_ID) ?: "",
            argument<String>(TorvoTraUIApi.BIG_CLASS_APP_ID) ?: "",
            argument<Int>(TorvoTraUIApi.BIG_CLASS_ROOM_ID) ?: 0,
            UserInfo.teacherRoleCode
        ).observe(this) { result ->
            result.onSuccess {
                mLivingStyleController.init()
                joinRoomParts(LivePresenter.roomInfo)
                if (isPreviewBefore()) mLoadingView.show(LiveLoadingView.State.NoTeacher)
                // the start chain's join tells the room who entered: the members are read first
                mPresenter.getVideoOrChatRegionList(this, complete = { mBaseServiceController.init() })
            }.onFailure { mLoadingView.show(LiveLoadingView.State.Error, desc = it.message ?: getString(R.string.torvotra_param_error_tip)) }
        }
    }

    /** The lesson went live: the room's info is read again before the room shows it. */
    fun prepareLesson(prepared: () -> Unit) {
        lifecycleScope.launch {
            mPresenter.updateRoomInfo()
            prepared()
        }
    }

    /** 开始上课: the lesson goes live on the server, the room hears the class begin, and the room and its timer show the class. */
    fun openClass() {
        lifecycleScope.launch {
            if (mPresenter.lessonState(OpenClassRecordPresenter(), true) { globalCenterToast(it) }) {
                lessonState = RoomInfo.STATE_LIVE
                LessonStartLambda(this)
                mLoadingView.show(LiveLoadingView.State.Content)
                mTimer.start(LiveLoadingView.State.Content)
            }
        }
    }

    /** The lesson's room as the big-class widgets read it; their IM session joins the lesson's group. */
    private fun joinRoomParts(room: RoomInfo) {
        val shared = app.bigclass.room.RoomInfo(
            SdkId = room.sdkId, UserID = room.userId, UserAvatar = room.userAvatar, UserNickname = room.userNickname,
            UserSig = room.userSig, UserRealUserId = room.userRealUserId, UserUnionId = room.userUnionId,
            TeacherID = room.teacherId, TeacherAvatar = room.teacherAvatar, TeacherNickname = room.teacherNickname,
            TeacherRealUserId = room.teacherRealUserId, is_hidden_video = room.isHiddenVideo,
            is_sync_whiteboard = room.isSyncWhiteboard, role = room.role, RoomID = room.roomId, LessonId = room.lessonId,
            LessonBelongAppId = room.lessonBelongAppId.ifEmpty { room.appId },
            LessonBelongClassId = room.lessonBelongClassId, LessonStartTime = room.lessonStartTime
        )
        RoomPresenter.roomInfo = shared
        RoomPresenter.roomId = room.roomId.toString()
        roomIM.observe(this)
        roomIM.mIMInitLiveData.value = shared
    }

    /** What the received messages' dispatch (MonitorRecvHandler) leaves to the room: a reward, a raised hand. */
    private fun onMessage(message: LiveMessageParser.RecvMessage) {
        when (message.type) {
            MessageType.Reward -> rewardController.onMessage(message.data, LivePresenter.roomInfo.userId)
            MessageType.Raise_hand -> mLiveRaiseHandView.addRaisedHand(message.data)
            else -> Unit
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPictureManagerController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        if (isInRoom) mLiveVideo.logout()
        super.onDestroy()
    }

    // ---- tools ----
    /** The popups over the room, closed together when the board hides its menu. */
    var popupView: BasePopupView? = null
    var extraPopupView: BasePopupView? = null
    private var currentSelMenu: View? = null
    private val menuPanels by lazy { mapOf<View, View>(right_tools_iv to toolBoxLayout, right_paint_iv to penLayout) }
    private val messageHandler = MessageHandler()

    /** While the lecturer holds the board, the right column offers the tools icon (and the pen icon while a courseware shows); a tap opens or folds its panel. */
    private fun initToolsMenu() {
        mLiveBoard.mBoardAuthLiveData.observe(this) { right_tools_iv.showOrHide(it) }
        right_tools_iv.onClick { setCurrentSelMenu(if (it.isSelected) null else it) }
        right_paint_iv.onClick { setCurrentSelMenu(if (it.isSelected) null else it) }
    }

    /** The right column's icon selected shows its panel; the one selected before hides its own. */
    fun setCurrentSelMenu(view: View?) {
        currentSelMenu?.let { it.isSelected = false; menuPanels[it]?.visibility = View.GONE }
        currentSelMenu = view
        view?.let { it.isSelected = true; menuPanels[it]?.visibility = View.VISIBLE }
    }

    /** The widgets' dispatcher: MessageDispatchHandler hands it the widget messages. */
    fun getMessageHandler() = messageHandler

    inner class MessageHandler {
        private val room get() = RoomPresenter.roomInfo
        private val timerController by lazy { TimerWidgetController(this@LiveClassActivity, torvotra_widget_panel, room.LessonBelongAppId, room.LessonId) }
        private val choiceController by lazy { ChoiceQuestionWidgetController(this@LiveClassActivity, torvotra_widget_panel, mLiveIM, room.LessonBelongAppId, room.LessonId, quizStatistic::addAnswer, quizStatistic::showStatistic, quizStatistic::reset) }
        private val responderHandler by lazy { ResponderController(this@LiveClassActivity, torvotra_widget_panel, mLiveIM, room.LessonBelongAppId, room.LessonId) }
        private val signController by lazy { SignWidgetController(this@LiveClassActivity, widget_panel, roomIM) }

        fun handleMessage(type: MessageType, data: JSONObject) {
            when (type) {
                MessageType.Timer -> timerController.onMessage(data)
                MessageType.RewardRanking -> rankingController.handleMessage(data)
                MessageType.Question -> choiceController.onMessage(data, room.userId)
                MessageType.Responder -> room.run { responderHandler.handleMessage(data, userId, UserNickname) }
                MessageType.RandomPicker -> onRandomPicker(data)
                MessageType.Sign -> signController.handleMessage(data)
                else -> Unit
            }
        }

        /** Entering: the question under way shows its statistics. */
        fun refresh() = choiceController.refresh(room.userId)
    }

    /** The random picker: open shows the wheel (its start button while the lecturer holds the board), start spins it to the one picked. */
    private fun onRandomPicker(data: JSONObject) {
        val message = data.toString().toBeanOrNull<RandomPickerMessage>() ?: return
        if (message.action == PickerAction.actionClose) return torvotra_widget_panel.removeWidgets<RandomPickerWidget>()
        val widget = torvotra_widget_panel.getWidget<RandomPickerWidget>()
            ?: RandomPickerWidget(this).also { torvotra_widget_panel.addWidget(it, Gravity.CENTER) }
        when (message.action) {
            PickerAction.actionOpen -> RoomPresenter.roomInfo.run {
                widget.setAuthorized(mLiveBoard.mBoardAuthLiveData.value == true).presenter = RandomPickerPresenter(
                    mLiveIM, LessonBelongAppId, LessonId, message.key.orEmpty(), RegionDataMgr.introRegionList)
            }
            PickerAction.actionStart -> {
                val candidates = message.userList.orEmpty().mapNotNull { it.toCandidate() }
                widget.setup(candidates, candidates.indexOfFirst { it.userId == message.result?.userId }).startRolling()
            }
        }
    }

    // ---- video ----
    /** The debug panel (video statistics and the room's log) the video hands TRTC's statistics to. */
    val mDebugController by lazy { LivingRoomDebugController(this) }

    // ---- received messages ----
    val mRemoteShareScreenController = RemoteShareScreenControllerFactory()

    // each kind of received message's handler, made for the message (MonitorRecvHandler sets them on it)
    fun LiveMessageParser.RecvMessage.updateUserAuthState() = MonitorAuthStateLambda(monitor, this)
    fun LiveMessageParser.RecvMessage.applyPaintPermission() = PaintPermissionHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyPenUploadDisable() = PenUploadDisableHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onCameraAuthChanged() = CameraAuthHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onMicAuthChanged() = MicAuthHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyMicAuth() = RoomMicAuthHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onStageStateChanged() = StageStateHandler(monitor, this)
    suspend fun handleUserLogin(userInfo: UserInfo) = updateLoginUserRegion(monitor, userInfo)
    fun LiveMessageParser.RecvMessage.updateUserToastState() = MonitorToastStateLambda(monitor, this)
    fun LiveMessageParser.RecvMessage.updateAuthAndToast() = MonitorAuthAndToastLambda(monitor, this)
    fun LiveMessageParser.RecvMessage.applyMemberPermission() = MemberPermissionHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyRolePermission() = RolePermissionHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.showAtMessage() = AtMessageHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.showTextInfo() = TextInfoHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleRealId() = RealIdHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.dispatchMessage() = MessageDispatchHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onLessonStateChanged() = LessonStateHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleClassOver() = LessonEndHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleRemoteShareMessage() = MonitorRemoteShareHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onCourseSettingsChanged() = MonitorCourseSettingsHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleArrayMessage() = MonitorArrayHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleDelayEndClass() = MonitorDelayEndClassHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleDelayEndData() = MonitorDelayEndDataHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onElementIdReceived() = MonitorElementIdHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyMuteState() = MuteStateHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyAutonomyPageTurn() = AutonomyPageTurnHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.clearRaisedHand() = RaisedHandClearHandler(monitor, this)

    /** The teachers' and assistants' status list (their user ids online): the main screen's users. */
    fun handleArrayData(userIds: org.json.JSONArray) {
        UserInfo.updateOnlineTeacherIds((0 until userIds.length()).map { userIds.optString(it) })
        MemberDataController.notifyEmit()
    }

    /** The video region folded (true) or unfolded: the room's hidden-video state follows. */
    fun setMuteState(isMute: Boolean) {
        com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController.is_hidden_video = isMute
    }

    /** The lesson's start moved by [offset] seconds: the room's start time follows. */
    fun updateTimeOffset(offset: Long) {
        LivePresenter.roomInfo.lessonStartTime += offset
    }

    /** The room reads itself again (true) or shows its content. */
    fun setRefreshing(refreshing: Boolean) = mLoadingView.show(if (refreshing) LiveLoadingView.State.Loading else LiveLoadingView.State.Content)

    // ---- quiz ----
    /** The lecturer's answer statistics of the console's quiz, over the board. */
    private val quizStatistic by lazy { RoomPresenter.roomInfo.run { QuestionStatisticManager(this@LiveClassActivity, torvotra_widget_panel, mLiveIM, LessonBelongAppId, LessonId) } }
}
