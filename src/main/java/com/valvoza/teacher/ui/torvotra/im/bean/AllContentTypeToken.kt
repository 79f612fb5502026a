/*
 * Carries the List<AtRefMessage.Content> type so Gson can parse allContent arrays.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import com.google.gson.reflect.TypeToken

class AllContentTypeToken :
    TypeToken<List<AtRefMessage.Content>>()
