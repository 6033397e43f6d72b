/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): a channel of the programme
 * guide. contentId is its id, chanNo its channel number, price "0" (free) or "-1" (subscribers).
 */
package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

public class LogicalChannel {
    private String contentId;

    private String chanNo;

    private String name;

    private ChannelLogo logo;

    private String price;

    private List<PhysicalChannel> physicalChannels;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChanNo() {
        return chanNo;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChannelLogo getLogo() {
        return logo;
    }

    public void setLogo(ChannelLogo logo) {
        this.logo = logo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<PhysicalChannel> getPhysicalChannels() {
        return physicalChannels;
    }

    public void setPhysicalChannels(List<PhysicalChannel> physicalChannels) {
        this.physicalChannels = physicalChannels;
    }

    @Override
    public String toString() {
        return "LogicalChannel{contentId=" + contentId + ", chanNo=" + chanNo + ", name=" + name + '}';
    }
}
