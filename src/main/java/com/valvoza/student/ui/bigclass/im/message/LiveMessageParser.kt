/*
 * Turns raw classroom IM payloads into typed events and fans each out to handlers. parseMessage
 * and parseCusMessage wrap a payload in a RecvMessage and pass it to the caller's onMessage.
 * Inside that callback the caller registers the handlers it needs and then calls parse, which
 * reads the payload fields for the message's type and calls the matching handlers. Member switches
 * look their member up through MemberDataController and apply the switch to it before any handler
 * sees it. Handlers are held per RecvMessage, so they must be registered again for every message.
 */
package com.valvoza.student.ui.bigclass.im.message

import app.bigclass.room2.RoomInfo
import app.json.createGson
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.teacher.ui.torvotra.im.bean.TextInfoMessage
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the classroom's IM messages into [RecvMessage]s: a group text message is a chat line; a
 * custom message's desc is its [MessageType] code and its data the payload.
 */
class LiveMessageParser {

    /**
     * code is the number a custom message carries in its desc and the key parseCusMessage looks
     * up; description is the Chinese label kept in messageTypeDescriptions.
     */
    enum class MessageType(val code: Int, val description: String) {
        Chat_text_message(1, "聊天消息"),
        Undo_text_message(2, "撤回消息"),
        FollowReply(3, "引用回复"),
        AllMuteText(4, "全员禁言"),
        Discussion_group_mute(5, "讨论区禁言"),
        Authorized_camera(6, "摄像头授权"),
        Authorized_microphone(7, "麦克风授权"),
        Up_and_down(8, "上下台"),
        Raise_hand(9, "举手"),
        Podium(10, "讲台"),
        Shrink(11, "视频区收起"),
        toggleVideoRegion(12, "视频区切换"),
        PPT_is_Mp4(13, "课件音视频"),
        LessonStatusChange(14, "课节状态"),
        Question(15, "答题器"),
        Question_submit(16, "提交答案"),
        Timer(17, "计时器"),
        Reward(18, "奖励"),
        RewardRanking(19, "奖励排行"),
        Responder(20, "抢答器"),
        Responder_answer(21, "抢答"),
        RandomPicker(22, "随机选人"),
        Sign(23, "签到"),
        MemberLeave(24, "成员离开"),
        /**
         * The 10000-range codes sit between 24 and 30, with 10003 before 10002. Lookups go by
         * code, so only ordinal or values() order depends on where an entry stands.
         */
        Student_information(10000, "学员在线"),
        ClassOver(10001, "下课"),
        AssistantStatusChange(10003, "助教状态"),
        Get_out_of_class_status(10002, "平台用户状态"),
        Board(30, "画板授权"),
        Zoom(31, "视频全屏"),
        BoardSync(32, "课件同步"),
        CloseAudio(33, "关闭麦位"),
        MulShareScreen(34, "屏幕共享")
    }

    /**
     * One received message: its type and the payload (sender details filled in by the IM API). The teacher room sets
     * a callback per kind on it (setBoard … ), then [parse] calls the one for its type with the payload's fields.
     */
    data class RecvMessage(val type: MessageType, val data: JSONObject) {
        /** The sender marked it for its own screen too (IMBroadcastController's local dispatch). */
        val localDispatch get() = data.optBoolean("localDispatch")

        /**
         * Each slot holds at most one handler. Setting it again replaces the old one, and parse
         * skips any step whose slot was never set.
         */
        private var board: ((Boolean, String, UserInfo) -> Unit)? = null
        private var boardForAll: ((Boolean) -> Unit)? = null
        private var pptMp4: ((Boolean) -> Unit)? = null
        private var camera: ((Boolean, String, UserInfo) -> Unit)? = null
        private var mic: ((Boolean, String, UserInfo) -> Unit)? = null
        private var micForAll: ((Boolean) -> Unit)? = null
        private var stageForVideo: ((Boolean, String, UserInfo) -> Unit)? = null
        private var zoom: ((Boolean, String, UserInfo) -> Unit)? = null
        private var loginForVideo: ((Boolean, String, UserInfo) -> Unit)? = null
        private var leaveForVideo: ((Boolean, String, UserInfo) -> Unit)? = null
        private var stageForChat: ((Boolean, UserInfo) -> Unit)? = null
        private var loginForChat: ((Boolean, UserInfo) -> Unit)? = null
        private var leaveForChat: ((Boolean, UserInfo) -> Unit)? = null
        private var discussionMute: ((Boolean, String, String, UserInfo) -> Unit)? = null
        private var discussionAllMute: ((Boolean, UserInfo.Role) -> Unit)? = null
        private var followReply: ((AtRefMessage) -> Unit)? = null
        private var receiveMessage: ((TextInfoMessage) -> Unit)? = null
        private var revokeMessage: ((String) -> Unit)? = null
        private var widgets: ((MessageType, JSONObject) -> Unit)? = null
        private var lessonState: ((Int) -> Unit)? = null
        private var classOver: (() -> Unit)? = null
        private var mulShareScreen: ((JSONObject) -> Unit)? = null
        private var lessonStatusChange: ((JSONObject) -> Unit)? = null
        private var assistantStatus: ((JSONArray) -> Unit)? = null
        private var teacherStatus: ((JSONArray) -> Unit)? = null
        private var serviceDelayEnd: ((JSONObject) -> Unit)? = null
        private var userDelayEnd: ((JSONObject) -> Unit)? = null
        private var audioStatus: ((String) -> Unit)? = null
        private var toggleVideoRegion: ((String, Boolean) -> Unit)? = null
        private var syncBoardStatus: ((Boolean, Int) -> Unit)? = null
        private var raiseHand: ((String) -> Unit)? = null

