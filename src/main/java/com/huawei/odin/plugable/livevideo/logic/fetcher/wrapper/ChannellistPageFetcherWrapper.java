/*
 * Holds a ChannellistPageFetcher together with a list of logical channels, as a plain mutable pair
 * with getters, setters and a toString that prints both.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.wrapper;

import com.huawei.odin.plugable.livevideo.logic.fetcher.paging.channellist.ChannellistPageFetcher;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;

import java.util.List;

public class ChannellistPageFetcherWrapper {
    private ChannellistPageFetcher pageFetcher;
    /**
     * The setter keeps the given list by reference, so later changes to that list show through the
     * getter.
     */
    private List<LogicalChannel> logicalChannelList;

    public ChannellistPageFetcher getPageFetcher() {
        return pageFetcher;
    }

    public void setPageFetcher(ChannellistPageFetcher pageFetcher) {
        this.pageFetcher = pageFetcher;
    }

    public List<LogicalChannel> getLogicalChannelList() {
        return logicalChannelList;
    }

    public void setLogicalChannelList(List<LogicalChannel> logicalChannelList) {
        this.logicalChannelList = logicalChannelList;
    }

    @Override
    public String toString() {
        return "ChannellistPageFetcherWrapper{" +
                "pageFetcher=" + pageFetcher +
                ", logicalChannelList=" + logicalChannelList +
                '}';
    }
}
