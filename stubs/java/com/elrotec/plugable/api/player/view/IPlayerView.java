/*
 * Stand-in for the host's player plug-in (not served anywhere): a player's view on a page.
 */
package com.elrotec.plugable.api.player.view;

import android.view.View;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;

public interface IPlayerView {
    View getView();

    /**
     * Starts playing what the info names.
     */
    void setDataSource(PlayerInfo playerInfo);

    /**
     * Stops playing and forgets the source.
     */
    void clear();

    void pause();

    void resume();

    void destroy();

    /**
     * The page holding the view was shown (true) or hidden (false).
     */
    void switchView(boolean isShow);

    void setMiniPlayerCallback(IPlayerViewCallback callback);

    /**
     * The channel (with its programmes) being played, shared by the player's views.
     */
    void setCurChannelData(ChannelData channelData);

    /**
     * New current and next programmes of the live channel being played.
     */
    void updateCurLiveProgram(ChannelInfo channelInfo);

    /**
     * The page of the channel lists that live playback was started from, -1 until set.
     */
    int getLivePager();

    void setLivePager(int livePager);
}
