/*
 * Stand-in for the host's player plug-in (not served anywhere): one stream of what to play, made
 * from a physical channel.
 */
package com.elrotec.plugable.api.player.data;

public class MediaInfo {
    private String mediaId;

    private String fileFormat;

    private String videoCodec;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}
