package com.cytato.livestream;

/**
 * The value held in SDKConfig.CURRENT_SDK_TYPE to choose a backend.
 */
public enum SDKType {

    AGORA,//  声网
    ZEGO,//   即构
    RTC, //  RTC
    TM
}
