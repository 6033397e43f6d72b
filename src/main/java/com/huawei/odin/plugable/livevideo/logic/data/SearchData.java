/*
 * Pairs one search result's playbill with the logical channel that plays it.
 * SearchDataFetcher.handleSearchContents sets both fields, and it only builds an entry once both
 * matches have been found. Both fields are null until they are set.
 */
package com.huawei.odin.plugable.livevideo.logic.data;

import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

public class SearchData {

    private LogicalChannel logicalChannel;
    private PlayBill playBill;

    public PlayBill getPlayBill() {
        return playBill;
    }

    public LogicalChannel getLogicalChannel() {
        return logicalChannel;
    }

    public void setPlayBill(PlayBill playBill) {
        this.playBill = playBill;
    }

    public void setLogicalChannel(LogicalChannel logicalChannel) {
        this.logicalChannel = logicalChannel;
    }

    @Override
    public String toString() {
        return "SearchData{" +
                "playBill=" + playBill +
                ", logicalChannel=" + logicalChannel +
                '}';
    }
}
