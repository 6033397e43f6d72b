/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the answer to a
 * ChannelListRequest, one page of channels and the number of all channels of the category
 * (counttotal).
 */
package com.elrotec.plugable.api.videosdk.request.livevideo.channellist;

import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.request.BaseResponse;

import java.util.List;

public class ChannelListResponse extends BaseResponse {
    private List<LogicalChannel> channellist;

    private String counttotal;

    public List<LogicalChannel> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<LogicalChannel> channellist) {
        this.channellist = channellist;
    }

    public String getCounttotal() {
        return counttotal;
    }

    public void setCounttotal(String counttotal) {
        this.counttotal = counttotal;
    }
}
