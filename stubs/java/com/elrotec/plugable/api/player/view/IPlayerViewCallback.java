/*
 * Stand-in for the host's player plug-in (not served anywhere): what a player view reports to its
 * page. The stand-in calls catchUpTvPlayOver when a catch-up programme has played to its end, and
 * onFinish when its view is tapped (a real player's close); videoPlayOver is not called, as a
 * live channel never ends.
 */
package com.elrotec.plugable.api.player.view;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;

public interface IPlayerViewCallback {
    void videoPlayOver();

    /**
     * @param channelInfo what was shown
     * @param channelData the channel data last given to the player (setCurChannelData) when this
     *            playback began; its current programme is the one that ended
     */
    void catchUpTvPlayOver(ChannelInfo channelInfo, ChannelData channelData);

    void onFinish();
}
