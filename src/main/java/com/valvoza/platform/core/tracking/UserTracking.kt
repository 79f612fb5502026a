/*
 * Passes account changes to XESensors: loginUser logs in with the manager's user id and skips the
 * call when the id is null, and logoutUser logs out.
 */
package com.valvoza.platform.core.tracking

import com.valvoza.base.sensors.XESensors
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.userId

fun loginUser(characterManager: CharacterManager) {
    characterManager.userId?.let { XESensors.login2(it) }
}

fun logoutUser(characterManager: CharacterManager) {
    XESensors.logout2()
}
