package app.alsara.route.model

/**
 * 视图状态
 */
class ColumnViewState {
    companion object {
        // 状态枚举
        const val STATE_IDLE = 0 // 未初始化
        const val STATE_LOADING = 1 // 加载中
        const val STATE_READY = 2 // 已准备
        const val STATE_PLAYING = 3 // 播放中
        const val STATE_PAUSED = 4 // 暂停
        const val STATE_FINISHED = 5 // 播放完成

        /**
         * Same value as ColumnStatusCodes.CODE_NETWORK_ERROR.
         */
        const val CODE_NETWORK_ERROR = 3004

        const val NO_VALUE = -1

        /**
         * Kept in the companion, so one value is shared by every ColumnViewState instance, and a
         * write through any instance is seen by all.
         */
        var sharedRatio: Float = 0.0f

        /** The column page's head height in px, as its host last laid it out. */
        private var headerHeightPx = 0
        fun headerHeight() = headerHeightPx
        fun setHeaderHeight(px: Int) { headerHeightPx = px }
    }

    var ready: Boolean = false
    var projectionUrl: String? = null
    var posterUrl: String? = null
    var title: String? = ""
    var pageSize = 6 // 分页
    var count: Int? = 0
    var enabled: Boolean? = false
    var subtitle: String? = ""
    var description: String? = ""
    var offset: Int? = 0
    var limit: Int? = 0
    var sortKey: String? = ""
    var keyword: String? = ""
    var hasMore: Boolean? = false
    var cursor: String = ""
    var total: Int? = 0
}
