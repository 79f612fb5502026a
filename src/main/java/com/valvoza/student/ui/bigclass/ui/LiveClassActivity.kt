/*
 * Runs the student's side of a live big class. loadRoom asks the presenter for the lesson's room
 * data. On success, enterRoom builds the in-class widgets, hands the room to the IM and the board
 * through their init LiveData, and then joins the TRTC room as an audience member. IM messages
 * arrive in onMessage, which routes each type to its widget controller. Board events drive the pen
 * tools. TRTC callbacks switch the state view and forward remote users to LiveVideo. onDestroy
 * detaches from TRTC and leaves the room only if it was entered.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bigclass.responder.ResponderHandler
import app.bigclass.reward.ranking.RewardRankingController
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import app.bigclass.room.RoomInfo
import app.board.pen.BoardToolController
import app.ext2.showOrHide
import app.ext2.argument
import app.ext2.onClick
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.api.BigClassUIApi
import com.valvoza.student.ui.bigclass.board.LiveBoard
import com.valvoza.student.ui.bigclass.board.LiveBoardPenMgr
import com.valvoza.student.ui.bigclass.board.LiveBoardPenMgr.OperateType
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.LiveChatView
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser.MessageType
import com.valvoza.student.ui.bigclass.im.toast.LiveIMToast
import com.valvoza.student.ui.bigclass.manager.PictureManagerController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.video.MediaMp3Controller
import com.valvoza.student.ui.bigclass.video.LiveVideo
import com.valvoza.student.ui.bigclass.widgets.reward.RewardController
import com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidgetController
import com.valvoza.student.ui.bigclass.widgets.timer.TimerWidgetController
import com.valvoza.student.ui.bigclass.manager.RegionDataMgr
import com.valvoza.student.ui.bigclass.widgets.picker.RandomPickerPresenter
import com.valvoza.student.ui.bigclass.widgets.picker.RandomPickerWidget
import com.valvoza.student.ui.bigclass.widgets.sign.SignWidgetController
import app.bigclass.picker.message.RandomPickerAction
import app.bigclass.picker.message.RandomPickerMessage
import app.bigclass.picker.message.toCandidate
import app.json.toBeanOrNull
import android.view.Gravity
import org.json.JSONObject
import kotlinx.android.synthetic.main.bigclass_activity_live_class.*
import kotlinx.android.synthetic.main.bigclass_layout_live_room.*
import kotlinx.android.synthetic.main.bigclass_layout_pen_setting.layout_pen_set

/**
 * The big-class live classroom: the lesson's room data first (who the user is in the room, the
 * teacher, the SDK signature), then the room itself on TRTC, its board and its IM group, whose
 * messages drive the in-class widgets.
 */
