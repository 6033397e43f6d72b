/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): one stream of a channel, whose
 * media id the player is given.
 */
package com.elrotec.plugable.api.videosdk.data;

public class PhysicalChannel {
    private String mediaId;

    private String fileFormat;

    private String videoCodec;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}
