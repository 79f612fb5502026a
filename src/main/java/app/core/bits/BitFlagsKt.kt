/*
 * Bit-mask helpers for Int and Long flags: the add functions OR every given mask into the
 * receiver, the clear functions AND it with each mask inverted, and hasFlag tests for a whole
 * mask. Each returns a new value and never changes the receiver.
 */
package app.core.bits

/**
 * 通用位掩码操作
 */


/**
 * 清除：将指定的位设置为 0
 */
inline fun Int.clearFlags(vararg whatVector: Int): Int {
    var result = this
    val size = whatVector.size
    var i = 0
    while (i < size) {
        val what = whatVector[i]
        // ANDing with the inverted mask zeroes only the mask's bits, so 0b1111 cleared with 0b0101
        // gives 0b1010; an empty vararg returns the receiver unchanged.
        result = result and (what.inv())
        i++
    }
    return result
}

/**
 * 清除：直接使用位掩码将 xx 设置为 0
 */
inline fun Long.clearFlagsLong(vararg whatVector: Long): Long {
    var result = this
    val size = whatVector.size
    var i = 0
    while (i < size) {
        val what = whatVector[i]
        result = result and (what.inv())
        i++
    }
    return result
}

/**
 * 添加：直接使用位掩码将 xx 位设置为 1
 */
inline fun Int.addFlags(vararg whatVector: Int): Int {
    var result = this
    val size = whatVector.size
    var i = 0
    while (i < size) {
        val what = whatVector[i]
        // OR sets the mask's bits and keeps the rest, so adding a flag that is already set changes
        // nothing.
        result = result or what
        i++
    }
    return result
}

/**
 * Long 版本添加
 */
inline fun Long.addFlagsLong(vararg whatVector: Long): Long {
    var result = this
    val size = whatVector.size
    var i = 0
    while (i < size) {
        val what = whatVector[i]
        result = result or what
        i++
    }
    return result
}

/**
 * 是否包含目标标签的全部位
 */
inline fun Long.hasFlag(what: Long): Boolean {
    var h = this
    // True only when every bit of what is set, so 0b0110 has 0b0100 but not 0b0011; a what of 0 is
    // always true.
    return (h and what) == what
}
