package com.cytato.weiduan.listener;

import com.cytato.weiduan.player.ITALLivePlayer;
import com.cytato.weiduan.player.TALPlayerStaticsModel;

/** Told of the CDN live player's status, events, errors and receive rates. */
public interface TALLivePlayerListener {
    void onStatusChanged(ITALLivePlayer.TALLivePlayerStatus status);

    void onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent event, ITALLivePlayer.PlayerAutoChangeLineReason... reason);

    void onPlayError(ITALLivePlayer.TALLivePlayerError error);

    void onStaticsRate(TALPlayerStaticsModel model);
}
