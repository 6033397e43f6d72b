/*
 * Stand-in for the host's player plug-in (not served anywhere): the channel and programmes a
 * player shows. Start times are yyyyMMddHHmmss.
 */
package com.elrotec.plugable.api.player.data;

public class ChannelInfo {
    private String chanNo;

    private String channelName;

    private String curProgramName;

    private String curProgramStartTime;

    private String nextProgramName;

    private String nextProgramStartTime;

    public String getChanNo() {
        return chanNo;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCurProgramName() {
        return curProgramName;
    }

    public void setCurProgramName(String curProgramName) {
        this.curProgramName = curProgramName;
    }

    public String getCurProgramStartTime() {
        return curProgramStartTime;
    }

    public void setCurProgramStartTime(String curProgramStartTime) {
        this.curProgramStartTime = curProgramStartTime;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    public void setNextProgramStartTime(String nextProgramStartTime) {
        this.nextProgramStartTime = nextProgramStartTime;
    }
}
