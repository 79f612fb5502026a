package com.valvoza.student.ui.search.dao

import com.google.gson.reflect.TypeToken

/**
 * 用来声明List<String>的标识
 */
class SearchHistoryListType:TypeToken<List<String>>()
