/*
 * Gson type token that captures AllInfoMessage for type-aware JSON deserialization.
 */
package com.valvoza.teacher.ui.torvotra.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.teacher.ui.torvotra.im.bean.AllInfoMessage

class AllInfoMessageToken : TypeToken<AllInfoMessage>()
