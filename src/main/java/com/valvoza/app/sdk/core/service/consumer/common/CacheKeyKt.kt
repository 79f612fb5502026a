package com.valvoza.app.sdk.core.service.consumer.common

import com.valvoza.app.sdk.core.service.CoreServiceSDK

/**
 * Cache keys start with the signed-in user's id, so users never read each other's cached answers.
 */
fun cacheKeyPrefix() = CoreServiceSDK.provider.userId() + "_"
