/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the answer to a SearchRequest,
 * one page of hits and the number of all hits (counttotal).
 */
package com.elrotec.plugable.api.videosdk.request.content.search;

import com.elrotec.plugable.api.videosdk.data.Content;
import com.elrotec.plugable.api.videosdk.request.BaseResponse;

import java.util.List;

public class SearchResponse extends BaseResponse {
    private List<Content> contentlist;

    private String counttotal;

    public List<Content> getContentlist() {
        return contentlist;
    }

    public void setContentlist(List<Content> contentlist) {
        this.contentlist = contentlist;
    }

    public String getCounttotal() {
        return counttotal;
    }

    public void setCounttotal(String counttotal) {
        this.counttotal = counttotal;
    }
}
