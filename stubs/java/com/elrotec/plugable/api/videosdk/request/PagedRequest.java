/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): a request for a page of a
 * list, count items from offset (count "-1" = all).
 */
package com.elrotec.plugable.api.videosdk.request;

public abstract class PagedRequest extends BaseRequest {
    private String count;

    private String offset;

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
}
