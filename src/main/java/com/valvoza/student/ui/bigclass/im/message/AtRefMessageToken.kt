/*
 * Gson type token for AtRefMessage, used to parse JSON into that class.
 */
package com.valvoza.student.ui.bigclass.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.student.ui.bigclass.im.bean.AtRefMessage

class AtRefMessageToken : TypeToken<AtRefMessage>()
