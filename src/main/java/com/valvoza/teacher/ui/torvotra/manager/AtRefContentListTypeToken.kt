/*
 * Captures List<AtRefMessage.Content> as a reflective Gson type for parsing a message's content.
 */
package com.valvoza.teacher.ui.torvotra.manager

import com.google.gson.reflect.TypeToken
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage

class AtRefContentListTypeToken : TypeToken<List<AtRefMessage.Content>>()
