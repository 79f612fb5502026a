/*
 * Sends the JSONArray to ShopApi.saveQuesContent and returns its raw result.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import org.json.JSONArray

suspend fun saveQuesContent(array: JSONArray): Any? = ShopApi.saveQuesContent(array)
