/*
 * This subclass captures OrderStatusResponse as a full type for Gson deserialization.
 */
package com.valvoza.merchant.ui.purchase

import app.billing.model.OrderStatusResponse
import com.google.gson.reflect.TypeToken

class OrderStatusTypeToken : TypeToken<OrderStatusResponse>()
