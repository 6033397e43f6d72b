/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the child categories
 * of categoryid, count of them from offset (count "-1" = all).
 */
package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.elrotec.plugable.api.videosdk.request.BaseRequest;

public class CategoryListRequest extends BaseRequest {
    private String categoryid;

    private String type;

    private String count;

    private String offset;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setType(String type) {
        this.type = type;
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
}
