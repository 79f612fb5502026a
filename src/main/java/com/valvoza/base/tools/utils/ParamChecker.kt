package com.valvoza.base.tools.utils

/** Checks a required parameter; a missing one throws [IllegalArgumentException]. */
object ParamChecker {
    fun checkText(text: String?) = require(!text.isNullOrBlank()) { "参数为空" }

    fun checkNumber(number: Int?) = requireNotNull(number) { "参数为空" }
}
