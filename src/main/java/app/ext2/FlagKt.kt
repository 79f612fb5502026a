package app.ext2

/**
 * 判断是否包含某一个状态值
 */
infix fun Int.hasFlag(flag: Int) = this and flag != 0
