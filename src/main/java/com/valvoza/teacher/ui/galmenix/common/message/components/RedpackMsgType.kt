/*
 * Tags which of three text layouts a red-packet item uses.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

enum class RedpackMsgType {
    ARRVIED, REV, EMPTY
}
