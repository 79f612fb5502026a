package com.valvoza.merchant.ui.account.banner

import androidx.viewpager2.widget.ViewPager2

/** The merchant login home's banner pages: it listens to their changes and does nothing with them. */
class BannerPageListener : ViewPager2.OnPageChangeCallback()
