/*
 * Subclassing TypeToken keeps the List<JsonUserInfo> element type, which type erasure would
 * otherwise lose.
 */
package com.valvoza.teacher.ui.torvotra.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.teacher.ui.torvotra.im.bean.JsonUserInfo

class JsonUserInfoListToken : TypeToken<List<JsonUserInfo>>()
