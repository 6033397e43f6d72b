/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for programmes by id
 * (playbill) and channels by id (channel), each a comma-separated list.
 */
package com.elrotec.plugable.api.videosdk.request.content.contentdetail;

import com.elrotec.plugable.api.videosdk.request.BaseRequest;

public class ContentDetailRequest extends BaseRequest {
    private String playbill;

    private String channel;

    private String metaDataVer;

    public String getPlaybill() {
        return playbill;
    }

    public void setPlaybill(String playbill) {
        this.playbill = playbill;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMetaDataVer(String metaDataVer) {
        this.metaDataVer = metaDataVer;
    }
}
