/*
 * Stand-in for the host's player plug-in (not served anywhere): what a player plays, a live
 * channel or a past programme again (catch-up).
 */
package com.elrotec.plugable.api.player.data;

public enum PlayerType {
    Live,
    CATCHUP_TV
}
