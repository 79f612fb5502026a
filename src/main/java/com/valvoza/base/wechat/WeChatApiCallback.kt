package com.valvoza.base.wechat

/** What a WeChat request's owner hears back. */
interface WeChatApiCallback
