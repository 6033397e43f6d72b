/*
 * Shows a searched channel in a mini player above a strip of dates and a list of that channel's
 * programs for the selected date. Data arrives either through setData with a SearchData, or
 * through fetchChannelData, whose channel-detail reply fills SearchData and then calls
 * onFetchData. onFetchData asks the channel logic for the channel's programs. The success message
 * then splits them into one list per configured day, picks the searched program's day, builds the
 * date strip and chooses what to play. Playback goes through one of two player views, live or
 * catch-up, swapped in one frame. The chosen program and mode are remembered so a login event or
 * onResume can replay the same source.
 */
package com.huawei.odin.plugable.livevideo.view.search;

import android.app.Activity;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.odin.plugable.livevideo.view.live.adapter.ProgramListViewAdapter;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.player.view.IPlayerViewCallback;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PhysicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchProgramPlayerView extends BaseViewProxy {
    private static final String TAG = "SearchProgramPlayerView";

    private TextView mChannelName;

    private ListView programListView;

    /**
     * Copy of the latest non-empty program list in server order; used to pick the first program on
     * banner entry and to scan for the program on air.
     */
    private ArrayList<PlayBill> playBillList = new ArrayList<PlayBill>();

    private LinearLayout mLlDateList;

    private IPlayerView mMiniPlayerView; // player view for channel

    private IPlayerView mCatchuptvMiniPlayerView; // player view for catchuptv

    /**
     * Whichever of the two player views is currently in mPlayerViewLayout; every play, pause,
     * resume and clear goes to it.
     */
    private IPlayerView mCurPlayerView;

    /**
     * Programs split per date-strip entry, with the same indexes as the strip; it has no inner
     * lists when the channel returned no programs, which is why doDateClick checks hasPlayBillList
     * before indexing it.
     */
    private List<List<PlayBill>> mDividedProgramList;

    private FrameLayout mPlayerViewLayout;

    private IServicePlayer mPlayerService;

    private ILogicChannel mChannelLogic;

    /**
     * Program last given to the player; starts as an empty PlayBill, becomes null if SearchData
     * holds none, and is reused to replay after login or on resume.
     */
    private PlayBill mCurPlayBill = new PlayBill();

    private ProgramListViewAdapter programListViewAdapter;

    /**
     * Index of the highlighted date-strip entry, also used to pick which day's list the adapter
     * shows first.
     */
    private int mCurDateIndex;


    /**
     * Month format patterns indexed by Calendar.MONTH (0 to 11); each is formatted with the day of
     * month to make a date label.
     */
    private String[] months;

    /**
     * Weekday labels indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is used for
     * Calendar.SUNDAY (value 1).
     */
    private String[] weekdays;

    private IEventListener mEventListener;

    /**
     * Set false after a reply with no programs; then date clicks only move the highlight and leave
     * the adapter alone.
     */
    private boolean hasPlayBillList = true;

    // 当前日期条目位置
    private int mNowDateIndex = -1;

    private SearchData mSearchData;

    /**
     * 标识当前是否使用回看播放器
     */
    private boolean isCatchupTv;

    /**
     * When set, the live branch of the program handler defaults to the first program before
     * looking for one on air.
     */
    private boolean pushFromBanner;

    /**
     * 标识当前页面是否在栈顶
     */
    private boolean isInFront;

    /**
     * 标识是否需要在页面显示的时候重新播放
     */
    private boolean isRePlayerOnResume;

    /**
     * Receives onFinish from the live mini player; it has to be set before that player finishes.
     */
    private ISearchMiniCallback iSearchMiniCallback;

    public SearchProgramPlayerView(Activity activity) {
        super(activity);
    }

    public void setData(SearchData searchData) {
        Logger.d(TAG, "SearchProgramPlayerView setData !");
        mSearchData = searchData;
    }

    /**
     * 迷你播放器设置播放频道流
     */
    private void setPlayerDataSource(PlayBill playBill, boolean iscatchuptv) {
        // Swapping the view first means the old player is cleared even when the method returns
        // early below for missing search data or channel.
        switchPlayerView(iscatchuptv);
        // Stored before the checks so a later replay after login or on resume uses this program.
        mCurPlayBill = playBill;
        if (null == mSearchData) {
            Logger.d(TAG, "null == channelData, can not set player data source!");
            return;
        }


        LogicalChannel logicalChannel = mSearchData.getLogicalChannel();
        if (null == logicalChannel) {
            Logger.d(TAG, "null == logicalChannel, mMiniPlayerView not set dataSource!");
            return;
        }
        String contentId = null;
        PlayerInfo playerInfo;
        // Catch-up plays one program, so its id is the program's; live plays the whole channel, so
        // its id is the channel's content id. A null playBill in catch-up mode leaves contentId
        // null and falls into the empty-string branch.
        if (iscatchuptv) {
            playerInfo = PlayerInfo.create(PlayerType.CATCHUP_TV);
            if (playBill != null) {
                contentId = playBill.getId();
            }
        } else {
            playerInfo = PlayerInfo.create(PlayerType.Live);
            contentId = logicalChannel.getContentId();
        }
        // Missing ids and channel numbers are passed on as empty strings rather than null.
        if (!TextUtils.isEmpty(contentId)) {
            playerInfo.setContentId(contentId);
        } else {
            Logger.d(TAG, "logicalChannel.getContentId() is null, playerInfo's contentId is empty!");
            playerInfo.setContentId("");
        }
        String chanNo = logicalChannel.getChanNo();
        String chanName = logicalChannel.getName();

        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setChannelName(StringUtil.isEmpty(chanName) ? "" : chanName);
        if (!TextUtils.isEmpty(chanNo)) {
            channelInfo.setChanNo(chanNo);
        } else {
            Logger.d(TAG, "logicalChannel.getContentId() is null, playerInfo's chanNo is empty!");
            channelInfo.setChanNo("");
        }

        // Each physical channel becomes one MediaInfo carrying its media id, file format and video
        // codec; a missing or empty list still gives the player an empty list, not null.
        List<PhysicalChannel> phyChannelList = logicalChannel.getPhysicalChannels();
        if (null == phyChannelList || phyChannelList.isEmpty()) {
            Logger.d(TAG,
                    "logicalChannel.getContentId() is null, playerInfo's mediaInfoList is empty!");
            playerInfo.setMediaInfoList(new ArrayList<MediaInfo>());
        } else {
            List<MediaInfo> mediaInfos = new ArrayList<>();
            for (PhysicalChannel physicalChannel : phyChannelList) {
                MediaInfo mdediaInfo = new MediaInfo();
                mdediaInfo.setMediaId(physicalChannel.getMediaId());
                mdediaInfo.setFileFormat(physicalChannel.getFileFormat());
                mdediaInfo.setVideoCodec(physicalChannel.getVideoCodec());
                mediaInfos.add(mdediaInfo);
            }
            playerInfo.setMediaInfoList(mediaInfos);
        }

        // Reads the field, which equals playBill here; program name and start time stay unset when
        // it is null.
        if (null != mCurPlayBill) {
            channelInfo.setCurProgramName(mCurPlayBill.getName());
            channelInfo.setCurProgramStartTime(mCurPlayBill.getStarttime());
        }

        playerInfo.setChannelInfo(channelInfo);
        mCurPlayerView.setDataSource(playerInfo);
    }

    @Override
    protected View onViewCreated() {
        View view = LayoutInflater.from(activity).inflate(R.layout.search_program_player, null);
        // The service must be found here because onViewInit takes both player views from it.
        mPlayerService = (IServicePlayer) Framework.getInstance()
                .findService("player.IServicePlayer");
        // initEventListener creates mSubscriber, so it has to run before register; onDestroy
        // unregisters it.
        initEventListener();
        mSubscriber.register();
        if (null != activity) {
            // Skipped without an activity, leaving both arrays null; getDateList then returns
            // null.
            months = new String[] {
                    activity.getString(R.string.m_catchup_tv_january),
                    activity.getString(R.string.m_catchup_tv_february),
                    activity.getString(R.string.m_catchup_tv_march),
                    activity.getString(R.string.m_catchup_tv_april),
                    activity.getString(R.string.m_catchup_tv_may),
                    activity.getString(R.string.m_catchup_tv_june),
                    activity.getString(R.string.m_catchup_tv_july),
                    activity.getString(R.string.m_catchup_tv_august),
                    activity.getString(R.string.m_catchup_tv_september),
                    activity.getString(R.string.m_catchup_tv_october),
                    activity.getString(R.string.m_catchup_tv_november),
                    activity.getString(R.string.m_catchup_tv_december)
            };
            // Order matters: position 0 is read for DAY_OF_WEEK 1 and position 6 for DAY_OF_WEEK 7
            // in addToPairs.
            weekdays = new String[] {
                    activity.getString(R.string.m_catchup_tv_7),
                    activity.getString(R.string.m_catchup_tv_1),
                    activity.getString(R.string.m_catchup_tv_2),
                    activity.getString(R.string.m_catchup_tv_3),
                    activity.getString(R.string.m_catchup_tv_4),
                    activity.getString(R.string.m_catchup_tv_5),
                    activity.getString(R.string.m_catchup_tv_6)
            };
        }
        return view;
    }

    private void switchPlayerView(boolean iscatchuptv) {
        Logger.i(TAG, "switchPlayerView, isCatchupTv = " + iscatchuptv);
        isCatchupTv = iscatchuptv;
        // The outgoing player is cleared before its view leaves the frame, and the frame then
        // holds exactly one player view; switching to the same mode clears and re-adds the same
        // view.
        if (mCurPlayerView != null) {
            mCurPlayerView.clear();
        }
        mPlayerViewLayout.removeAllViews();
        if (iscatchuptv) {
            mPlayerViewLayout.addView(mCatchuptvMiniPlayerView.getView());
            mCurPlayerView = mCatchuptvMiniPlayerView;
        } else {
            mPlayerViewLayout.addView(mMiniPlayerView.getView());
            mCurPlayerView = mMiniPlayerView;
        }
    }

    @Override
    protected void onViewInit(View view) {
        mChannelName = (TextView) view.findViewById(R.id.tv_bills_channel_name);
        programListView = (ListView) view.findViewById(R.id.lv_play_bills);
        mPlayerViewLayout = (FrameLayout) view.findViewById(R.id.fm_mini_player);
        // Both player views are obtained once and kept until onDestroy; the live one is shown
        // first.
        mCatchuptvMiniPlayerView = mPlayerService.getCatchuptvMiniPlayerView(activity);
        mMiniPlayerView = mPlayerService.getSearchMiniPlayerView(activity);
        mLlDateList = (LinearLayout) view.findViewById(R.id.ll_livebill_weekday);
        mPlayerViewLayout.removeAllViews();
        mPlayerViewLayout.addView(mMiniPlayerView.getView());
        mCurPlayerView = mMiniPlayerView;
        view.findViewById(R.id.iv_close_bills).setVisibility(View.GONE);
        // Builds an empty adapter so the list has one before any programs arrive; onFetchData and
        // the success handler replace it.
        initProgramListAdapter(null);
        // Only the live mini player gets a callback; its onFinish is forwarded to
        // iSearchMiniCallback, while both play-over events are ignored.
        mMiniPlayerView.setMiniPlayerCallback(new IPlayerViewCallback() {
            @Override
            public void videoPlayOver() {
            }

            @Override
            public void catchUpTvPlayOver(ChannelInfo channelInfo, ChannelData channelData) {

            }

            @Override
            public void onFinish() {
                iSearchMiniCallback.onFinish();
            }
        });
    }

    @Override
    protected void handlerLogicMessage(Message msg) {
        super.handlerLogicMessage(msg);
        // Failures are only logged, so the list and player keep whatever they showed before.
        switch (msg.what) {
            //Get playBills by channelId success && failed
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS:
                Logger.d(TAG, "Get playBills by channalId success!");
                handlerGetProgramsByChannelIdSuccess(msg);
                break;
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETPROGRAMSBYCHANNELID_FAILED:
                Logger.d(TAG, "Get playBills by channalId failed!");
                break;
            //Get ContentDetail from banner success && failed
            case ILogicChannel.MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS:
                Logger.d(TAG, "Get ContentDetail from banner success!");
                // Reply to fetchChannelData; on success it ends up calling onFetchData, which
                // leads to the program messages above.
                handlerGetChannelDetailFromBannerSuccess(msg);
                break;
            case ILogicChannel.MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_FAILED:
                Logger.d(TAG, "Get ContentDetail from banner failed!");
                break;
            default:
                break;
        }
    }

    /**
     * Appends one (weekday, date) pair for the day offset days away from cur, reusing the caller's
     * Calendar. Example: offset -1 at any hour on a Monday gives Sunday's label and the previous
     * calendar date.
     */
    private void addToPairs(final List<Pair<String, String>> pairs, final Calendar instance,
            final long cur,
            final int offset) {
        // 取24小时*60分钟*60秒*1000毫秒作为一天的时间，乘以第几天
        instance.setTimeInMillis(LiveVideoUtils.convertDaysToMilliseconds(offset) + cur);
        int monthIndex = instance.get(Calendar.MONTH);
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
        int weekDayIndex = instance.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs 1 to 7, so subtracting one maps it into the seven-entry array.
        String weekDay = weekdays[weekDayIndex - 1];
        String date = String.format(months[monthIndex], dayOfMonth);
        pairs.add(new Pair<String, String>(weekDay, date));
    }

    /**
     * Rebuilds the date strip from scratch, one inflated item per pair, each tagged with its index
     * so the click handler knows which day it is; the item at mCurDateIndex gets the selected
     * colors. dividedProgramList is not read here.
     */
    private void initDateView(List<Pair<String, String>> dateList,
            List<List<PlayBill>> dividedProgramList) {
        if (null == dateList || dateList.isEmpty()) {
            Logger.d(TAG, "DATEList is null or empty");
            return;
        }

        if (null == activity) {
            Logger.d(TAG, "activity is null,return");
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        mLlDateList.removeAllViews();
        for (int i = 0; i < dateList.size(); i++) {
            View dateItemView = inflater.inflate(R.layout.view_live_weekday_item, mLlDateList, false);
            dateItemView.setTag(i);
            TextView weekday = (TextView) dateItemView.findViewById(R.id.tv_live_weekday);
            TextView date = (TextView) dateItemView.findViewById(R.id.tv_live_date);
            View selectView = dateItemView.findViewById(R.id.view_selected);
            weekday.setText(dateList.get(i).first);
            date.setText(dateList.get(i).second);
            if (null != activity && mCurDateIndex == i) {
                weekday.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                date.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                selectView.setVisibility(View.VISIBLE);
            } else {
                weekday.setTextColor(ContextCompat.getColor(activity, R.color.c2));
                date.setTextColor(ContextCompat.getColor(activity, R.color.c10));
                selectView.setVisibility(View.GONE);
            }
            dateItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    doDateClick((Integer) clickedView.getTag());
                }
            });
            mLlDateList.addView(dateItemView);
        }
    }

    /**
     * Highlights the tapped day and, when programs exist, shows that day's list and scrolls to the
     * adapter's selection; the player keeps playing what it was.
     */
    private void doDateClick(int dateIndex) {
        if (null != mLlDateList) {
            mCurDateIndex = dateIndex;
            for (int i = 0; i < mLlDateList.getChildCount(); i++) {
                View dateItemView = mLlDateList.getChildAt(i);
                TextView weekday = (TextView)  dateItemView.findViewById(R.id.tv_live_weekday);
                TextView date = (TextView) dateItemView.findViewById(R.id.tv_live_date);
                View selectView = dateItemView.findViewById(R.id.view_selected);
                List<PlayBill> playBills = new ArrayList<PlayBill>();
                // With no programs mDividedProgramList has no inner lists, so it is only indexed
                // when hasPlayBillList is true.
                if (hasPlayBillList) {
                    playBills = mDividedProgramList.get(dateIndex);
                }
                if (i == dateIndex) {
                    weekday.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                    date.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                    selectView.setVisibility(View.VISIBLE);
                    if (hasPlayBillList) {
                        programListViewAdapter.setData(playBills, mSearchData);
                    }
                    // The adapter reports -1 when it has no position to scroll to.
                    if (programListViewAdapter.getSelection() != -1) {
                        programListView.setSelection(programListViewAdapter.getSelection());
                    }
                } else {
                    weekday.setTextColor(ContextCompat.getColor(activity, R.color.c2));
                    date.setTextColor(ContextCompat.getColor(activity, R.color.c10));
                    selectView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 根据当前系统时间和配置的节目单天数来获取 Date List <weekday，date>
     */
    private List<Pair<String, String>> getDateList() {
        // Both arrays are null when onViewCreated had no activity; the length checks guard the
        // indexing in addToPairs.
        if (null == months || months.length != 12) {
            Logger.d(TAG, "activity is null so that months is not correct,return");
            return null;
        }
        if (null == weekdays || weekdays.length != 7) {
            Logger.d(TAG, "activity is null so that weekdays is not correct,return");
            return null;
        }
        int[] playBillDayCounts;

        // The first two config entries are read as days before and after today; an unparsable
        // entry counts as 0.
        String[] playBillDays = GlobalConfigWrapper.getInstance().getPlayBillDays();
        playBillDayCounts = new int[playBillDays.length];
        for (int i = 0; i < playBillDays.length; i++) {
            playBillDayCounts[i] = MathUtils.parseInt(playBillDays[i], 0);
        }

        // 获取当前日期条目位置
        mNowDateIndex = playBillDayCounts[0];

        // Example: config {"7", "3"} gives 7 past days, today and 3 future days, 11 pairs in all,
        // with today at index 7, which is the value stored in mNowDateIndex above.
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        Calendar instance = Calendar.getInstance();
        long cur = System.currentTimeMillis();

        // 按配置取今天及之前的天数，再取之后的天数
        for (int i = playBillDayCounts[0]; i >= 0; i--) {
            addToPairs(list, instance, cur, -i);
        }
        for (int i = 1; i <= playBillDayCounts[1]; i++) {
            addToPairs(list, instance, cur, i);
        }
        return list;
    }

    /**
     * 获取搜索节目所在日期的位置，找不到或晚于今天则返回今天的位置
     */
    private int getSearchPlaybillDateIndex(List<List<PlayBill>> dividedProgramList) {
        // mNowDateIndex must already be set by getDateList, since every fallback returns it.
        if (null == mSearchData || null == mSearchData.getPlayBill()) {
            Logger.d(TAG, "getSearchPlaybillDateIndex, mSearchData == null , return.");
            return mNowDateIndex;
        }

        String playBillId = mSearchData.getPlayBill().getId();
        if (TextUtils.isEmpty(playBillId)) {
            Logger.d(TAG, "getSearchPlaybillDateIndex, mSearchData.playBillId == null , return.");
            return mNowDateIndex;
        }

        if (null == dividedProgramList) {
            Logger.d(TAG, "getSearchPlaybillDateIndex, dividedProgramList == null , return.");
            return mNowDateIndex;
        }

        // 检测节目单中是否有搜索的节目,如果有返回对应日期（不晚于当天），否则返回当天
        for (int i = 0; i < dividedProgramList.size(); i++) {
            List<PlayBill> playBills = dividedProgramList.get(i);
            for (int j = 0; j < playBills.size(); j++) {
                if (playBillId.equals(playBills.get(j).getId())) {
                    // Example: with today at index 7, a match at index 9 returns 7 and a match at
                    // index 5 returns 5.
                    if (i > mNowDateIndex) {
                        return mNowDateIndex;
                    } else {
                        return i;
                    }
                }
            }
        }
        return mNowDateIndex;
    }

    /**
     * 设置当前天，将节目单按天分开
     */
    private List<List<PlayBill>> divideProgramListByDate(List<PlayBill> programList, int totalDay) {
        List<List<PlayBill>> dividedProgramList = new ArrayList<List<PlayBill>>();
        // Empty input gives an empty outer list rather than totalDay empty lists, so callers must
        // not index it in that case.
        if (null == programList || programList.isEmpty() || 0 == totalDay) {
            return dividedProgramList;
        }

        // 添加空的天列表,总共获取多少天的节目数据就添加多少天
        for (int j = 0; j < totalDay; j++) {
            dividedProgramList.add(new ArrayList<PlayBill>());
        }

        // 获取当前天的零点时间以秒计
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Milliseconds are not reset, but dividing by 1000 drops them.
        long zeroSeconds = cal.getTimeInMillis() / 1000;

        for (int i = 0; i < programList.size(); i++) {
            // 根据节目开始时间判断所属天,如果小于当天零点则向前，如果大于当天零点时间向后
            String starttime = programList.get(i).getStarttime();
            long startTimeSeconds = LiveVideoUtils.convertTimeStringToMills(starttime) / 1000 + 1;
            // Integer division truncates toward zero, so any start within the 24 hours before
            // midnight gives 0; the second added above keeps yesterday's midnight among them, as on
            // the live screen. Example: a program starting at 22:00 yesterday is -7200 s, so the
            // offset is 0 and the index is mNowDateIndex - 1. A program starting 30 h after
            // midnight is 108000 s, so the offset is 1 and it goes into mNowDateIndex + 1.
            int dateOffset = (int) ((startTimeSeconds - zeroSeconds) / 3600 / 24);
            // Programs before today's midnight: -7200 s maps to mNowDateIndex - 1, and -100000 s
            // (offset -1) maps to mNowDateIndex - 2.
            if (startTimeSeconds < zeroSeconds) {
                int index = mNowDateIndex - (Math.abs(dateOffset) + 1);
                // Programs that fall outside the strip's range are dropped rather than clamped.
                if (index >= 0 && index < totalDay) {
                    dividedProgramList.get(index).add(programList.get(i));
                }
            } else {
                int index = mNowDateIndex + dateOffset;
                if (index >= 0 && index < totalDay) {
                    dividedProgramList.get(index).add(programList.get(i));
                }
            }
        }

        return dividedProgramList;
    }

    /**
     * @param currentDayProgramList 当前日期的节目单，为空时只初始化adapter
     */
    private void initProgramListAdapter(List<PlayBill> currentDayProgramList) {
        // Each call replaces the adapter, so the previous one's data and listeners are discarded.
        programListViewAdapter = new ProgramListViewAdapter(activity);
        programListView.setAdapter(programListViewAdapter);

        programListViewAdapter
                .setListViewSelectionListener(new ProgramListViewAdapter.ListViewSelectionListener() {
                    @Override
                    public void scroolToLiveIndex(int livePosition) {
                        programListView.setSelection(livePosition);
                    }
                });

        // Runs after the caller has chosen mCurPlayBill, so the adapter can mark the program being
        // played.
        if (null != mCurPlayBill) {
            programListViewAdapter.setCurPlayBillId(mCurPlayBill.getId());
        }
        if (null != currentDayProgramList) {
            programListViewAdapter.setData(currentDayProgramList, mSearchData);
            programListViewAdapter.notifyDataSetChanged();
            if (programListViewAdapter.getSelection() != -1) {
                programListView.setSelection(programListViewAdapter.getSelection());
            }
        }

        // A tap asks the adapter what kind of program it is: catch-up programs play in the
        // catch-up player, the program on air plays live, and any other kind only updates
        // mCurPlayBill and mSearchData.
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                int playbillType = programListViewAdapter.doClickPlaybill(position);
                mCurPlayBill = programListViewAdapter.getPlaybillByPosition(position);
                mSearchData.setPlayBill(mCurPlayBill);
                if (LiveVideoUtils.PLAYBILL_CATCHUP_TV == playbillType) {
                    setPlayerDataSource(mCurPlayBill, true);
                } else if (LiveVideoUtils.PLAYBILL_CURRENT_TV == playbillType) {
                    setPlayerDataSource(mCurPlayBill, false);
                }
            }
        });
    }

    /**
     * True only when mCurPlayBill has ended and endTime falls after midnight of the day the first
     * config entry counts back; an unparsable entry (-1) or a parse error gives false. Example:
     * with 7 and today the 15th, the cutoff is the 8th at 00:00:00, so a program that ended on the
     * 8th at 01:00 qualifies.
     */
    private boolean isInCatchupTvPlayBill(String endTime) {
        // 节目已播完，且结束时间晚于配置的回看天数之前的零点
        boolean result = false;
        if (LiveVideoUtils.hasPlayed(mCurPlayBill.getEndtime())) {
            String[] playBillDays = GlobalConfigWrapper.getInstance().getPlayBillDays();
            int pastDay = MathUtils.parseInt(playBillDays[0], -1);
            if (pastDay != -1) {
                Calendar calendar = Calendar.getInstance();
                // Calendar is lenient by default, so going back past the first day of the year
                // rolls into the previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - pastDay);
                // Formatting to a bare date and reparsing with 00:00:00 yields that day's midnight
                // in the default time zone.
                SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
                String resultStringDate = fm.format(calendar.getTime());
                resultStringDate += " 00:00:00";

                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date pastDate = ft.parse(resultStringDate);
                    Date endDate = LiveVideoUtils.parseDateByString(endTime);
                    result = pastDate.before(endDate);
                } catch (ParseException e) {
                    Logger.e(TAG, "parse resultStringDate exception: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * 返回成功，但是播放列表为空
     */
    private void handlerGetProgramsByChannelIdSuccessWithNoPlayList() {
        // Shows the date strip with no lists and plays the channel live; hasPlayBillList false
        // keeps date clicks from reading the empty mDividedProgramList.
        hasPlayBillList = false;
        List<Pair<String, String>> dateList = getDateList();
        // Passing null makes it return mNowDateIndex, today's entry, which getDateList has just
        // set.
        mCurDateIndex = getSearchPlaybillDateIndex(null);
        mDividedProgramList = divideProgramListByDate(null, dateList.size());
        initDateView(dateList, null);
        setPlayerDataSource(mCurPlayBill, false);
    }

    /**
     * 频道下所有的节目单成功
     */
    private void handlerGetProgramsByChannelIdSuccess(Message msg) {
        // msg.obj is expected to be a ResultData holding the channel's PlayBill list.
        ResultData resultData = (ResultData) msg.obj;
        List<PlayBill> programList = (List<PlayBill>) resultData.getData();
        hasPlayBillList = true;
        // An empty or missing list goes to the no-program path, which still shows dates and plays
        // live.
        if (ArrayUtils.isEmpty(programList)) {
            handlerGetProgramsByChannelIdSuccessWithNoPlayList();
            return;
        }

        // 存放节目单
        playBillList.clear();
        playBillList.addAll(programList);
        // 根据当前时间获取节目单日期列表
        List<Pair<String, String>> dateList = getDateList();
        if (null == dateList || dateList.isEmpty()) {
            Logger.d(TAG, "dateList is null or empty");
            return;
        }

        // 按天分开节目分开的数据表
        mDividedProgramList = divideProgramListByDate(programList, dateList.size());

        // 默认加载当天的节目单
        List<PlayBill> currentDayProgramList = null;

        mCurDateIndex = getSearchPlaybillDateIndex(mDividedProgramList);
        if (null != mDividedProgramList && mDividedProgramList.size() > mCurDateIndex) {
            currentDayProgramList = mDividedProgramList.get(mCurDateIndex);
        }

        // 改变当前天
        initDateView(dateList, mDividedProgramList);

        if (null != mSearchData) {
            // The searched program becomes the default choice.
            mCurPlayBill = mSearchData.getPlayBill();
        }

        // 设置播放源
        if (mCurPlayBill != null && isInCatchupTvPlayBill(mCurPlayBill.getEndtime())) {
            setPlayerDataSource(mCurPlayBill, true);
            mSearchData.setPlayBill(mCurPlayBill);
            if (currentDayProgramList != null) {
                // The adapter is only rebuilt when the chosen day has a list; otherwise the empty
                // one from onFetchData stays.
                initProgramListAdapter(currentDayProgramList);
            }
        } else {
            // Banner entry starts from the first program; the scan below then replaces the choice
            // with the program on air, if any, in either entry mode.
            if (pushFromBanner) {
                if (playBillList.size() > 0) {
                    mCurPlayBill = playBillList.get(0);
                }
            }
            for (int i = 0; i < playBillList.size(); i++) {
                PlayBill playBill = playBillList.get(i);
                if (LiveVideoUtils.isPlaying(playBill.getStarttime(), playBill.getEndtime())) {
                    mCurPlayBill = playBill;
                    break;
                }
            }
            // mCurPlayBill is fixed before initProgramListAdapter so the adapter marks it, and
            // mSearchData is updated so the adapter receives the chosen program.
            setPlayerDataSource(mCurPlayBill, false);
            mSearchData.setPlayBill(mCurPlayBill);
            if (currentDayProgramList != null) {
                initProgramListAdapter(currentDayProgramList);
            }
        }
    }

    @Override
    protected void onFetchData() {
        // 初始化界面，初始化adapter
        initProgramListAdapter(null);
        // Needs a logical channel in mSearchData; the program list arrives later through
        // handlerLogicMessage.
        if (null != mSearchData) {
            String channelName = mSearchData.getLogicalChannel().getName();
            mChannelName.setText(channelName);
            Logger.d(TAG, "onFetchData !");
            String channelId = mSearchData.getLogicalChannel().getContentId();
            mChannelLogic = LiveVideoLogicCenter.getInstance().getChannelLogic();
            mChannelLogic.getProgramsByChannelId(channelId);
        }
    }

    /**
     * Takes the first channel of the detail reply as the search channel, creating SearchData when
     * none was set, then runs onFetchData to load its programs. A null or empty channel list
     * leaves everything as it was.
     */
    private void handlerGetChannelDetailFromBannerSuccess(Message msg) {
        ResultData resultData = (ResultData) msg.obj;
        ContentDetailResponse channelResponse = (ContentDetailResponse) resultData.getData();
        List<LogicalChannel> channelList = channelResponse.getChannellist();
        if (null == channelList) {
            return;
        }
        Logger.d(TAG, "channelList is " + channelList.toString());

        if (!channelList.isEmpty()) {
            LogicalChannel channel = channelList.get(0);
            if (mSearchData == null) {
                mSearchData = new SearchData();
            }
            mSearchData.setLogicalChannel(channel);
            onFetchData();
        }
    }

    public void setPushFromBanner(boolean pushFromBanner) {
        this.pushFromBanner = pushFromBanner;
    }

    /**
     * 根据频道ID获取频道详情
     */
    public void fetchChannelData(String channelId) {
        // The reply arrives through handlerLogicMessage as the banner success or failure message.
        mChannelLogic = LiveVideoLogicCenter.getInstance().getChannelLogic();
        mChannelLogic.getSearchChannelsDetail(channelId);
    }

    public void setISearchMiniCallback(ISearchMiniCallback searchMiniCallback) {
        this.iSearchMiniCallback = searchMiniCallback;
    }

    private Subscriber mSubscriber;

    private void initEventListener() {
        // Only login success is handled: the current source is set again at once when the page is
        // in front, or flagged for onResume otherwise.
        mEventListener = new IEventListener() {
            @Override
            public void handlerMessage(EventMessage eventMessage) {
                String eventType = eventMessage.getType();
                Logger.d(TAG, "eventType = " + eventType);
                switch (eventType) {
                    case "event_login_success":
                        if (isInFront) {
                            isRePlayerOnResume = false;
                            setPlayerDataSource(mCurPlayBill, isCatchupTv);
                        } else {
                            isRePlayerOnResume = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(mEventListener);
    }

    public interface ISearchMiniCallback {
        void onFinish();
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // Unregistering first means no login event can reach the players while they are being
        // destroyed.
        mSubscriber.unregister();
        mMiniPlayerView.destroy();
        mCatchuptvMiniPlayerView.destroy();
        mMiniPlayerView = null;
        mCatchuptvMiniPlayerView = null;
    }

    /**
     * 页面暂停时暂停当前播放器
     */
    @Override
    public void onPause() {
        Logger.d(TAG, "SearchProgramPlayerView onPause");
        // With isInFront false, a login event defers its replay to onResume.
        isInFront = false;
        if (null != mCurPlayerView) {
            mCurPlayerView.pause();
        }
    }

    public void onResume() {
        Logger.d(TAG, "onResume | mMiniPlayerView = " + mCurPlayerView);
        isInFront = true;
        // Resumes the current player first, then, if a login came while paused, sets the source
        // again with the remembered program and mode.
        mCurPlayerView.resume();
        if (isRePlayerOnResume) {
            isRePlayerOnResume = false;
            setPlayerDataSource(mCurPlayBill, isCatchupTv);
        }
    }

}
