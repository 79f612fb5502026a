package app.search.history2

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

/**
 * 大班课搜索历史记录
 */
class BigClassSearchHistoryApi : BaseSearchHistoryApi("bigclass_file")
