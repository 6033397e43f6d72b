/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): one programme of a channel.
 * Times are yyyyMMddHHmmss in local time; istvod "1" means it can be watched again (catch-up).
 */
package com.elrotec.plugable.api.videosdk.data;

public class PlayBill {
    private String id;

    private String channelid;

    private String name;

    private String starttime;

    private String endtime;

    private String istvod;

    private Picture picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIstvod() {
        return istvod;
    }

    public void setIstvod(String istvod) {
        this.istvod = istvod;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        return "PlayBill{id=" + id + ", name=" + name + ", starttime=" + starttime + ", endtime=" + endtime + '}';
    }
}
