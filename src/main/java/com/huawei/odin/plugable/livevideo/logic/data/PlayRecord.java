/*
 * Holds a mutable playback record of four strings: record type, channel, play type and next
 * channel. The constructor sets all four fields and none is checked, so any of them may be null.
 * Each field can be replaced later through its setter. toString prints every field in quotes, so a
 * null field appears as 'null' inside them.
 */
package com.huawei.odin.plugable.livevideo.logic.data;

public class PlayRecord {
    private String recordtype;
    private String channel;
    private String playtype;
    private String nextchannel;

    public PlayRecord(String recordtype, String channel, String playtype, String nextchannel) {
        this.recordtype = recordtype;
        this.channel = channel;
        this.playtype = playtype;
        this.nextchannel = nextchannel;
    }

    public String getRecordtype() {
        return recordtype;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlaytype() {
        return playtype;
    }

    public String getNextchannel() {
        return nextchannel;
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public void setNextchannel(String nextchannel) {
        this.nextchannel = nextchannel;
    }

    @Override
    public String toString() {
        return "PlayRecord{" +
                "recordtype='" + recordtype + '\'' +
                ", channel='" + channel + '\'' +
                ", playtype='" + playtype + '\'' +
                ", nextchannel='" + nextchannel + '\'' +
                '}';
    }
}
