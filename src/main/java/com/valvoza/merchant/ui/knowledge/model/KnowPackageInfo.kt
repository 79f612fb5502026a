package com.valvoza.merchant.ui.knowledge.model

/** A package (column, membership, camp) a course can be bound to; price in cents. */
data class KnowPackageInfo(
    val id: String = "",
    val name: String = "",
    val imgUrl: String = "",
    val price: Int = 0,
    val isMember: Int = 0,
    val memberType: Int = 0
)

typealias KnowBindItem = KnowPackageInfo

/** A product sold in a live course (the live goods list and the live save share it). */
typealias LiveGoodItem = app.download.model.SegmentInfo

/** The course the editor shows and saves: the shape the save functions take. */
typealias KnowSingleItem = app.download.model.DownloadInfo2
