/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the logo of a channel.
 */
package com.elrotec.plugable.api.videosdk.data;

public class ChannelLogo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
