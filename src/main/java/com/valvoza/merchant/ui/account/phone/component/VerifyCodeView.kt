package com.valvoza.merchant.ui.account.phone.component

/** A code input with its send and verify buttons (implemented by VerifyCodeComponent). */
interface VerifyCodeView
