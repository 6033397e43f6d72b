/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): what every answer of the
 * programme-guide server carries. The stand-in server never answers from a cache, so the cache
 * flag is false; resultStatus is the server's status, "0" for a computed answer.
 */
package com.elrotec.plugable.api.videosdk.request;

public abstract class BaseResponse {
    private String resultStatus;

    public boolean isCacheData() {
        return false;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