class LiveClassActivity : BaseActivity() {
    /**
     * Scoped to this activity, so the presenter and its LiveData outlive configuration changes
     * along with the activity's ViewModel store.
     */
    private val presenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }
    /**
     * The TRTC SDK's process-wide instance. It is created from the application context so that it
     * does not hold on to this activity.
     */
    private val trtc by lazy { TRTCCloud.sharedInstance(applicationContext) }

    private val liveIM = LiveIM()
    val liveBoard = LiveBoard()
    private val pictureManager = PictureManagerController()
    private val penMgr = LiveBoardPenMgr()
    private val mediaMp3Controller = MediaMp3Controller()
    /**
     * These four controllers need the room's app and lesson ids, so they are assigned in enterRoom
     * before the room reaches the IM. onMessage reads them, and reading one before enterRoom
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var timerController: TimerWidgetController
    private lateinit var choiceController: ChoiceQuestionWidgetController
    private lateinit var responderHandler: ResponderHandler
    private lateinit var signController: SignWidgetController
    /**
     * Handed to the ranking controller as its member source.
     */
    private val members = MutableLiveData<List<UserInfo>>()
    private lateinit var liveChatView: LiveChatView
    /**
     * Lazy because widget_panel is a synthetic view, which can only be looked up after the layout
     * has been set.
     */
    private val rankingController by lazy { RewardRankingController(this, widget_panel, members) }

    /** Whether the room has been entered. */
    var isInRoom = false
        private set

    override fun getLayoutId() = R.layout.bigclass_activity_live_class

    override fun initData() {
        tv_live_title.text = argument<String>(BigClassUIApi.BIG_CLASS_ROOM_INFO_KEY) ?: ""
        iv_live_back.onClick { finish() }
        liveIM.observe(this)
        liveIM.setRecvMessageListener { onMessage(it) }
        // Needs the presenter and the IM, so it is created after the IM's listener is in place.
        liveChatView = LiveChatView(this, findViewById(R.id.layout_chat), presenter, liveIM)
        pictureManager.observe(this)
        liveBoard.setup(this, pictureManager, mediaMp3Controller, layout_ppt_switch)
        liveBoard.getPPTManager().setupToast(LiveIMToast())
        mediaMp3Controller.observe(this, layout_mp3, iv_mp3_icon, iv_mp3_play, lottie_mp3, liveBoard)
        // Each time the board reports a successful init, the holder is emptied and filled with the
        // board's render view, so it only ever shows one view.
        liveBoard.getBoardInitSuccessLiveData().observe(this, Observer {
            fl_board.removeAllViews()
            fl_board.addView(liveBoard.getBoardRenderView())
        })
        penMgr.observe(this, layout_pen_set, liveBoard, pictureManager)
        // The pen settings bar is shown only while the board grants this user the right to draw.
        liveBoard.getBoardAuthLiveData().observe(this, Observer { layout_pen_set.showOrHide(it) })
        // The tool controller is rebuilt from the board for each event. Without a board controller
        // the event is dropped. Any type other than CANCEL or REDO reapplies the pen settings.
        penMgr.mPenSettingLiveData.observe(this, Observer { type ->
            val tools = liveBoard.getBoardController()?.let { BoardToolController(it) } ?: return@Observer
            when (type) {
                OperateType.CANCEL -> tools.undo()
                OperateType.REDO -> tools.redo()
                else -> tools.applyPenSettings()
            }
        })
        liveVideo.observe(this, videoLayout)
        // Called last, so every observer above is in place before room data can arrive.
        loadRoom()
    }

    /**
     * A retry from the error state reruns the whole room load.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        loadRoom()
    }

    /**
     * Missing extras fall back to an empty lesson id and app id, room 0 and role 1. A bad load
     * then fails in the presenter's validity check and ends in the error state.
     */
    private fun loadRoom() {
        stateViewLoading()
        presenter.getLessonInfo(
            argument<String>(BigClassUIApi.LESSON_ID_KEY) ?: "",
            argument<String>(BigClassUIApi.BIG_CLASS_APP_ID_KEY) ?: "",
            argument<Int>(BigClassUIApi.BIG_CLASS_ROOM_ID_KEY) ?: 0,
            argument<Int>(BigClassUIApi.BIG_CLASS_ROOM_ROLE_KEY) ?: 1
        ).observe(this, Observer { result ->
            result.onSuccess { enterRoom(it) }
                .onFailure { stateViewError(-1, it.message ?: getString(R.string.bigclass_param_error_tip)) }
        })
    }

    /**
     * Order matters here. The widgets exist before the IM is started with the room. The TRTC
     * listener is set before enterRoom, so the onEnterRoom result cannot be missed.
     */
    private fun enterRoom(room: RoomInfo) {
        timerController = TimerWidgetController(this, widget_panel, room.LessonBelongAppId, room.LessonId)
        choiceController = ChoiceQuestionWidgetController(this, widget_panel, liveIM, room.LessonBelongAppId, room.LessonId, {}, {}, {})
        responderHandler = ResponderHandler(this, widget_panel, liveIM, room.LessonBelongAppId, room.LessonId)
        signController = SignWidgetController(this, widget_panel, liveIM)
        liveIM.mIMInitLiveData.value = room
        liveBoard.getBoardInitLiveData().value = room
        trtc.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                // In TRTC, a positive result is the time taken to enter in milliseconds, and a
                // negative result is an error code. The error code is passed on to stateViewError.
                isInRoom = result > 0
                // the members' permissions: the board's follows the user's own row
                if (isInRoom) presenter.getVideoOrChatRegionList(this@LiveClassActivity)
                if (isInRoom) stateViewContent() else stateViewError(result, getString(R.string.bigclass_param_error_tip))
            }

            // Any TRTC error replaces the room with the error view and shows the SDK's message.
            override fun onError(errCode: Int, errMsg: String?, extraInfo: android.os.Bundle?) {
                stateViewError(errCode, errMsg ?: "")
            }

            // Remote users joining, leaving and switching video are forwarded to LiveVideo
            // unchanged.
            override fun onRemoteUserEnterRoom(userId: String) = liveVideo.onRemoteUserEnterRoom(userId)

            override fun onRemoteUserLeaveRoom(userId: String, reason: Int) = liveVideo.onRemoteUserLeaveRoom(userId)

            override fun onUserVideoAvailable(userId: String, available: Boolean) = liveVideo.onUserVideoAvailable(userId, available)
        })
        // Joins as an audience member in the live scene, using the SDK id, user id, signature and
        // room id filled in by the lesson info load.
        trtc.enterRoom(TRTCCloudDef.TRTCParams().apply {
            sdkAppId = room.SdkId
            userId = room.userId
            userSig = room.UserSig
            roomId = room.roomId
            role = TRTCCloudDef.TRTCRoleAudience
        }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    /**
     * Message types without a branch here are ignored.
     */
    private fun onMessage(message: LiveMessageParser.RecvMessage) {
        when (message.type) {
            MessageType.Chat_text_message -> liveChatView.onMessage(message.data)
            MessageType.Timer -> timerController.onMessage(message.data)
            MessageType.RewardRanking -> rankingController.handleMessage(message.data)
            MessageType.Question -> choiceController.onMessage(message.data, LivePresenter.roomInfo.userId)
            MessageType.Responder -> LivePresenter.roomInfo.run { responderHandler.handleMessage(message.data, userId, UserNickname) }
            MessageType.RandomPicker -> onRandomPicker(message.data)
            MessageType.Sign -> signController.handleMessage(message.data)
            // rewardController is lazy, so it is first built when a Reward message arrives. By
            // then liveChatView and rankingController can be created.
            MessageType.Reward -> rewardController.onMessage(message.data, LivePresenter.roomInfo.userId)
            else -> Unit
        }
    }

    /**
     * The teacher's random picker: open shows the wheel (its start button only for a student holding the board),
     * start turns the drawn list to the one picked, close takes it away.
     */
    private fun onRandomPicker(data: JSONObject) {
        // A body that does not parse as RandomPickerMessage is dropped.
        val message = data.toString().toBeanOrNull<RandomPickerMessage>() ?: return
        // CLOSE removes every picker widget and ends there, so the lookup below never creates a
        // widget just to close it.
        if (message.action == RandomPickerAction.CLOSE) return widget_panel.removeWidgets<RandomPickerWidget>()
        // The widget on the panel is reused if there is one; otherwise a new one is added at the
        // centre.
        val widget = widget_panel.getWidget<RandomPickerWidget>()
            ?: RandomPickerWidget(this).also { widget_panel.addWidget(it, Gravity.CENTER) }
        when (message.action) {
            RandomPickerAction.OPEN -> LivePresenter.roomInfo.run {
                // Only an auth value of true allows starting; a null value counts as not allowed.
                // The presenter gets the region's users as the pool to draw from.
                widget.setAuthorized(liveBoard.getBoardAuthLiveData().value == true).presenter = RandomPickerPresenter(
                    liveIM, LessonBelongAppId, LessonId, message.key.orEmpty(), RegionDataMgr.regionUserList())
            }
            RandomPickerAction.START -> {
                val candidates = message.userList.orEmpty().mapNotNull { it.toCandidate() }
                // The wheel stops on the candidate whose id matches the result. If the result is
                // missing or not among the candidates, indexOfFirst gives -1.
                widget.setup(candidates, candidates.indexOfFirst { it.userId == message.result?.userId }).startRolling()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Images picked for the board come back through here.
        pictureManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The listener is cleared first so TRTC cannot call back into this finishing activity. The
        // room is left only if it was entered.
        trtc.setListener(null)
        if (isInRoom) trtc.exitRoom()
        super.onDestroy()
    }

    // ---- part svideo ----
    private val liveVideo = LiveVideo()
    /**
     * Lazy for the same reason as the ranking controller: it needs sprites_panel and liveChatView,
     * which exist only after initData.
     */
    private val rewardController by lazy { RewardController(this, sprites_panel, liveVideo, liveChatView, rankingController) }
}
