package com.valvoza.app.sdk.playsource.util

/** Tells why a lesson can't be opened yet: null when it is open. */
object LessonLockMessages {
    /** unlockMode 1 opens on unLockDate; other modes open after the lessons before it are learned. */
    @JvmStatic
    fun getLockMessage(lock: Boolean, unlockMode: Int, unLockDate: String, isDownload: Boolean): String? = when {
        !lock -> null
        unlockMode == 1 && unLockDate.isNotEmpty() -> "该内容将于${unLockDate}解锁"
        else -> if (isDownload) "该内容未解锁，暂不支持下载" else "学完前面的内容后解锁"
    }
}

/** Why the next lesson can't be played yet, or null when it can. */
fun getLockTip(lock: Boolean, unlockMode: Int, unLockDate: String, hasPermission: Boolean?): String? =
    LessonLockMessages.getLockMessage(lock, unlockMode, unLockDate, false)
