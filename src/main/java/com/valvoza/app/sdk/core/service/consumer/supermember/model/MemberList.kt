package com.valvoza.app.sdk.core.service.consumer.supermember.model

import app.shop.net.ApiResponse

/** get_svip_list: the shop's super-member offers (read by no caller yet). */
class MemberList : ApiResponse<Any>()
