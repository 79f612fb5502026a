package com.valvoza.app.sdk.core.service.consumer.learncenter.model

class ShopInfo
