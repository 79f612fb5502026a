package app.column.goods

import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse2

/** The parent node [id] of a resource's detail (its column or course); null without an id or a match. */
fun findChild(detail: GoodsDetailResponse2.Data, id: String?): GoodsDetailResponse2.Parent? =
    id?.let { detail.parents?.firstOrNull { parent -> parent.id == it } }
