package com.valvoza.app.core.account.consumer

import api.auth.model.AccessTokenResponse

/** An H5 access token with the time (ms) it stops being valid. */
data class H5LoginModel(val token: AccessTokenResponse.AccessToken, val expireTime: Long)
