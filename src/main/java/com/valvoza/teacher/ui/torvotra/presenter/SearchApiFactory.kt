/*
 * Builds a new search history object on every call of this singleton function.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import app.search.history.BigClassSearchHistory as LessonSearchHistoryApi

object SearchApiFactory : () -> LessonSearchHistoryApi {
    override fun invoke() = LessonSearchHistoryApi()
}
