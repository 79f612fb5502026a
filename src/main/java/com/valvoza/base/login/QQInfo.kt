package com.valvoza.base.login

/** A QQ sign-in's authorisation: the access token and the user's open id. */
data class QQInfo(val token: String, val openId: String)
