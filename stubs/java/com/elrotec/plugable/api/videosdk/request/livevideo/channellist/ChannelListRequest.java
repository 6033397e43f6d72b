/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the channels of
 * categoryid, count of them from offset (count "-1" = all).
 */
package com.elrotec.plugable.api.videosdk.request.livevideo.channellist;

import com.elrotec.plugable.api.videosdk.request.BaseRequest;

public class ChannelListRequest extends BaseRequest {
    private String metaDataVer;

    private String categoryid;

    private String count;

    private String offset;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }
}
