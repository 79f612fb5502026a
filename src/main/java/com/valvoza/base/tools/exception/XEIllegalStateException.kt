/*
 * An IllegalStateException that carries a numeric code, -1 by default, and a description.
 */
package com.valvoza.base.tools.exception

class XEIllegalStateException(message: String, cause: Throwable? = null, val code: Int = -1, val desc: String = "") :
    IllegalStateException(message, cause)
