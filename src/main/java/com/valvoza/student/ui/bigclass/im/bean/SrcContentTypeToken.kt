package com.valvoza.student.ui.bigclass.im.bean

import com.google.gson.reflect.TypeToken

/**
 * 自定义：解析`srcContent` 类型
 */
class SrcContentTypeToken : TypeToken<List<AtRefMessage.Content?>?>()
