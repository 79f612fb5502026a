package com.valvoza.sdk.download.model

enum class RightStatus {
    NORMAL, RIGHTS_INVALIDATION, RISK_CONTROL, COURSE_DELETED, COURSE_REMOVED;

    /** The int a download record stores: its default 0 is NORMAL. */
    val value: Int get() = ordinal
}
