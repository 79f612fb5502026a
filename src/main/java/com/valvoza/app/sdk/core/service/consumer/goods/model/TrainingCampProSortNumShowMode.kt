/*
 * Wraps one string, catalog_num_mode, kept from shrinking by @Keep.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

@Keep
data class TrainingCampProSortNumShowMode(
    val catalog_num_mode: String
)
