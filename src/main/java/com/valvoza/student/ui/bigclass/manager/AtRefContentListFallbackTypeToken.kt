/*
 * Gson type token for List<AtRefMessage.Content>, used when parsing quoted-message content.
 */
package com.valvoza.student.ui.bigclass.manager

import com.google.gson.reflect.TypeToken
import com.valvoza.student.ui.bigclass.im.bean.AtRefMessage

internal class AtRefContentListFallbackTypeToken : TypeToken<List<AtRefMessage.Content>>()
