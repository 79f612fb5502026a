/*
 * An immutable value holding the title, link, description and image of a college share.
 */
package com.valvoza.manager.ui.merchant.college.entity

data class CollegeShareEntity(
    val title: String,
    val link: String,
    val desc: String,
    val image: String
)
