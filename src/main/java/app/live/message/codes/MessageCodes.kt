/*
 * Business message codes for the live room, kept as strings.
 */
package app.live.message.codes

/*
* 直播间业务消息码
* */
object MessageCodes {
    const val CODE_A = "3"
    const val CODE_B = "5"
    const val CODE_C = "6"
    const val CODE_D = "7"
}
