/*
 * Renders live-search results, each a channel paired with one playbill, as rows of a list. The
 * adapter keeps its own list, filled by the constructor and by setData. getView reuses rows
 * through a holder kept in the view tag. It sorts each playbill into not started, playing or past
 * by comparing its start and end times with the current time. That state sets the play icon, the
 * not-started label and the choice between poster and channel logo, which ImageLoader then loads
 * with a placeholder.
 */
package com.huawei.odin.plugable.livevideo.view.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.ArrayList;
import java.util.List;

/**
 * <搜索直播频道和直播节目列表>.<br/>
 * <p>
 */
public class SearchListViewAdapter extends BaseAdapter {

    private static final String TAG = "SearchListViewAdapter";

    /**
     * Entries are copied into this list, so later changes to the caller's list show only after
     * another setData call.
     */
    private List<SearchData> searchContentList = new ArrayList<>();

    private Activity activity;

    /**
     * 月份
     */
    private final String[] mMonthStr = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
            "Dec"};

    /**
     * <默认构造函数>.<br/>
     *
     * @param aty     acticity
     * @param content 列表内容
     */
    public SearchListViewAdapter(Activity aty, List<SearchData> content) {
        activity = aty;

        // Clearing before addAll keeps the constructor and setData consistent; a null content list
        // would make addAll throw.
        searchContentList.clear();
        searchContentList.addAll(content);
    }

    /**
     * <添加新数据>.<br/>
     *
     * @param content 列表内容
     */
    public void setData(List<SearchData> content) {
        searchContentList.clear();
        searchContentList.addAll(content);
        // Without this notify, the list view would go on drawing rows from the old count and data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchContentList == null ? 0 : searchContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids do not stay with an entry when setData reorders the
        // data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchItemHolder holder;
        String logoPath = "";
        // The position must be within 0..getCount()-1, or get throws before any view is built.
        SearchData data = searchContentList.get(position);

        if (convertView == null) {
            holder = new SearchItemHolder();
            // Views are inflated and looked up only for new rows; reused rows take their holder
            // from the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_search_program, null);
            holder.programLogo = (ImageView) convertView.findViewById(R.id.iv_program_logo);
            holder.notStartBg = convertView.findViewById(R.id.view_not_start_bg);
            // The not-started background is made visible only here and is not changed later in
            // getView.
            holder.notStartBg.setVisibility(View.VISIBLE);
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.currentProgram = (TextView) convertView.findViewById(R.id.tv_current_program);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
            holder.programStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.programStartFlag = (TextView) convertView.findViewById(R.id.tv_is_program_start);
            holder.chargeIcon = (ImageView) convertView.findViewById(R.id.charge_icon);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }

        // A null entry returns the row as it stands, so a reused row keeps its previous contents.
        if (data == null) {
            Logger.w(TAG, "getView,searchData is null");
            return convertView;
        }

        LogicalChannel channel = data.getLogicalChannel();
        holder.channelName.setText((channel == null) ? "" : channel.getName());

        PlayBill playBill = data.getPlayBill();
        // The playbill is read without a null check, so each SearchData shown must carry one.
        holder.currentProgram.setText(playBill.getName());

        // Order matters: with now 19:00, start 20:00 means not started; start 18:00 and end 20:00
        // means playing; start 17:00 and end 18:30 means past, since the end test runs only when
        // the start is not after now.
        holder.programStartTime.setText(LiveVideoUtils.parseDateToHHmmDthM(playBill.getStarttime()));
        // 节目的开始时间在当前时间之后，节目未开始：播放按钮不显示，显示未开始标识，使用频道图标
        if (LiveVideoUtils.isAftercurTime(playBill.getStarttime())) {
            holder.programStartFlag.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);

            logoPath = getChannelLogoUrl(channel);
            Logger.d(TAG, "At position " + position + " , current playbill is not start yet !");
        } else if (LiveVideoUtils.isAftercurTime(playBill.getEndtime())) {
            // 节目的开始时间在当前时间之前，结束时间在当前时间之后，节目正在播放：播放按钮显示，优先使用节目海报
            holder.programStartFlag.setVisibility(View.GONE);

            Picture pic = playBill.getPicture();
            if (pic != null) {
                logoPath = pic.getPoster();
            }
            // The channel logo is used when there is no picture or its poster URL is empty.
            if (TextUtils.isEmpty(logoPath)) {
                logoPath = getChannelLogoUrl(channel);
            }

            holder.playIcon.setVisibility(View.VISIBLE);
            Logger.d(TAG, "At position " + position + " , current playbill is playing !");
        } else {
            // 节目的结束时间在当前时间之前，节目结束：播放按钮和未开始标识都不显示，使用频道图标
            holder.playIcon.setVisibility(View.GONE);
            holder.programStartFlag.setVisibility(View.GONE);

            logoPath = getChannelLogoUrl(channel);
            Logger.d(TAG, "At position " + position + " , current playbill is past !");
        }
        Logger.d(TAG, "The pictureUrl at position " + position + " is :  " + logoPath);

        ImageLoader imageLoader = ImageLoader.getImageLoader();
        // The path is split on commas before loading, and the placeholder resource goes along with
        // it.
        imageLoader.loadImage(holder.programLogo, LiveVideoUtils.spliteString(logoPath, ","),
                R.mipmap.common_750x424_img);
        // The charge icon is updated only when the entry has a channel.
        if (channel != null) {
            LiveVideoUtils.setChargeIcon(channel.getPrice(), holder.chargeIcon);
        }

        return convertView;
    }

    /**
     * 获取频道图标地址，频道为空时返回空串
     */
    private static String getChannelLogoUrl(LogicalChannel channel) {
        // A non-null channel must have a non-null logo, since its URL is read directly.
        return (channel == null) ? "" : channel.getLogo().getUrl();
    }

    /**
     * Caches each row's child views so that scrolling avoids repeated findViewById calls.
     */
    private static class SearchItemHolder {
        ImageView programLogo;
        View notStartBg;
        TextView channelName;
        TextView currentProgram;
        TextView programStartTime;
        TextView programStartFlag;
        ImageView playIcon;
        ImageView chargeIcon;
    }
}
