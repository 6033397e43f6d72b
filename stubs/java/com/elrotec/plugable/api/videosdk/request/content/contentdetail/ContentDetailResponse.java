/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the answer to a
 * ContentDetailRequest, the programmes and the channels asked for.
 */
package com.elrotec.plugable.api.videosdk.request.content.contentdetail;

import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.BaseResponse;

import java.util.List;

public class ContentDetailResponse extends BaseResponse {
    private List<PlayBill> playbilllist;

    private List<LogicalChannel> channellist;

    public List<PlayBill> getPlaybilllist() {
        return playbilllist;
    }

    public void setPlaybilllist(List<PlayBill> playbilllist) {
        this.playbilllist = playbilllist;
    }

    public List<LogicalChannel> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<LogicalChannel> channellist) {
        this.channellist = channellist;
    }
}
