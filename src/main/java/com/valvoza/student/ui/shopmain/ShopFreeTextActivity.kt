package com.valvoza.student.ui.shopmain

/** The free-claim page of an image-text course (resource type 1); the claim is the column page's. */
class ShopFreeTextActivity : ShopFreeColumnActivity()
