/*
 * Carries one channel's playbill result: the channel id, the playbills and whether the server call
 * succeeded, as filled in by PlaybillSeqDataFetcher.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.wrapper;

import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.List;

public class PlaybillListWrapper {
    private List<PlayBill> playBillList;
    private String channelId;
    /**
     * PlaybillSeqDataFetcher sets this to true only when a PlayBillListResponse came back, and to
     * false on failure or an unexpected payload, where the list is empty.
     */
    private boolean isServerSuccess;

    public List<PlayBill> getPlayBillList() {
        return playBillList;
    }

    public void setPlayBillList(List<PlayBill> playBillList) {
        this.playBillList = playBillList;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isServerSuccess() {
        return isServerSuccess;
    }

    public void setServerSuccess(boolean serverSuccess) {
        isServerSuccess = serverSuccess;
    }

    @Override
    public String toString() {
        return "PlaybillListWrapper{" +
                "playBillList=" + playBillList +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
