package com.valvoza.teacher.ui.torvotra.im.message

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser.MessageType

/**
 * The teacher room's broadcast codes (custom-message desc). The room parses with the student
 * room's parser, so each code is that parser's type where it has one; the rest are the teacher's own.
 */
object LiveMessageParser {
    val M1_STATE_ON_PLATFORM = MessageType.Up_and_down.code
    val M1_MICROPHONE = MessageType.Authorized_microphone.code
    val M1_STATE_CAMERA = MessageType.Authorized_camera.code
    val M1_STATE_WORDS = MessageType.Discussion_group_mute.code
    val M1_ULTIMATE_WORDS = MessageType.AllMuteText.code
    val M1_SHRINK_MODE = MessageType.Shrink.code
    val M1_MP4_STATE = MessageType.PPT_is_Mp4.code
    val M1_END_CLASS = MessageType.ClassOver.code
    const val M1_STATE_BOARD = 30
    const val M1_ZOOM_BOARD = 31
    const val M1_BOARD_SYNC = 32
    const val M1_CLOSE_AUDIO = 33
}
