/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): what every request to the
 * programme-guide server is; IServiceVideoSDK.send takes one.
 */
package com.elrotec.plugable.api.videosdk.request;

public abstract class BaseRequest {
}
