/*
 * Gives Gson the full generic type of MessageInputView.Message for parsing.
 */
package com.valvoza.teacher.ui.galmenix.common.message

import com.google.gson.reflect.TypeToken

internal class MessageInputViewTypeToken : TypeToken<MessageInputView.Message>()
