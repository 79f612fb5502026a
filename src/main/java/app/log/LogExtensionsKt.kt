package app.log

import i.h.a.c.c1
import i.h.a.c.g0

/**
 * 普通字符串扩展
 */

fun String.logV() {
    // Levels passed rise with severity: verbose 2, debug 3, info 4, warn 5, error 6.
    g0.L(2, g0.y().l(), this)
}

/**
 * The tagged overloads use the given tag instead of g0.y().l().
 */
fun String.logV(tag: String) {
    g0.L(2, tag, this)
}

fun String.logE() {
    g0.L(6, g0.y().l(), this)
}

fun String.logE(tag: String) {
    g0.L(6, tag, this)
}

fun String.logI() {
    g0.L(4, g0.y().l(), this)
}

fun String.logI(tag: String) {
    g0.L(4, tag, this)
}

fun String.logD() {
    g0.L(3, g0.y().l(), this)
}

fun String.logD(tag: String) {
    g0.L(3, tag, this)
}

fun String.logW() {
    g0.L(5, g0.y().l(), this)
}

fun String.logW(tag: String) {
    g0.L(5, tag, this)
}

/**
 * 异常字符串扩展
 */

fun Throwable.logStack() {
    // When c1.a returns null, nothing is logged at all.
    c1.a(this)?.logE()
}
