/*
 * Captures List<AtRefMessage.Content> as a reflective Gson type for parsing the content of a
 * quoted message.
 */
package com.valvoza.teacher.ui.torvotra.manager

import com.google.gson.reflect.TypeToken
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage

class AtRefContentListFallbackTypeToken : TypeToken<List<AtRefMessage.Content>>()
