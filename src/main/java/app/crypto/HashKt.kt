/*
 * Hashes a user id to its MD5 in lowercase hexadecimal.
 */
package app.crypto

import com.blankj.utilcode.util.EncryptUtils

fun String.hashUserId(): String = EncryptUtils.encryptMD5ToString(this).lowercase()
