/*
 * Binds ChannelData rows to list items showing the channel name, logo, charge icon, current and
 * next programs and a progress bar, and highlights the row whose channel id matches the player
 * service's current PlayerInfo. The player service is looked up through Framework, and
 * isSameChannel asks it for the current PlayerInfo on every row bound. For the matching row, the
 * bills come from that PlayerInfo instead of the row's own data. onItemSelected records a row
 * index that setData later uses to push the refreshed row to the DisplayProgramListener, and the
 * logo shape and placeholder are chosen once from global config at construction.
 */
package com.huawei.odin.plugable.livevideo.view.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.videocloud.framework.component.imageloader.IImageLoader;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelListViewAdapter extends BaseAdapter {

    private static final String TAG = "ChannelListViewAdapter";

    private List<ChannelData> channelList = new ArrayList<ChannelData>();

    /**
     * Overwritten with each bound row's channel; after a layout pass it holds the last row bound.
     */
    private LogicalChannel mChannel;

    /**
     * Refreshed by isSameChannel on every bind, and filled in by notifyDataSetChanged only while
     * it is still null.
     */
    private PlayerInfo mPlayingChannel;

    private IServicePlayer iServicePlayer;

    /**
     * Index of the selected row; -1 until onItemSelected is called.
     */
    private int mPosition = -1;

    private DisplayProgramListener mDisplayProgramListener;

    private Activity activity;

    /**
     * Placeholder logo resource, set as a side effect of isSquare.
     */
    private int defaultImageId;

    private boolean logoIsSquare;

    public ChannelListViewAdapter(Activity activity, DisplayProgramListener displayProgramListener) {
        this.activity = activity;
        this.channelList.clear();
        mDisplayProgramListener = displayProgramListener;
        iServicePlayer = (IServicePlayer) Framework.getInstance()
                .findService("player.IServicePlayer");
        // isSquare also sets defaultImageId, which getView applies to every newly inflated row.
        logoIsSquare = isSquare();
    }

    public void setData(List<ChannelData> channelDatas) {
        Logger.d(TAG, "ChannelListViewAdapter setData : " + channelDatas.toString());
        channelList.clear();
        channelList.addAll(channelDatas);
        // The recorded index is applied to the new list. For example, with mPosition 3 and a
        // two-item list, nothing is pushed. The listener is called before notifyDataSetChanged.
        if (mPosition > -1 && mPosition < channelDatas.size()) {
            ChannelData curData = channelDatas.get(mPosition);
            if (curData != null && curData.getLogicalChannel() != null && mDisplayProgramListener != null) {
                mDisplayProgramListener.updateCurProgramToPlayview(curData);
            }
        }
        notifyDataSetChanged();
    }

    public void onItemSelected(int position) {
        mPosition = position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Fetches player info only when none is held yet; later binds refresh it anyway through
        // isSameChannel.
        if (mPlayingChannel == null) {
            mPlayingChannel = iServicePlayer.getCurrentPlayerInfo();
        }
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelHolder channelHolder;
        if (convertView == null) {
            channelHolder = new ChannelHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_channel_info,
                    null);
            channelHolder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);

            channelHolder.logoBg = (RelativeLayout) convertView.findViewById(R.id.poster_layout);
            channelHolder.channelLogo = (ImageView) convertView.findViewById(R.id.iv_channel_pic);
            channelHolder.currentProgram = (TextView) convertView.findViewById(R.id.tv_currentBill);
            channelHolder.nextProgram = (TextView) convertView.findViewById(R.id.tv_nextBill);
            channelHolder.openProgramList = convertView.findViewById(R.id.rl_channel_more);
            channelHolder.channelBg = (LinearLayout) convertView.findViewById(R.id.ll_channel_info);
            channelHolder.currentProgramFlag = (ImageView) convertView
                    .findViewById(R.id.iv_current_program);
            channelHolder.ivOpenProgramList = (ImageView) convertView
                    .findViewById(R.id.iv_channel_more);
            channelHolder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.pb_program_progressbar);
            channelHolder.chargeIcon = (ImageView) convertView.findViewById(R.id.charge_icon);

            // Square logos widen both the poster area and the progress bar to 84 dp.
            if (logoIsSquare) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelHolder.logoBg.getLayoutParams();
                layoutParams.width = LiveVideoUtils.dip2px(84);
                channelHolder.logoBg.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) channelHolder.progressBar
                        .getLayoutParams();
                layoutParams1.width = LiveVideoUtils.dip2px(84);
                channelHolder.progressBar.setLayoutParams(layoutParams1);
            }

            channelHolder.channelLogo.setBackgroundResource(defaultImageId);
            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(channelHolder);
        } else {
            channelHolder = (ChannelHolder) convertView.getTag();

        }

        final ChannelData channelData = channelList.get(position);
        if (channelData != null) {
            mChannel = channelData.getLogicalChannel();
            String channelName = mChannel.getName();

            String pictureUrl = LiveVideoUtils.getChannelPicByChannelData(channelData);
            Logger.d(TAG, "Channel Picture: " + pictureUrl);
            // The charge icon is updated only when the layout provides it and the channel has a
            // price.
            if (channelHolder.chargeIcon != null && mChannel.getPrice() != null) {
                LiveVideoUtils.setChargeIcon(mChannel.getPrice(), channelHolder.chargeIcon);
            }
            PlayBill currentPlayBill = channelData.getCurrentPlayBill();
            PlayBill nextPlayBill = channelData.getNextPlayBill();
            // isSameChannel refreshes mPlayingChannel and returns true only when it is non-null,
            // so the player's bills can be read here without a check.
            if (isSameChannel(position)) {
                currentPlayBill = mPlayingChannel.getCurPlayBill();
                nextPlayBill = mPlayingChannel.getNextPlayBill();
                channelHolder.currentProgramFlag.setImageResource(R.mipmap.live_play_h);
                channelHolder.currentProgram.setTextColor(activity.getResources().getColor(  R.color.channel_current_playbill_isplaying));
                channelHolder.channelBg.setBackgroundResource(R.color.c14);
            } else {
                channelHolder.currentProgramFlag.setImageResource(R.mipmap.live_play_n);
                channelHolder.currentProgram.setTextColor(activity.getResources()
                        .getColor(R.color.c2));
                channelHolder.channelBg.setBackgroundResource(R.color.c3);
            }
            // There are three cases. With neither bill, the current line and flag are hidden. With
            // only a next bill, the current line shows the present time followed by a no-program
            // label. Otherwise it shows the current bill's details.
            if (currentPlayBill == null) {
                if (nextPlayBill == null) {
                    channelHolder.currentProgramFlag.setVisibility(View.INVISIBLE);
                    channelHolder.currentProgram.setVisibility(View.INVISIBLE);
                } else {
                    channelHolder.currentProgramFlag.setVisibility(View.VISIBLE);
                    channelHolder.currentProgram.setVisibility(View.VISIBLE);
                    // The present time is formatted in the yyyyMMddHHmmss pattern and then passed
                    // through parseDateToHHmm, the same helper applied to program start times in
                    // the program list.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date nowTimeDate = new Date();
                    String nowTime = dateFormat.format(nowTimeDate);
                    nowTime = LiveVideoUtils.parseDateToHHmm(nowTime);
                    String showStr = nowTime + " "
                            + activity.getResources().getString(R.string.m_no_program);
                    channelHolder.currentProgram.setText(showStr);
                }
            } else {
                channelHolder.currentProgramFlag.setVisibility(View.VISIBLE);
                channelHolder.currentProgram.setVisibility(View.VISIBLE);
                channelHolder.currentProgram
                        .setText(LiveVideoUtils.parseProgramInfo(currentPlayBill));
            }
            // The next line is made INVISIBLE rather than GONE, so the row keeps its height.
            if (nextPlayBill == null) {
                channelHolder.nextProgram.setVisibility(View.INVISIBLE);
            } else {
                channelHolder.nextProgram.setVisibility(View.VISIBLE);
                channelHolder.nextProgram.setText(LiveVideoUtils.parseProgramInfo(nextPlayBill));
            }

            List<PlayBill> playBillList = channelData.getPlayBillList();
            // The more control appears only when the channel has a non-empty program list; GONE
            // also frees its space.
            if (playBillList != null && playBillList.size() > 0) {
                channelHolder.openProgramList.setVisibility(View.VISIBLE);
            } else {
                channelHolder.openProgramList.setVisibility(View.GONE);
            }
            channelHolder.channelName
                    .setText(channelName == null ? activity.getResources().getString(
                            R.string.m_unknown) : channelName);

            // Progress comes from the bill chosen above, so for the playing channel it follows the
            // player's current bill.
            channelHolder.progressBar.setProgress(LiveVideoUtils
                    .getPlayingProgress(currentPlayBill));
            IImageLoader imageLoader = ImageLoader.getImageLoader();
            imageLoader.loadImage(channelHolder.channelLogo, pictureUrl);
            channelHolder.ivOpenProgramList.setImageResource(R.drawable.common_right_selector);
            // A new listener is set on each bind, so a recycled row opens the program list of the
            // data it now shows, not that of its earlier row.
            channelHolder.openProgramList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDisplayProgramListener != null) {
                        Logger.d(TAG, "#position" + position);
                        mDisplayProgramListener.displayProgramList(channelData);
                    }
                }
            });
            ViewUtils.setImageAutoMirrored(channelHolder.ivOpenProgramList, true);
            ViewUtils.setImageAutoMirrored(channelHolder.currentProgramFlag, true);
        }
        return convertView;
    }

    /**
     * True when the player's channel id equals this row's logical channel content id. False if
     * there is no player info or either id is null or empty. The service is looked up again if it
     * is missing.
     */
    private boolean isSameChannel(int position) {
        boolean flag = false;
        if (iServicePlayer == null) {
            iServicePlayer = (IServicePlayer) Framework.getInstance().findService(
                    "player.IServicePlayer");
        }
        // Fetched on every call so the highlight follows whatever the player reports at bind time.
        mPlayingChannel = iServicePlayer.getCurrentPlayerInfo();
        if (mPlayingChannel == null) {
            return false;
        }
        String playerId = mPlayingChannel.getChannelId();
        String channelId = channelList.get(position).getLogicalChannel().getContentId();
        if (TextUtils.isEmpty(playerId) || TextUtils.isEmpty(channelId)) {
            return flag;
        }
        flag = playerId.equals(channelId);
        return flag;
    }

    /**
     * Caches the child views of one inflated row.
     */
    private static class ChannelHolder {

        private TextView channelName;

        private RelativeLayout logoBg;

        private ImageView channelLogo;

        private TextView currentProgram;

        private TextView nextProgram;

        private View openProgramList;

        private LinearLayout channelBg;

        private ImageView currentProgramFlag;

        private ImageView ivOpenProgramList;

        private ImageView chargeIcon;

        private ProgressBar progressBar;

    }

    /**
     * A live icon config value of 1 selects the square 424x424 placeholder and returns true; any
     * other value selects the 750x424 placeholder and returns false.
     */
    private boolean isSquare() {
        boolean flag = true;
        int scale = GlobalConfigWrapper.getInstance().getLiveIcon();
        if (1 == scale) {
            defaultImageId = R.mipmap.common_424x424_img;
            flag = true;
        } else {
            defaultImageId = R.mipmap.common_750x424_img;
            flag = false;
        }

        return flag;
    }

    public void setDisplayProgramListListener(DisplayProgramListener displayProgramListener) {
        mDisplayProgramListener = displayProgramListener;
    }

    /**
     * displayProgramList is called from a row's more control; updateCurProgramToPlayview is called
     * from setData for the selected row.
     */
    public interface DisplayProgramListener {

        void displayProgramList(ChannelData data);

        void updateCurProgramToPlayview(ChannelData data);
    }

}
