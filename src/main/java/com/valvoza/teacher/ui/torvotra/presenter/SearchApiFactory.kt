package com.valvoza.teacher.ui.torvotra.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.search.LessonSearchHistoryApi

object SearchApiFactory : () -> LessonSearchHistoryApi {
    /**
     * Each call constructs a new LessonSearchHistoryApi; nothing is cached.
     */
    override fun invoke() = LessonSearchHistoryApi()
}
