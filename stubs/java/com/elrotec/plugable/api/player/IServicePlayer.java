/*
 * Stand-in for the host's player plug-in (not served anywhere): a plain player that decodes
 * nothing; its views show as text what they were asked to play.
 */
package com.elrotec.plugable.api.player;

import android.app.Activity;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.view.IPlayerView;

@ExposedService(impl = "com.elrotec.plugable.api.player.impl.PlayerService")
public interface IServicePlayer {
    IPlayerView getMiniPlayerView(Activity activity);

    IPlayerView getCatchuptvMiniPlayerView(Activity activity);

    IPlayerView getSearchMiniPlayerView(Activity activity);

    /**
     * The PlayerInfo last given to any of this player's views, or null.
     */
    PlayerInfo getCurrentPlayerInfo();
}