        /**
         * Each setter only stores its handler; nothing runs until parse, so every setter must be
         * called before parse to take effect.
         */
        fun setBoard(callback: (Boolean, String, UserInfo) -> Unit) { board = callback }
        fun setBoardForAll(callback: (Boolean) -> Unit) { boardForAll = callback }
        fun setPPTMp4(callback: (Boolean) -> Unit) { pptMp4 = callback }
        fun setCamera(callback: (Boolean, String, UserInfo) -> Unit) { camera = callback }
        fun setMic(callback: (Boolean, String, UserInfo) -> Unit) { mic = callback }
        fun setMicForAll(callback: (Boolean) -> Unit) { micForAll = callback }
        fun setOnStageOrStepDownForVideoRegion(callback: (Boolean, String, UserInfo) -> Unit) { stageForVideo = callback }
        fun setZoom(callback: (Boolean, String, UserInfo) -> Unit) { zoom = callback }
        fun setLoginUserForVideoRegion(callback: (Boolean, String, UserInfo) -> Unit) { loginForVideo = callback }
        fun setLeaveUserForVideoRegion(callback: (Boolean, String, UserInfo) -> Unit) { leaveForVideo = callback }
        fun setOnStageOrStepDownForChatRegion(callback: (Boolean, UserInfo) -> Unit) { stageForChat = callback }
        fun setLoginUserForChatRegion(callback: (Boolean, UserInfo) -> Unit) { loginForChat = callback }
        fun setLeaveUserForChatRegion(callback: (Boolean, UserInfo) -> Unit) { leaveForChat = callback }
        fun setDiscussionMute(callback: (Boolean, String, String, UserInfo) -> Unit) { discussionMute = callback }
        fun setDiscussionAllMute(callback: (Boolean, UserInfo.Role) -> Unit) { discussionAllMute = callback }
        fun setFollowReply(callback: (AtRefMessage) -> Unit) { followReply = callback }
        fun setReceiveMessage(callback: (TextInfoMessage) -> Unit) { receiveMessage = callback }
        fun setRevokeMessage(callback: (String) -> Unit) { revokeMessage = callback }
        fun setWidgets(callback: (MessageType, JSONObject) -> Unit) { widgets = callback }
        fun setLessonState(callback: (Int) -> Unit) { lessonState = callback }
        fun setClassOver(callback: () -> Unit) { classOver = callback }
        fun setResponseMulShareScreen(callback: (JSONObject) -> Unit) { mulShareScreen = callback }
        fun setLessonStatusChange(callback: (JSONObject) -> Unit) { lessonStatusChange = callback }
        fun setAssistantStatusChange(callback: (JSONArray) -> Unit) { assistantStatus = callback }
        fun setTeacherStatusChange(callback: (JSONArray) -> Unit) { teacherStatus = callback }
        fun setResponseServiceDelayEndClass(callback: (JSONObject) -> Unit) { serviceDelayEnd = callback }
        fun setResponseUserDelayEndClass(callback: (JSONObject) -> Unit) { userDelayEnd = callback }
        fun setAudioStatus(callback: (String) -> Unit) { audioStatus = callback }
        fun setToggleVideoRegion(callback: (String, Boolean) -> Unit) { toggleVideoRegion = callback }
        fun setSyncBoardStatus(callback: (Boolean, Int) -> Unit) { syncBoardStatus = callback }
        fun setRaise_hand(callback: (String) -> Unit) { raiseHand = callback }

