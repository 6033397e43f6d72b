/*
 * Stand-in for the host's player plug-in (not served anywhere): what a player view is asked to
 * play. Live plays the channel (contentId = channel id), catch-up a past programme (contentId =
 * programme id, curPlayBill = that programme).
 */
package com.elrotec.plugable.api.player.data;

import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.List;

public class PlayerInfo {
    private final PlayerType playerType;

    private String contentId;

    private String channelId;

    private PlayBill curPlayBill;

    private PlayBill nextPlayBill;

    private List<MediaInfo> mediaInfoList;

    private ChannelInfo channelInfo;

    private String price;

    private PlayerInfo(PlayerType playerType) {
        this.playerType = playerType;
    }

    public static PlayerInfo create(PlayerType playerType) {
        return new PlayerInfo(playerType);
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public PlayBill getCurPlayBill() {
        return curPlayBill;
    }

    public void setCurPlayBill(PlayBill curPlayBill) {
        this.curPlayBill = curPlayBill;
    }

    public PlayBill getNextPlayBill() {
        return nextPlayBill;
    }

    public void setNextPlayBill(PlayBill nextPlayBill) {
        this.nextPlayBill = nextPlayBill;
    }

    public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
