/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the programmes of
 * channelid that start between begintime and endtime (yyyyMMddHHmmss, local time), count of them
 * from offset (count "-1" = all).
 */
package com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist;

import com.elrotec.plugable.api.videosdk.request.PagedRequest;

public class PlayBillListRequest extends PagedRequest {
    private String channelid;

    private String type;

    private String begintime;

    private String endtime;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
