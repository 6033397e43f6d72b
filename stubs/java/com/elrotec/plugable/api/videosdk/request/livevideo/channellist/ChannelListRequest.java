/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the channels of
 * categoryid, count of them from offset (count "-1" = all).
 */
package com.elrotec.plugable.api.videosdk.request.livevideo.channellist;

import com.elrotec.plugable.api.videosdk.request.PagedRequest;

public class ChannelListRequest extends PagedRequest {
    private String metaDataVer;

    private String categoryid;

    private String contenttype;

    public void setMetaDataVer(String metaDataVer) {
        this.metaDataVer = metaDataVer;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }
}
