package com.valvoza.base.tools.ext

/** A value that is there: neither null nor blank. */
fun CharSequence?.isValid(): Boolean = !isNullOrBlank()
