/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the answer to a
 * PlayBillListRequest, the programmes in start order.
 */
package com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist;

import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.BaseResponse;

import java.util.List;

public class PlayBillListResponse extends BaseResponse {
    private List<PlayBill> playbilllist;

    public List<PlayBill> getPlaybilllist() {
        return playbilllist;
    }

    public void setPlaybilllist(List<PlayBill> playbilllist) {
        this.playbilllist = playbilllist;
    }
}
