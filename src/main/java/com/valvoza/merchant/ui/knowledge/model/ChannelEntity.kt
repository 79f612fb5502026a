package com.valvoza.merchant.ui.knowledge.model

/** A course-list tab: the resource type it lists and its title. */
data class ChannelEntity(val id: Int = 0, val name: String = "")

/** The tabs in their order. */
data class Channels(val list: MutableList<ChannelEntity> = arrayListOf())
