/*
 * Supplies a progress listener that discards both values it receives.
 */
package com.valvoza.base.log

val XEUploader.realUploadProgress
    get() = { _: Long, _: Long -> } // 监听
