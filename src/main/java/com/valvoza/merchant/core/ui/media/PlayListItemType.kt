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
