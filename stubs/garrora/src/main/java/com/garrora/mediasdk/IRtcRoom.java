package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's RTC room interface (nothing in the SDK calls its members). */
public interface IRtcRoom {
}
