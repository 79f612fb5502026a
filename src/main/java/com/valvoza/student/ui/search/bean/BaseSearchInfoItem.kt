package com.valvoza.student.ui.search.bean

/** One row of a search result group: a shop, a course or a circle. */
abstract class BaseSearchInfoItem
