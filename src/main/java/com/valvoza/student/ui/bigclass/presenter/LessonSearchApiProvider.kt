package com.valvoza.student.ui.bigclass.presenter

import app.search.history.BigClassSearchHistory

internal object LessonSearchApiProvider: () -> BigClassSearchHistory {
        /**
         * Each call builds a fresh BigClassSearchHistory; no instance is cached.
         */
        override fun invoke(): BigClassSearchHistory =
                BigClassSearchHistory()
}
