package com.valvoza.merchant.ui.purchase

/** The market screen's floating cart of the linked-list version; its pieces (`…InitData6Lambda*`) reach the screen through [activity]. */
class PurchaseServiceActivityInitData6(val activity: PurchaseServiceActivity)

/** The cart popup's show/dismiss hooks ([PurchaseServiceActivityInitData6Lambda1Lambda1]/`Lambda2`). */
class PurchaseServiceActivityInitData6Lambda1(val outer: PurchaseServiceActivityInitData6)
