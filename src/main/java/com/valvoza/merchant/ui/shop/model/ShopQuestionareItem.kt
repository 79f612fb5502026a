/*
 * Lets this package refer to ShopValidator as ShopQuestionareItem; both name one type.
 */
package com.valvoza.merchant.ui.shop.model

import app.shop.create.form.ShopValidator

typealias ShopQuestionareItem = ShopValidator
