/*
 * True only for text that is neither null nor zero-length; text of only spaces counts as present.
 */
package com.valvoza.common.utils.text

fun isNotEmptyText(text: CharSequence?): Boolean = !text.isNullOrEmpty()
