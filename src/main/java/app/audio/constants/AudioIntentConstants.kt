package app.audio.constants

/**
 * 音频 Intent 相关常量，包括包名、前缀和默认值。
 */
object AudioIntentConstants {

    /** 包名 */
    const val PACKAGE_NAME = "com.valvoza.app.sdk.audio"

    /** 用于 Intent extras 的前缀 */
    const val EXTRA_PREFIX = "$PACKAGE_NAME.extra"

    /** 用于控制命令的前缀 */
    const val COMMAND_PREFIX = "$PACKAGE_NAME.command"

    /** 用于媒体会话的前缀 */
    const val SESSION_PREFIX = "$PACKAGE_NAME.session"

    /** 默认整型值 */
    const val DEFAULT_INT = 0

    /**
     * Intent extra：播放列表。
     */
    const val EXTRA_PLAYLIST = "$EXTRA_PREFIX.EXTRA_PLAYLIST"

    /**
     * Intent extra：播放列表排序方向。
     */
    const val EXTRA_ORDER = "$EXTRA_PREFIX.EXTRA_ORDER"

    /**
     * Intent extra：复合栏目。
     */
    const val EXTRA_COMPOSITE_COLUMN = "$EXTRA_PREFIX.EXTRA_COMPOSITE_COLUMN"

    /**
     * Intent extra：是否自动加载。
     */
    const val EXTRA_AUTO_LOAD = "$EXTRA_PREFIX.EXTRA_AUTO_LOAD"

    /**
     * Intent extra：播放速度。
     */
    const val EXTRA_PLAYBACK_SPEED = "$EXTRA_PREFIX.EXTRA_PLAYBACK_SPEED"

    /**
     * Intent extra：倒计时秒数。
     */
    const val EXTRA_COUNT_DOWN_SECONDS = "$EXTRA_PREFIX.EXTRA_COUNT_DOWN_SECONDS"

    /**
     * Intent extra：倒计时状态。
     */
    const val EXTRA_COUNT_DOWN_STATE = "$EXTRA_PREFIX.EXTRA_COUNT_DOWN_STATE"

    /**
     * Intent extra：播放位置（毫秒）。
     */
    const val EXTRA_POSITION_MS = "$EXTRA_PREFIX.EXTRA_POSITION_MS"

    /**
     * Intent extra：更新播放列表。
     */
    const val EXTRA_UPDATE_PLAY_LIST = "$EXTRA_PREFIX.EXTRA_UPDATE_PLAY_LIST"

    /**
     * Intent extra：更新方向是否为结束。
     */
    const val EXTRA_UPDATE_DIRECTION_IS_END = "$EXTRA_PREFIX.EXTRA_UPDATE_DIRECTION_IS_END"

    /**
     * 用于清空播放列表的命令。
     */
    const val CMD_CLEAR_PLAYLIST = "$COMMAND_PREFIX.CMD_CLEAR_PLAYLIST"

    /**
     * 设置播放速度的命令。
     */
    const val CMD_SET_PLAYBACK_SPEED = "$COMMAND_PREFIX.CMD_SET_PLAYBACK_SPEED"

    /**
     * 设置倒计时的命令。
     */
    const val CMD_SET_COUNT_DOWN = "$COMMAND_PREFIX.CMD_SET_COUNT_DOWN"

    /**
     * 获取倒计时状态的命令。
     */
    const val CMD_GET_COUNT_DOWN_STATE = "$COMMAND_PREFIX.CMD_GET_COUNT_DOWN_STATE"

    /**
     * 设置播放位置的命令。
     */
    const val CMD_SEEK_TO = "$COMMAND_PREFIX.CMD_SEEK_TO"

    /**
     * 加载下一页的命令。
     */
    const val CMD_LOAD_NEXT_PAGE = "$COMMAND_PREFIX.CMD_LOAD_NEXT_PAGE"

    /**
     * 加载上一页的命令。
     */
    const val CMD_LOAD_PREVIOUS_PAGE = "$COMMAND_PREFIX.CMD_LOAD_PREVIOUS_PAGE"

    /**
     * 会话事件：列表中没有上一首。
     */
    const val SESSION_EVENT_NO_PREVIOUS = "$SESSION_PREFIX.SESSION_EVENT_NO_PREVIOUS"

    /**
     * 会话事件：列表中没有下一首。
     */
    const val SESSION_EVENT_NO_NEXT = "$SESSION_PREFIX.SESSION_EVENT_NO_NEXT"

    /**
     * 会话事件：倒计时状态已更改。
     */
    const val SESSION_EVENT_COUNT_DOWN_STATE_CHANGED = "$SESSION_PREFIX.SESSION_EVENT_COUNT_DOWN_STATE_CHANGED"

    /**
     * 会话事件：播放列表已更新。
     */
    const val SESSION_EVENT_UPDATE_PLAY_LIST = "$SESSION_PREFIX.SESSION_EVENT_UPDATE_PLAY_LIST"
}
