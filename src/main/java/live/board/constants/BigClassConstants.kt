/*
 * Holds fixed values for the board module: version, payload, token, build number, signature and
 * error tag.
 */
package live.board.constants

object BigClassConstants {

    val sdkVersion: Int = 0

    val encryptedPayload = "YOUR_ENCRYPTED_PAYLOAD"

    val encodedToken =
        "YOUR_ENCODED_TOKEN"

    val buildNumber = "266290668"

    val signature = "YOUR_SIGNATURE"

    val errorTag = "bigClassError"

}
