/*
 * Stand-in for the host's player plug-in (not served anywhere): hands out PlayerViews and keeps
 * what they share: the PlayerInfo last given to any of them, the channel data last given to any
 * of them, and the page live playback was started from.
 */
package com.elrotec.plugable.api.player.impl;

import android.app.Activity;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.view.IPlayerView;

public class PlayerService implements IServicePlayer {
    private PlayerInfo currentPlayerInfo;

    private ChannelData curChannelData;

    private int livePager = -1;

    @Override
    public IPlayerView getMiniPlayerView(Activity activity) {
        return new PlayerView(activity, this, "mini");
    }

    @Override
    public IPlayerView getCatchuptvMiniPlayerView(Activity activity) {
        return new PlayerView(activity, this, "catch-up");
    }

    @Override
    public IPlayerView getSearchMiniPlayerView(Activity activity) {
        return new PlayerView(activity, this, "search");
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        return currentPlayerInfo;
    }

    void setCurrentPlayerInfo(PlayerInfo playerInfo) {
        currentPlayerInfo = playerInfo;
    }

    ChannelData getCurChannelData() {
        return curChannelData;
    }

    void setCurChannelData(ChannelData channelData) {
        curChannelData = channelData;
    }

    int getLivePager() {
        return livePager;
    }

    void setLivePager(int livePager) {
        this.livePager = livePager;
    }
}
