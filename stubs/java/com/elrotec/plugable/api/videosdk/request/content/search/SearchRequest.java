/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the programmes whose
 * name holds key, count of them from offset.
 */
package com.elrotec.plugable.api.videosdk.request.content.search;

import com.elrotec.plugable.api.videosdk.request.PagedRequest;

public class SearchRequest extends PagedRequest {
    private String key;

    private String contenttype;

    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
