/*
 * Captures DiscountResponse.Data.Item as a Gson type token for deserializing items.
 */
package com.valvoza.merchant.ui.purchase

import app.billing.model.DiscountResponse
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<DiscountResponse.Data.Item>()
