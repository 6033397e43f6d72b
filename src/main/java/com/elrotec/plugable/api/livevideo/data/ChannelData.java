package com.elrotec.plugable.api.livevideo.data;

import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.List;

/**
 * <封装频道信息>.<br/>
 * <p>
 */
public class ChannelData {

    /**
     * 单个频道条目信息
     */
    private LogicalChannel logicalChannel;

    /**
     * 频道对应的节目表
     */
    private List<PlayBill> playBillList;

    /**
     * ViewPager所在的位置
     */
    private int viewPagerPosition = -1;

    /**
     * 当前播放的节目单
     */
    private PlayBill currentPlayBill;

    /**
     * 下一个的节目单
     */
    private PlayBill nextPlayBill;

    /**
     * 记录获取节目单是否失败
     */
    private boolean requestPlayBillFailed;

    /**
     * <获取逻辑频道>.<br/>
     *
     * @return logicalChannel
     */
    public LogicalChannel getLogicalChannel() {
        return logicalChannel;
    }

    /**
     * <获取节目单列表>.<br/>
     *
     * @return playBillList
     */
    public List<PlayBill> getPlayBillList() {
        // Returns the same list that was set, not a copy, or null if it was never set.
        return playBillList;
    }

    /**
     * <获取当前播放节目>.<br/>
     *
     * @return paly bill
     */
    public PlayBill getCurrentPlayBill() {
        // This is null until set. The current and next bills are set independently, and nothing
        // here keeps them consistent with playBillList.
        return currentPlayBill;
    }

    /**
     * <获取下个节目>.<br/>
     *
     * @return paly bill
     */
    public PlayBill getNextPlayBill() {
        return nextPlayBill;
    }

    /**
     * 是否请求播单失败
     * @return true if request play bill failed, else return false
     */
    public boolean isRequestPlayBillFailed() {
        // Defaults to false, so a new object reads as not failed before any request has been made.
        return requestPlayBillFailed;
    }

    /**
     * <设置逻辑频道>.<br/>
     *
     * @param logicalChannel logicalChannel
     */
    public void setLogicalChannel(LogicalChannel logicalChannel) {
        this.logicalChannel = logicalChannel;
    }

    /**
     * <设置节目单列表>.<br/>
     *
     * @param playBillList playBillList
     */
    public void setPlayBillList(List<PlayBill> playBillList) {
        // Stores the caller's list by reference, so later changes on either side are shared.
        this.playBillList = playBillList;
    }

    /**
     * <设置当前播放节目>.<br/>
     *
     * @param currentPlayBill currentPlayBill
     */
    public void setCurrentPlayBill(PlayBill currentPlayBill) {
        this.currentPlayBill = currentPlayBill;
    }

    /**
     * <设置下一个播放节目>.<br/>
     *
     * @param nextPlayBill nextPlayBill
     */
    public void setNextPlayBill(PlayBill nextPlayBill) {
        this.nextPlayBill = nextPlayBill;
    }

    /**
     * 是否请求播单失败
     * @param requestPlayBillFailed requestPlayBillFailed
     */
    public void setRequestPlayBillFailed(boolean requestPlayBillFailed) {
        this.requestPlayBillFailed = requestPlayBillFailed;
    }

    /**
     * 获取当前ViewPager所在的位置
     *
     * @return current position of viewpager
     */
    public int getViewPagerPosition() {
        // Stays at -1 until setViewPagerPosition is called, so an unset position differs from page
        // 0.
        return viewPagerPosition;
    }

    /**
     * @param viewPagerPosition current position of viewpager
     */
    public void setViewPagerPosition(int viewPagerPosition) {
        this.viewPagerPosition = viewPagerPosition;
    }

    @Override
    public String toString() {
        // Prints the whole playBillList using each element's toString, so the output grows with
        // the number of bills.
        return "ChannelData{" + "logicalChannel=" + logicalChannel + ", playBillList=" + playBillList
            + ", viewPagerPosition=" + viewPagerPosition + ", currentPlayBill=" + currentPlayBill + ", nextPlayBill="
            + nextPlayBill + ", requestPlayBillFailed=" + requestPlayBillFailed + '}';
    }
}
