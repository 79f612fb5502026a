/*
 * Gson type token for CustomerInfoMessage, used to parse JSON into that class.
 */
package com.valvoza.student.ui.bigclass.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.student.ui.bigclass.im.bean.CustomerInfoMessage

class CustomerInfoMessageToken : TypeToken<CustomerInfoMessage>()