        /**
         * Calls the callback for this message's type. A member's switch (IMBroadcastController.create) carries the
         * member as sent ("userInfo") and "flag" 1 for forbidden (on stage / zoomed for those kinds); without a member
         * ("all") it is the room-wide switch.
         */
        fun parse() {
            // Read once for all the member switches. A missing flag gives optInt's 0, so false,
            // which the switches below pass on as allowed (or, for stage and zoom, as off).
            val flag = data.optInt("flag") == 1
            // Podium is the only type with no branch here; it falls to the else and calls nothing.
            when (type) {
                // Plain chat and quoted replies both decode the whole payload into AtRefMessage
                // with the app's Gson and go to the followReply handler.
                MessageType.Chat_text_message, MessageType.FollowReply -> createGson(true).fromJson(data.toString(), AtRefMessage::class.java)?.let { followReply?.invoke(it) }
                // The handler gets only the realId of the message to withdraw.
                MessageType.Undo_text_message -> revokeMessage?.invoke(data.optString("realId"))
                // Here flag is read as a JSON boolean, not the 0/1 int above, and the handler gets
                // its negation. The role passed is the sender's as MemberDataController knows it,
                // or Teacher when there is no userInfo or no such member.
                MessageType.AllMuteText -> discussionAllMute?.invoke(!data.optBoolean("flag"),
                    MemberDataController.findUserByUserId(data.optJSONObject("userInfo")?.optString("userId").orEmpty())?.role ?: UserInfo.Role.Teacher)
                // The mute names its member by a top-level userId, not a userInfo object, so
                // member() sees only that id. A member unknown to MemberDataController comes back
                // with no name from the payload. Example: flag 1 calls discussionMute(false,
                // sender, userId, member) with isAuthTalk false.
                MessageType.Discussion_group_mute -> data.optString("userId").let { userId ->
                    discussionMute?.invoke(!flag, data.optString("sender"), userId, member(JSONObject().put("userId", userId)).apply { isAuthTalk = !flag })
                }
                // A payload with a userInfo object sets that member's board permission and goes to
                // the board handler. One without it is the room-wide switch for boardForAll:
                // {"flag":1} alone gives boardForAll(false).
                MessageType.Board -> data.optJSONObject("userInfo")?.let { member(it).apply { isAuthBoard = !flag } }
                    ?.let { board?.invoke(!flag, it.userId, it) } ?: boardForAll?.invoke(!flag)
                // Camera has no room-wide form: without a userInfo object, nothing is called.
                MessageType.Authorized_camera -> data.optJSONObject("userInfo")?.let { member(it).apply { isAuthCamera = !flag } }
                    ?.let { camera?.invoke(!flag, it.userId, it) }
                // Same shape as the board branch: micForAll takes the room-wide switch when no
                // userInfo object is sent.
                MessageType.Authorized_microphone -> data.optJSONObject("userInfo")?.let { member(it).apply { isAuthMic = !flag } }
                    ?.let { mic?.invoke(!flag, it.userId, it) } ?: micForAll?.invoke(!flag)
                // Here flag is used as it is, not negated: 1 puts the member on stage. Both the
                // video and the chat region handlers get the same member.
                MessageType.Up_and_down -> data.optJSONObject("userInfo")?.let { member(it).apply { isStage = flag } }?.let {
                    stageForVideo?.invoke(flag, it.userId, it)
                    stageForChat?.invoke(flag, it)
                }
                // Like the stage switch, flag 1 means zoomed, and it is passed on unnegated.
                MessageType.Zoom -> data.optJSONObject("userInfo")?.let { member(it).apply { isZoom = flag } }?.let { zoom?.invoke(flag, it.userId, it) }
                // Joining takes the member from userInfo, or from the payload itself when that
                // object is missing. It marks the member online and sets CUD to Create, overriding
                // the Update that member() sets. Both region handlers then get true.
                MessageType.Student_information -> member(data.optJSONObject("userInfo") ?: data).apply { isOnline = true; toCUD = UserInfo.CUD.Create }.let {
                    loginForVideo?.invoke(true, it.userId, it)
                    loginForChat?.invoke(true, it)
                }
                // Leaving marks the member Delete, and both region handlers get false; isOnline is
                // left as member() returns it.
                MessageType.MemberLeave -> member(data.optJSONObject("userInfo") ?: data).apply { toCUD = UserInfo.CUD.Delete }.let {
                    leaveForVideo?.invoke(false, it.userId, it)
                    leaveForChat?.invoke(false, it)
                }
                // The handler gets the payload's "all" boolean.
                MessageType.PPT_is_Mp4 -> pptMp4?.invoke(data.optBoolean("all"))
                // Shrink and toggleVideoRegion share one handler, which gets the sender and the
                // "state" boolean.
                MessageType.Shrink, MessageType.toggleVideoRegion -> toggleVideoRegion?.invoke(data.optString("sender"), data.optBoolean("state"))
                // the board in sync (boardSyncStatus) means the lecturer turns the pages, not the students
                MessageType.BoardSync -> syncBoardStatus?.invoke(!data.optBoolean("boardSyncStatus"), data.optInt("maxPage"))
                // The handler gets the element id of the mic seat to close.
                MessageType.CloseAudio -> audioStatus?.invoke(data.optString("elementId"))
                // The default here is 1, not 0, so a missing flag calls nothing; only an explicit
                // 0 calls raiseHand with the payload's userId.
                MessageType.Raise_hand -> if (data.optInt("flag", 1) == 0) raiseHand?.invoke(data.optString("userId"))
                // Both this branch and the next pass the whole payload on unread.
                MessageType.LessonStatusChange -> lessonStatusChange?.invoke(data)
                MessageType.MulShareScreen -> mulShareScreen?.invoke(data)
                // A missing or non-array "data" becomes an empty JSONArray, so neither status
                // handler receives null.
                MessageType.AssistantStatusChange -> assistantStatus?.invoke(data.optJSONArray("data") ?: JSONArray())
                MessageType.Get_out_of_class_status -> teacherStatus?.invoke(data.optJSONArray("data") ?: JSONArray())
                // the end-class message: its action tells a start, a lecturer's answer to the delay question, the
                // service's question; none is the class over
                MessageType.ClassOver -> when (data.optString("action")) {
                    "" -> classOver?.invoke()
                    "classBegin" -> lessonState?.invoke(RoomInfo.STATE_LIVE)
                    "delayClass", "notDelayClass" -> userDelayEnd?.invoke(data)
                    else -> serviceDelayEnd?.invoke(data)
                }
                // The in-class tools all share the widgets handler, which gets the type and the
                // whole payload, to branch on the type itself.
                MessageType.Question, MessageType.Question_submit, MessageType.Timer, MessageType.Reward, MessageType.RewardRanking,
                MessageType.Responder, MessageType.Responder_answer, MessageType.RandomPicker, MessageType.Sign -> widgets?.invoke(type, data)
                else -> Unit
            }
        }

