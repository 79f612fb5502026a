/*
 * Gson type token that captures AtRefMessage so Gson can deserialize that type.
 */
package com.valvoza.teacher.ui.torvotra.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage

class AtRefMessageToken: TypeToken<AtRefMessage>()
