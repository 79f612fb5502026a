package com.valvoza.student

/** The last learned item per course (key: the course id), as the audio page records it with its learn record. */
object FendeVikCache {
    val currentFendeVikItemHashMap = HashMap<String, FendeVikItem>()

    data class FendeVikItem(val resId: String, val learnRecord: String, val resType: Int)
}
