/*
 * Gives a mutable property reference to mGoodsId of the presenter passed in, reading and writing
 * that field through the superclass's receiver.
 */
package com.valvoza.student.ui.download.batch.delete.presenter

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * [BatchDeleteCatalogColumnPresenter] 的 mGoodsId 属性引用
 */
class CachedSelectListDataGoodsIdReference(presenter: BatchDeleteCatalogColumnPresenter) : MutablePropertyReference0Impl(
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
     * The String cast makes set throw for null or any other type.
     */
    override fun set(value: Any?) {
        (receiver as BatchDeleteCatalogColumnPresenter).mGoodsId = value as String
    }
}
