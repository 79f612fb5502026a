package app.search.history

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

/**
 * BigClass搜索历史记录存储实现
 */
class BigClassSearchHistory : BaseSearchHistoryApi("bigclass")
