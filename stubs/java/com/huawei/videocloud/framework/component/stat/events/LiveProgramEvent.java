/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the statistics event of a
 * live programme guide being opened.
 */
package com.huawei.videocloud.framework.component.stat.events;

public class LiveProgramEvent {
    private String userType;

    private String tableName;

    private String channelName;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        return "LiveProgramEvent{userType=" + userType + ", tableName=" + tableName + ", channelName="
                + channelName + '}';
    }
}
