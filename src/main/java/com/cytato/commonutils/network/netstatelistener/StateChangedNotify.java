package com.cytato.commonutils.network.netstatelistener;

/** Told when the network changes between Wi-Fi, mobile data and off. */
public interface StateChangedNotify {
    void netStateChanged(PublicEnum.NetState state);
}
