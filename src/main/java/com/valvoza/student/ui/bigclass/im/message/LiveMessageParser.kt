package com.valvoza.student.ui.bigclass.im.message

import org.json.JSONObject

/**
 * Turns the classroom's IM messages into [RecvMessage]s: a group text message is a chat line; a
 * custom message's desc is its [MessageType] code and its data the payload.
 */
class LiveMessageParser {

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
        Student_information(10000, "学员在线"),
        ClassOver(10001, "下课"),
        AssistantStatusChange(10003, "助教状态"),
        Get_out_of_class_status(10002, "平台用户状态")
    }

    /** One received message: its type and the payload (sender details filled in by the IM API). */
    data class RecvMessage(val type: MessageType, val data: JSONObject)

    fun parseMessage(message: JSONObject, onMessage: (RecvMessage) -> Unit) {
        onMessage(RecvMessage(MessageType.Chat_text_message, message))
    }

    fun parseCusMessage(desc: String, data: JSONObject, onMessage: (RecvMessage) -> Unit) {
        desc.toIntOrNull()?.let { messageTypes[it] }?.let { onMessage(RecvMessage(it, data)) }
    }

    companion object {
        val messageTypes: Map<Int, MessageType> = MessageType.values().associateBy { it.code }
        val messageTypeDescriptions: Map<Int, String> = MessageType.values().associate { it.code to it.description }

        val responderAnswerType get() = MessageType.Responder_answer.code
        val randomPickMsgType get() = MessageType.RandomPicker.code

        fun customMessageType() = MessageType.Chat_text_message.code
        fun getCameraAuthType() = MessageType.Authorized_camera.code
        fun getMicAuthType() = MessageType.Authorized_microphone.code
        fun getRiseUpType() = MessageType.Raise_hand.code
        fun submitAnswerCommand() = MessageType.Question_submit.code
        fun newMessageId() = MessageType.Sign.code
    }
}
