package com.valvoza.merchant.ui.purchase.model

/** A version upgrade's price breakdown as UpgradeDialog2 shows it: the target version [code], its [total] and discount lines (amounts in cents). */
data class VersionGradeItem(val code: String = "", val total: Double = 0.0, val lines: List<Line> = emptyList()) {
    data class Line(val sku: String = "", val unit: Int = 0, val lineDiscount: Double = 0.0, val label: String = "")
}