        /** The member the message names (as the member list holds it, or new), with the flags it was sent with. */
        private fun member(json: JSONObject): UserInfo = json.optString("userId").let { userId ->
            (MemberDataController.findUserByUserId(userId) ?: UserInfo(userId, name = json.optString("userName"))).apply {
                // The role is matched by exact enum name, such as "Assistant"; an unknown name
                // keeps the role the user already has.
                if (json.has("role")) role = UserInfo.Role.values().find { it.name == json.optString("role") } ?: role
                // Each is_forbid_* field is inverted: 0 means the member is allowed. Fields absent
                // from the payload leave the member's current value.
                if (json.has("is_forbid_camera")) isAuthCamera = json.optInt("is_forbid_camera") == 0
                if (json.has("is_forbid_microphone")) isAuthMic = json.optInt("is_forbid_microphone") == 0
                if (json.has("is_forbid_board")) isAuthBoard = json.optInt("is_forbid_board") == 0
                // on_platform is not inverted: 1 means on stage.
                if (json.has("on_platform")) isStage = json.optInt("on_platform") == 1
                // Every member built here is marked Update; the join and leave branches overwrite
                // this with Create or Delete afterwards.
                toCUD = UserInfo.CUD.Update
            }
        }
    }

    /**
     * Every plain group message is typed Chat_text_message, whatever it holds, so parse decodes it
     * as an AtRefMessage.
     */
    fun parseMessage(message: JSONObject, onMessage: (RecvMessage) -> Unit) {
        onMessage(RecvMessage(MessageType.Chat_text_message, message))
    }

    /**
     * desc "6" gives Authorized_camera. A desc that is not a number, or a code missing from
     * messageTypes, is dropped without calling onMessage.
     */
    fun parseCusMessage(desc: String, data: JSONObject, onMessage: (RecvMessage) -> Unit) {
        desc.toIntOrNull()?.let { messageTypes[it] }?.let { onMessage(RecvMessage(it, data)) }
    }

    companion object {
        /**
         * Built once from all entries and keyed by code; associateBy keeps the last entry if two
         * ever share a code.
         */
        val messageTypes: Map<Int, MessageType> = MessageType.values().associateBy { it.code }
        /**
         * Maps each code to its Chinese label, in the same way as messageTypes.
         */
        val messageTypeDescriptions: Map<Int, String> = MessageType.values().associate { it.code to it.description }

        /**
         * These two return the code of the type they read from: 21 and 22.
         */
        val responderAnswerType get() = MessageType.Responder_answer.code
        val randomPickMsgType get() = MessageType.RandomPicker.code

        /**
         * Each function returns the code of the type it reads from: customMessageType() gives 1
         * and newMessageId() gives Sign's 23.
         */
        fun customMessageType() = MessageType.Chat_text_message.code
        fun getCameraAuthType() = MessageType.Authorized_camera.code
        fun getMicAuthType() = MessageType.Authorized_microphone.code
        fun getRiseUpType() = MessageType.Raise_hand.code
        fun submitAnswerCommand() = MessageType.Question_submit.code
        fun newMessageId() = MessageType.Sign.code
    }
}
