package com.valvoza.base.tools.ext

/** A value that is there: neither null nor blank. */
fun CharSequence?.isValid(): Boolean = !isNullOrBlank()

fun hasValue(text: CharSequence?): Boolean = text.isValid()

fun CharSequence?.isNotNullOrBlank(): Boolean = isValid()
