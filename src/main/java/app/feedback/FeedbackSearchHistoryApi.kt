package app.feedback

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

/**
 * 反馈业务的搜索历史记录接口实现
 */
class FeedbackSearchHistoryApi : BaseSearchHistoryApi(
    "feedback"
)
