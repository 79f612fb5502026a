package com.valvoza.merchant.core.ui.media

/**
 * Three training-camp list kinds, plus one value for all other sources.
 */
enum class PlayListItemType {
    TRAINING_CAMP_PRO_AUDIO_LIST,
    TRAINING_CAMP_PRO_VIDEO_LIST,
    TRAINING_CAMP_PRO_DIRECTORY_LIST,
    NOT_TRAINING_CAMP_PRO
}

/** The training-camp list's mode switch label; other lists show no switch (null). */
fun PlayListItemType.modeText(): String? = when (this) {
    PlayListItemType.TRAINING_CAMP_PRO_DIRECTORY_LIST -> "按课程目录学习"
    PlayListItemType.TRAINING_CAMP_PRO_VIDEO_LIST -> "仅播放课程视频"
    PlayListItemType.TRAINING_CAMP_PRO_AUDIO_LIST -> "仅播放课程音频"
    PlayListItemType.NOT_TRAINING_CAMP_PRO -> null
}
