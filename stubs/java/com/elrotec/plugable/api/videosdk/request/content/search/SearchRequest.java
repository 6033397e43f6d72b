/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the programmes whose
 * name holds key, count of them from offset.
 */
package com.elrotec.plugable.api.videosdk.request.content.search;

import com.elrotec.plugable.api.videosdk.request.BaseRequest;

public class SearchRequest extends BaseRequest {
    private String key;

    private String count;

    private String offset;

    private String contenttype;

    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public void setType(String type) {
        this.type = type;
    }
}
