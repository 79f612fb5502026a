/*
 * Fetches the shop questionnaire and turns each question group into a ShopValidator, in the order
 * received. Each validator carries the group's type id, its description and its options as
 * ShopCategory items.
 */
package com.valvoza.merchant.ui.shop.create

import app.shop.create.form.ShopValidator
import app.shop.create.form.ShopValidator.ShopCategory
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import java.util.ArrayList

// 返回类型：ArrayList<ShopValidator>
suspend fun loadQuesContent(): ArrayList<ShopValidator> {
    val list = ArrayList<ShopValidator>()
    val questionnaire = ShopApi.getQuesContent()
    // A null response gives an empty list, not null.
    if (questionnaire != null) {
        for (group in questionnaire) {
            val v = ShopValidator()
            v.selectedIndex = group.typeIdValue
            v.keyword = group.descValue
            val categories = ArrayList<ShopCategory>()
            for (option in group.optionsValue) {
                val c = ShopCategory()
                c.categoryId = option.idValue
                c.name = option.nameValue
                categories.add(c)
            }
            v.categories = categories
            // Visible only when isMoreValue is exactly 0, so a value of 1 gives false.
            v.isVisible = group.isMoreValue == 0
            list.add(v)
        }
    }
    return list
}
