/*
 * Carries the List<AtRefMessage.Content> type so Gson can parse srcContent arrays.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import com.google.gson.reflect.TypeToken

class SrcContentTypeToken :
    TypeToken<List<AtRefMessage.Content>>()
