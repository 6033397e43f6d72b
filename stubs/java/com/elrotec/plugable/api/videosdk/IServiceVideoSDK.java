/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the client of the
 * programme-guide server. Its stand-in, VideoSDKService, is a small working replacement for the
 * server that answers from a data file.
 */
package com.elrotec.plugable.api.videosdk;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.videosdk.request.BaseRequest;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

@ExposedService(impl = "com.elrotec.plugable.api.videosdk.impl.VideoSDKService")
public interface IServiceVideoSDK {
    /**
     * Sends the request; the response (a ResultData whose data is the matching ...Response) comes
     * later, on the main thread, to the callback's postOnSuccess, or an error code and message to
     * its postOnFailed.
     */
    void send(BaseRequest request, CallbackBridge callback);
}
