/*
 * Holds fixed board SDK identifiers and credential strings, plus the big-class error key and log
 * tag.
 */
package app.board.config

object BoardConfigKeys {
    val sdkAppId = 0
    val licenseKey = "YOUR_LICENSE_KEY"
    val encryptedToken = "YOUR_ENCRYPTED_TOKEN"
    val accountId = "YOUR_ACCOUNT_ID"
    val checksum = "YOUR_CHECKSUM"

    val bigClassErrorKey: String = "bigClassError"

    /** The big-class log tag. */
    fun logTag() = "BigClass"
}
