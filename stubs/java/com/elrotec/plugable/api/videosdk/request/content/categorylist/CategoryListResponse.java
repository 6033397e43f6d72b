/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the answer to a
 * CategoryListRequest.
 */
package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.BaseResponse;

import java.util.List;

public class CategoryListResponse extends BaseResponse {
    private List<Category> categorylist;

    public List<Category> getCategorylist() {
        return categorylist;
    }

    public void setCategorylist(List<Category> categorylist) {
        this.categorylist = categorylist;
    }
}
