package com.valvoza.student.ui.bigclass.im.bean

import com.google.gson.reflect.TypeToken

/**
 * 自定义：解析`allContent` 类型
 */
class AllContentTypeToken : TypeToken<List<AtRefMessage.Content?>?>()
