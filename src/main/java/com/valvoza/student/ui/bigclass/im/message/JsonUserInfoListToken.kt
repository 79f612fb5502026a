/*
 * Gson type token that keeps the full List<JsonUserInfo> type, which erasure would drop, for
 * parsing JSON arrays.
 */
package com.valvoza.student.ui.bigclass.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.student.ui.bigclass.im.bean.JsonUserInfo

class JsonUserInfoListToken : TypeToken<List<JsonUserInfo>>()
