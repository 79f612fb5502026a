/*
 * Gson type token that captures CustomerInfoMessage, passed wherever Gson needs its Type.
 */
package com.valvoza.teacher.ui.torvotra.im.message

import com.google.gson.reflect.TypeToken
import com.valvoza.teacher.ui.torvotra.im.bean.CustomerInfoMessage

class CustomerInfoMessageToken : TypeToken<CustomerInfoMessage>()
