/*
 * Gives Gson the full ChoiceAnswerMessage type for deserializing IM answer messages.
 */
package com.valvoza.teacher.ui.torvotra.widgets.choice

import choice.answer.ChoiceAnswerMessage
import com.google.gson.reflect.TypeToken

class QuestionTypeToken : TypeToken<ChoiceAnswerMessage>()
