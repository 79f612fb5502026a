/*
 * Initialization is exactly whether hasContext currently returns true.
 */
package com.valvoza.base.log

internal val XEUploader.isInit: Boolean
    get() = hasContext()

// 是否initialization
