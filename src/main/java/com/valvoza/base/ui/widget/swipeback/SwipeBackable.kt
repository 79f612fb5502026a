package com.valvoza.base.ui.widget.swipeback

/**
 * A page that closes by a swipe from its left edge.
 */
interface SwipeBackable
