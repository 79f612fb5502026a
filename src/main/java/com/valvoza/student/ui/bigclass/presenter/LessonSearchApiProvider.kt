package com.valvoza.student.ui.bigclass.presenter

import app.search.history.BigClassSearchHistory as LessonSearchHistoryApi

internal object LessonSearchApiProvider: () -> LessonSearchHistoryApi {
        /**
         * Each call builds a fresh LessonSearchHistoryApi; no instance is cached.
         */
        override fun invoke(): LessonSearchHistoryApi =
                LessonSearchHistoryApi()
}
