/*
 * Wraps the given presenter's mGoodsId as a mutable property reference, so get reads the field and
 * set writes it through the receiver stored by the superclass.
 */
package com.valvoza.student.ui.download.batch.delete.presenter

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * [BatchDeleteCatalogColumnPresenter] 的 mGoodsId 属性引用
 */
class CachedListDataGoodsIdReference(presenter: BatchDeleteCatalogColumnPresenter) : MutablePropertyReference0Impl(
    presenter,
    BatchDeleteCatalogColumnPresenter::class.java,
    "mGoodsId",
    "getMGoodsId()Ljava/lang/String;",
    0
) {

    override fun get(): Any? {
        return (receiver as BatchDeleteCatalogColumnPresenter).mGoodsId
    }

    /**
     * A null or non-String value throws on the cast instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as BatchDeleteCatalogColumnPresenter).mGoodsId = value as String
    }
}
