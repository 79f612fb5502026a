/*
 * Returns 32 hex characters: each of eight rounds takes a value from 0x10000 to 0x1FFFF, so
 * substring(1) keeps four digits including leading zeros.
 */
package app.live.message

fun generateRandomHex(): String {
    val sb = StringBuilder()
    repeat(8) {
        val source = Math.floor((1.plus(Math.random())) * 0x10000).toInt().toString(16)
        sb.append(source.substring(1))
    }
    return sb.toString()
}
