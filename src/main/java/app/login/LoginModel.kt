/*
 * Converts an access token into an H5LoginModel with an absolute expiry in epoch milliseconds.
 */
package app.login

import api.auth.model.AccessTokenResponse
import com.valvoza.app.core.account.consumer.H5LoginModel

/**
 * expireAt counts seconds from now: 7200 adds 7,200,000 ms, and null adds nothing.
 */
internal fun AccessTokenResponse.AccessToken.toH5LoginModel(): H5LoginModel = H5LoginModel(this, System.currentTimeMillis() + (expireAt ?: 0) * 1_000L)
