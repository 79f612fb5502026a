/*
 * Gson type token for AllInfoMessage, used to parse JSON into that class.
 */
package com.valvoza.student.ui.bigclass.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.student.ui.bigclass.im.bean.AllInfoMessage

class AllInfoMessageToken : TypeToken<AllInfoMessage>()
