package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.search.LessonSearchHistoryApi

internal object LessonSearchApiProvider: () -> LessonSearchHistoryApi {
        /**
         * Each call builds a fresh LessonSearchHistoryApi; no instance is cached.
         */
        override fun invoke(): LessonSearchHistoryApi =
                LessonSearchHistoryApi()
}
