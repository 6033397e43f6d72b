/*
 * Runs the live-TV home screen: a mini player on top, a pager of channel categories with a tab
 * strip below it, and a programme-guide panel that slides in with one tab per day. onFetchData
 * asks the channel logic for the category list, and handlerLogicMessage receives the results. A
 * successful list builds the pager, and the first category's channel list supplies a default
 * channel that plays once the screen is resumed. Every later play request, whether from a channel
 * row, a guide row, a sync message or the end of a catch-up programme, goes through
 * setPlayerDataSource or setCatchupTvDataSource. Those swap the mini player view and store the
 * playing channel number and playbill id in two static fields, which the category pages and the
 * guide read to mark what is playing. An unnumbered isPause flag starts true, is cleared in
 * onResume and set in onPause, and gates every hand-off of data to a player.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.config.BroadCastConstantExt;
import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.config.LiveVideoConfig;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.utils.AnimationUtils;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.odin.plugable.livevideo.utils.NetWorkUtils;
import com.huawei.odin.plugable.livevideo.view.live.adapter.CategoryViewPagerAdapter;
import com.huawei.odin.plugable.livevideo.view.live.adapter.ChannelListViewAdapter;
import com.huawei.odin.plugable.livevideo.view.live.adapter.ProgramListViewAdapter;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.LiveProgramEvent;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.widget.NetworkErrorView;
import com.huawei.videocloud.framework.widget.PagerSlidingTabStrip;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.player.view.IPlayerViewCallback;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PhysicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoMainView extends BaseViewProxy {
    private static final String TAG = "LiveVideoMainView";

    // 导航列表
    private View categoryView;

    // 滑动导航
    private PagerSlidingTabStrip tabStrip;

    /**
     * Pager holding one LiveVideoCategoryView per category; its pages are looked up by position
     * through mCategoryViewPagerAdapter.getViewByPosition.
     */
    private ViewPager viewpager;

    // 内容加载数据为空按钮
    private View mNoDataView;

    // 缓存以及设备WIFI/NETWORK错误按钮
    private View mNoNetwork;

    // 节目单列表界面
    private View programView;

    // 节目单频道名称
    private TextView programsChannelName;

    // 节目单LinearLayout
    private LinearLayout mLlDateList;

    // 节目单关闭
    private ImageView closeProgramList;

    // 节目单列表展示
    private ListView programListView;

    // 服务器连接错误界面
    private NetworkErrorView mContentNetErrorView;

    // 内容加载进度按钮
    private View mContentLoadingView;

    // 频道列表适配器
    private CategoryViewPagerAdapter mCategoryViewPagerAdapter;

    // 节目单适配器
    private ProgramListViewAdapter programListViewAdapter;

    // mini模式视图
    private IPlayerView mMiniPlayerView;

    // 当前使用的mini模式视图
    private IPlayerView mCurPlayerView;

    // 回看mini模式视图
    private IPlayerView mCatchuptvMiniPlayerView;

    // mini模式播放器的布局
    private FrameLayout mPlayerViewLayout;
    
    // 记录当前viewPage显示的的那一个fragment
    private LiveVideoCategoryView mCurrentCategoryView;

    // 播放接口服务
    private IServicePlayer mPlayerService;

    // 播放器默认自动播放第一个分类的哪一个频道
    private ChannelData defaultPlayChannelData;

    // 直播栏目ID
    private String categoryId;

    /**
     * Twelve month format strings filled in onViewCreated, indexed by Calendar.MONTH and formatted
     * with the day of month in addToPairs; getDateList refuses to build day tabs unless exactly
     * twelve are present.
     */
    private String[] months;

    // 存储频道类别数据
    private List<Category> categoryList = new ArrayList<Category>();

    /**
     * Seven weekday labels, indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (value
     * 1) reads the first entry; getDateList requires exactly seven.
     */
    private String[] weekdays;

    /**
     * Pairs of (weekday label, date label) for the guide's day tabs, rebuilt by getDateList each
     * time a guide is opened.
     */
    private List<Pair<String, String>> mDateList;

    /**
     * Position of today inside mDateList, equal to the number of past days taken from the
     * playbill-day config; divideProgramListByDate and initDateAndPlayBillView use it as the
     * anchor for day offsets.
     */
    private int mNowDateIndex;

    /**
     * Stays true until setPlayerDataSource or setCatchupTvDataSource runs; while true, onResume
     * plays the default channel and handlerGetChannelsByTypeSuccess accepts the first category's
     * channel list.
     */
    private boolean needAutoPlay = true;

    /**
     * Set when a live-sync message switches playback back to live; onResume then closes the guide
     * and refreshes the pages, and clears it, as does setCatchupTvDataSource.
     */
    private boolean isCatchupTvToLive = false;

    /**
     * Pager page that was shown when playback last started, copied from showTabStripSelection by
     * both data-source setters; updateChannelsData compares the two.
     */
    private int playTabStripSelection;

    /**
     * Page the user picked by tapping a tab, or the page a sync message moved to;
     * updateChannelsData refreshes only this page with the playing ids.
     */
    private int showTabStripSelection;

    /**
     * Channel whose guide is open, set by displayProgramList; doCatchupTvPlayOver compares its
     * channel number with the playing one, which relies on a guide having been opened, as it is
     * before any catch-up play starts.
     */
    private ChannelData mCurShowChannelData;

    /**
     * The open channel's playbills split per day, with the same size and indices as mDateList, so
     * a day tab's index selects its list.
     */
    private List<List<PlayBill>> mCurShowDividedProgramList;

    /**
     * Channel number of the playing channel; static, so it is shared by every instance of this
     * view, and it starts empty, so no channel matches until something plays.
     */
    private static String mCurPlayingChannelId = "";

    /**
     * Id of the playing playbill; updated alongside mCurPlayingChannelId and pushed into the guide
     * adapter so it can mark the playing row.
     */
    private static String mCurPlayingPlayBillId = "";

    /**
     * Set once a non-empty category list arrives; after that onFetchData shows the existing pages
     * instead of requesting the list again.
     */
    private boolean hasCache = false;

    /**
     * Visibility each sibling view had before cacheAndGoneParentViews hid it, keyed by the view
     * itself; restoreAllParentViews reads it back and then clears it.
     */
    private Map<View, Integer> viewVisibleMap = new HashMap<View, Integer>();
    
    // 是否处于暂停状态
    private boolean isPause = true;

    /**
     * Reacts only to the SET_MINI_TITLE action and only logs the search names from its extras; it
     * is registered in onViewInit and unregistered in onDestroy.
     */
    BroadcastReceiver setMiniTitleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BroadCastConstantExt.SET_MINI_TITLE:
                    Bundle mBundle = intent.getExtras();
                   
                    if (mBundle != null) {
                        String searchProgramName = mBundle.getString("searchProgramName", "");
                        String searchChannelName = mBundle.getString("searchChannelName", "");
                        Logger.d(TAG, "searchChannelName:" + searchChannelName + "searchProgramName:" +searchProgramName);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public LiveVideoMainView(Activity activity) {
        super(activity);
    }

    /**
     * Looks up the player service by its registry name and localises the month and weekday
     * strings; when activity is null both arrays stay null, and getDateList then returns null, so
     * no guide days are built.
     */
    @Override
    public View onViewCreated() {
        Logger.d(TAG, "LiveVideoMainView onViewCreated !");
        mPlayerService = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        if (activity != null) {
            months = new String[] {
                    activity.getString(R.string.m_catchup_tv_january),
                    activity.getString(R.string.m_catchup_tv_february),
                    activity.getString(R.string.m_catchup_tv_march),
                    activity.getString(R.string.m_catchup_tv_april), activity.getString(R.string.m_catchup_tv_may),
                    activity.getString(R.string.m_catchup_tv_june),
                    activity.getString(R.string.m_catchup_tv_july),
                    activity.getString(R.string.m_catchup_tv_august),
                    activity.getString(R.string.m_catchup_tv_september),
                    activity.getString(R.string.m_catchup_tv_october),
                    activity.getString(R.string.m_catchup_tv_november),
                    activity.getString(R.string.m_catchup_tv_december)
            };
            weekdays = new String[] {
                    activity.getString(R.string.m_catchup_tv_7), activity.getString(R.string.m_catchup_tv_1),
                    activity.getString(R.string.m_catchup_tv_2), activity.getString(R.string.m_catchup_tv_3),
                    activity.getString(R.string.m_catchup_tv_4), activity.getString(R.string.m_catchup_tv_5),
                    activity.getString(R.string.m_catchup_tv_6)
            };
        }

        return View.inflate(activity, R.layout.view_livevideo_main_content, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onViewInit(View view) {
        // Binds every sub-view and gets both mini players (live and catch-up) from the player
        // service, so onViewCreated must have set mPlayerService first. Only the live player is
        // attached to the frame at this point; switchPlayerView swaps the two later.
        Logger.d(TAG, "onViewInit");
        categoryView = view.findViewById(R.id.categorys);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        mNoDataView = view.findViewById(R.id.no_data_view);
        mNoNetwork = view.findViewById(R.id.no_network_view);
        programView = view.findViewById(R.id.playbills);

        programsChannelName = (TextView) view.findViewById(R.id.tv_bills_channel_name);
        mLlDateList = (LinearLayout) view.findViewById(R.id.ll_livebill_weekday);
        closeProgramList = (ImageView) view.findViewById(R.id.iv_close_bills);
        programListView = (ListView) view.findViewById(R.id.lv_play_bills);
        mContentNetErrorView = (NetworkErrorView) view.findViewById(R.id.content_network_error_view);
        mContentLoadingView = view.findViewById(R.id.content_loading_view);
        mCatchuptvMiniPlayerView = mPlayerService.getCatchuptvMiniPlayerView(activity);
        mMiniPlayerView = mPlayerService.getMiniPlayerView(activity);
        mPlayerViewLayout = (FrameLayout) view.findViewById(R.id.fl_live_player);
        mPlayerViewLayout.addView(mMiniPlayerView.getView());
        // 默认显示mini模式
        mCurPlayerView = mMiniPlayerView;

        showLoadingView();
        initTabStrip();
        initListener();

        // The receiver registered here is removed in onDestroy; every onViewInit call pairs with
        // one onDestroy.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BroadCastConstantExt.SET_MINI_TITLE);
        activity.registerReceiver(setMiniTitleReceiver, localIntentFilter);
    }

    /**
     * Fixed tab-strip styling: 16 text size in both states, a transparent divider and 15 dp side
     * padding converted to pixels.
     */
    private void initTabStrip() {
        tabStrip.setTextSize(16);
        tabStrip.setSelectedTextSize(16);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabpaddingLeftRight(LiveVideoUtils.dip2px(15));
        tabStrip.setIndicatorHeight(5);
        tabStrip.setDividerColor(android.R.color.transparent);
        tabStrip.setTextColorResource(R.color.c2);
        tabStrip.setSelectedTextColorResource(R.color.c1);
        tabStrip.setIndicatorColorResource(R.color.c1);
        tabStrip.setUnderlineColorResource(R.color.c3);
    }

    /**
     * Wires the pager's page-change callback and the guide's close button; only onPageSelected
     * does any work.
     */
    private void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 页面切换时回调，刷新当前分类的数据
            @Override
            public void onPageSelected(int position) {
                // Refreshes the newly shown page for its category id; the size check keeps the
                // category lookup inside categoryList when the pager has more pages than the
                // stored list, and the list row marks are refreshed in either case.
                Logger.d(TAG, "onPageSelected:" + position);
                mCurrentCategoryView = mCategoryViewPagerAdapter.getViewByPosition(position);
                if (mCurrentCategoryView == null) {
                    Logger.w(TAG, "onPageSelected, mCurrentCategoryView == null, ingore");
                    return;
                }
                if (categoryList != null && categoryList.size() > 0 && categoryList.size() > position) {
                    mCurrentCategoryView.updateDataByTime(categoryList.get(position).getId());
                }

                mCurrentCategoryView.notifyTheListView();

            }
        });

        // Closing the guide by its button and by the back key (doBackClick) both run
        // doCloseProgramList.
        closeProgramList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doCloseProgramList();
            }
        });
    }

    /**
     * Slides the guide out, shows the category area again, gives back the visibility of the views
     * hidden when the guide opened, and re-marks the playing channel on the pages.
     */
    private void doCloseProgramList() {
        AnimationUtils.hideIntoRight(programView);
        categoryView.setVisibility(View.VISIBLE);
        restoreAllParentViews();
        updateChannelsData();
    }

    /**
     * Walks every built page. The shown page gets the playing ids and returns its ChannelData for
     * that channel; the other pages are reset only when the shown page is not the one playback
     * started on. Example: playback started on page 0 and the user tapped tab 2, so pages 0, 1 and
     * 3 reset and page 2 updates. Returns null when the adapter is missing or empty, or when the
     * shown page has no built view.
     */
    private ChannelData updateChannelsData() {
        ChannelData cData = null;
        if (mCategoryViewPagerAdapter == null || mCategoryViewPagerAdapter.getCount() <= 0) {
            return null;
        }
        for (int i = 0; i < mCategoryViewPagerAdapter.getCount(); i++) {
            LiveVideoCategoryView view = mCategoryViewPagerAdapter.getViewByPosition(i);
            if (view == null) {
                continue;
            }
            // 第i个viewPager是正在展示的页面，其余页面在展示页与播放页不同时重置
            if (i == showTabStripSelection) {
                Logger.i(TAG, "updateChannelsData(), updateChannelsData begin");
                cData = view.updateChannelsData(mCurPlayingChannelId, mCurPlayingPlayBillId, true);
            } else if (showTabStripSelection != playTabStripSelection) {
                view.resetChannelsData();
            }
        }
        return cData;

    }

    /**
     * Three outcomes: the pages already exist (hasCache) and are shown, no live category id is
     * configured and the empty view is shown, or the loading view is shown and the category list
     * is requested. The answer arrives as a logic message in handlerLogicMessage.
     */
    @Override
    protected void onFetchData() {
        Logger.d(TAG, "onFetchData");
        if (hasCache) {
            Logger.i(TAG, "onFetchData, hadCache ingore.");
            showHasDataView();
        } else {
            categoryId = LiveVideoConfig.getInstance().getLiveVideoCategoryId();
            if (TextUtils.isEmpty(categoryId)) {
                Logger.i(TAG, "onFetchData, categoryId is empty, ingore.");
                showNoDataView();
            } else {
                showLoadingView();
                Logger.d(TAG, "onFetchData,  from server , categoryId is ：" + categoryId);
                LiveVideoLogicCenter.getInstance().getChannelLogic().getChannelTypes(categoryId, null);
            }
        }
    }

    /**
     * Routes the channel-logic results: category list, per-category channel lists, their failures,
     * and live-sync requests.
     */
    @Override
    protected void handlerLogicMessage(Message msg) {
        super.handlerLogicMessage(msg);
        switch (msg.what) {
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELTYPES_SUCCESS:
                handlerGetChannelTypesSuccess(msg);
                break;
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS:
                handlerGetChannelsByTypeSuccess(msg);
                break;
            // categoryList keeps the last successful list, because only the success handler clears
            // it; so an empty list here means none was ever loaded, and the failure is shown as no
            // data rather than as a server error.
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELTYPES_FAILED: {
                Logger.d(TAG, "Get channel types failed!");
                // A missing network is checked first, so with no connection the no-network view is
                // shown whatever categoryList holds.
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    Logger.d(TAG, "Network is not available !");
                    showNoNetworkView();
                } else {
                    // 服务器没有直播频道
                    if (categoryList.isEmpty()) {
                        Logger.d(TAG, "CategoryList is empty !");
                        showNoDataView();
                    } else {
                        Logger.d(TAG, "Server error !");
                        // 服务器错误
                        showNetworkErrorView();
                    }

                }
            }
                break;
            // A failed channel-list request changes nothing here; the pages keep whatever they
            // show.
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_FAILED: {
                Logger.d(TAG, "Get Channels by type failed!");
                break;
            }
            // The sync message carries the ChannelData that live playback should switch to.
            case ILogicChannel.MSG_SYNCHRO_LIVE_CHANNEL:
                Logger.d(TAG, "handler, MSG_SYNCHRO_LIVE_CHANNEL");
                handlerLiveSynchro(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Plays the channel from a sync message live and records its ids, then moves the pager to the
     * page the player view remembers (set through setLivePager when a channel or guide row was
     * played; -1 means none). setPlayerDataSource runs before showTabStripSelection changes, so
     * playTabStripSelection keeps the page that was shown before the move. Messages whose object
     * is not ChannelData are ignored.
     */
    private void handlerLiveSynchro(Message msg) {
        Object object = msg.obj;
        if (object != null && object instanceof ChannelData) {
            isCatchupTvToLive = true;
            ChannelData channelData = (ChannelData) object;
            Logger.d(TAG, "handlerLiveSynchro channel : " + channelData.toString());

            setPlayerDataSource(channelData);

            mCurPlayingChannelId = channelData.getLogicalChannel().getChanNo();
            mCurPlayingPlayBillId = LiveVideoUtils.getCurrentPlayingPlayBillId(channelData.getPlayBillList());
            if (programListViewAdapter != null) {
                programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
            }
            int viewPagerPosition = mCurPlayerView.getLivePager();
            Logger.d(TAG, "viewPagerPosition = " + viewPagerPosition);
            if (viewPagerPosition != -1) {
                // 滑动到正在播放的viewPager
                showTabStripSelection = viewPagerPosition;
                updateChannelsData();// 将当前播放的频道记录的局部变量中
                viewpager.setCurrentItem(viewPagerPosition);
            }
        }
    }

    /**
     * Builds the PlayerInfo for a channel: live type uses the channel's content id, catch-up type
     * uses the current playbill's id. Missing playbills become empty name and start-time strings,
     * and a null content id, channel id or channel number becomes an empty string. Returns null
     * when channelData or its logical channel is null. Whenever channelData is non-null it is also
     * stored on the live mini player, even when the info is built for catch-up.
     */
    private PlayerInfo constructPlayerInfo(ChannelData channelData, boolean isCatchupTv) {
        Logger.i(TAG, "constructPlayerInfo, isCatchupTv = " + isCatchupTv);

        PlayerInfo playerInfo;
        if (channelData == null) {
            Logger.w(TAG, "constructPlayerInfo(), null == channelData, can not set player data source!");
            return null;
        } else {
            mMiniPlayerView.setCurChannelData(channelData);
        }
        LogicalChannel logicalChannel = channelData.getLogicalChannel();
        PlayBill curPlayBill = channelData.getCurrentPlayBill();
        PlayBill nextPlayBill = channelData.getNextPlayBill();
        // 当前或下一条节目单可能为空，此时节目名称和开始时间使用空字符串
        String curProgramName = "";
        // Playbill fields are read before the logical-channel check, so a channel without a
        // logical channel still reaches the null return further down.
        String curProgramStartTime = "";
        String nextProgram = "";
        String nextProgramStartTime = "";

        if (curPlayBill != null) {
            curProgramName = curPlayBill.getName();
            curProgramStartTime = curPlayBill.getStarttime();
        }
        if (nextPlayBill != null) {
            nextProgram = nextPlayBill.getName();
            nextProgramStartTime = nextPlayBill.getStarttime();

        }
        if (logicalChannel == null) {
            Logger.d(TAG, "null == logicalChannel, mMiniPlayerView not set dataSource!");
            return null;
        }
        // 节目设置为播放节目并使用节目相关的信息
        String channelName = logicalChannel.getName();
        // Stays null when a catch-up request has no current playbill, which ends as an empty
        // content id below.
        String contentId = null;
        if (isCatchupTv) {
            playerInfo = PlayerInfo.create(PlayerType.CATCHUP_TV);
            if (curPlayBill != null) {
                contentId = curPlayBill.getId();// 应该是节目ID
            }
        } else {
            playerInfo = PlayerInfo.create(PlayerType.Live);
            contentId = logicalChannel.getContentId();
        }
        
        // The channel id is the logical channel's content id in both modes, so for live playback
        // it equals contentId.
        String channelId = logicalChannel.getContentId();
        playerInfo.setCurPlayBill(curPlayBill);
        playerInfo.setNextPlayBill(nextPlayBill);
        
        if (contentId != null) {
            playerInfo.setContentId(contentId);
        } else {
            playerInfo.setContentId("");
            Logger.w(TAG, "logicalChannel.getContentId() is null, playerInfo's contentId is empty!");
        }
        
        if (channelId == null) {
            channelId = "";
        }
        playerInfo.setChannelId(channelId);
        
        // The channel number is copied into ChannelInfo; it is the same key the static
        // mCurPlayingChannelId holds.
        String chanNo = logicalChannel.getChanNo();
        ChannelInfo channelInfo = new ChannelInfo();
        if (!TextUtils.isEmpty(chanNo)) {
            channelInfo.setChanNo(chanNo);
        } else {
            Logger.d(TAG, "logicalChannel.getContentId() is null, playerInfo's chanNo is empty!");
            channelInfo.setChanNo("");
        }

        // One MediaInfo per physical channel, copying media id, file format and video codec in
        // list order; with none, the player gets an empty list rather than null.
        List<PhysicalChannel> phyChannelList = logicalChannel.getPhysicalChannels();
        if (phyChannelList != null && !phyChannelList.isEmpty()) {
            List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
            for (PhysicalChannel physicalChannel : phyChannelList) {
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.setMediaId(physicalChannel.getMediaId());
                mediaInfo.setFileFormat(physicalChannel.getFileFormat());
                mediaInfo.setVideoCodec(physicalChannel.getVideoCodec());

                mediaInfos.add(mediaInfo);
            }

            playerInfo.setMediaInfoList(mediaInfos);
        } else {
            Logger.d(TAG, "logicalChannel.getContentId() is null, playerInfo's mediaInfoList is empty!");
            playerInfo.setMediaInfoList(new ArrayList<MediaInfo>());
        }

        channelInfo.setCurProgramName(curProgramName);
        channelInfo.setCurProgramStartTime(curProgramStartTime);
        channelInfo.setNextProgramName(nextProgram);
        channelInfo.setNextProgramStartTime(nextProgramStartTime);
        Logger.d(TAG, "setDAtasource, nextStartTime = " + nextProgramStartTime);
        channelInfo.setChannelName(channelName);
        playerInfo.setChannelInfo(channelInfo);
        // The channel's price is passed through to the player info unchanged.
        playerInfo.setPrice(logicalChannel.getPrice());// 收费标签
        return playerInfo;
    }

    /**
     * Clears the current player view, empties the frame and attaches the requested one, so exactly
     * one player view sits in the frame afterwards. For catch-up, a fresh callback is installed on
     * every switch so that the end of a programme calls doCatchupTvPlayOver.
     */
    private void switchPlayerView(boolean isCatchupTv) {
        Logger.i(TAG, "switchPlayerView, isCatchupTv = " + isCatchupTv);
        if (mCurPlayerView != null) {
            mCurPlayerView.clear();
        }
        mPlayerViewLayout.removeAllViews();
        if (isCatchupTv) {
            mCatchuptvMiniPlayerView.setMiniPlayerCallback(new IPlayerViewCallback() {

                @Override
                public void videoPlayOver() {
                }

                @Override
                public void catchUpTvPlayOver(ChannelInfo channelInfo, ChannelData channelData) {
                    doCatchupTvPlayOver(channelInfo, channelData);
                }

                @Override
                public void onFinish() {
                }

            });
            mPlayerViewLayout.addView(mCatchuptvMiniPlayerView.getView());
            mCurPlayerView = mCatchuptvMiniPlayerView;
        } else {
            mPlayerViewLayout.addView(mMiniPlayerView.getView());
            mCurPlayerView = mMiniPlayerView;
        }
    }

    /**
     * Runs when a catch-up programme finishes. It finds the finished playbill by id in the
     * channel's full list and advances to the entry after it. Example: list [A, B, C] with B
     * finished gives C at index 2, and no following playbill since 3 is not less than 3; with C
     * finished the index becomes 3, which equals the size, so nothing plays. The next entry plays
     * live if it is airing now, otherwise as catch-up.
     */
    private void doCatchupTvPlayOver(ChannelInfo channelInfo, ChannelData cData) {
        if (cData == null) {
            Logger.w(TAG, "doCatchupTvPlayOver, channelData == null, return.");
            return;
        }

        PlayBill playBill = cData.getCurrentPlayBill();
        if (playBill == null) {
            Logger.w(TAG, "doCatchupTvPlayOver, cur playbill == null, return.");
            return;
        }
        List<PlayBill> playBills = cData.getPlayBillList();
        if (playBills == null) {
            Logger.w(TAG, "doCatchupTvPlayOver, cData.getPlayBillList() == null, return.");
            return;
        }

        // Stays -1 when the finished playbill's id is not in the list, which ends the method at
        // the range check below.
        int nextPostion = -1;
        for (int i = 0; i < playBills.size(); i++) {
            if (playBill.getId().equals(playBills.get(i).getId())) {
                nextPostion = i + 1;
                break;
            }
        }

        if (nextPostion <= -1 || nextPostion >= playBills.size()) {
            return;
        }

        PlayBill nextPlayBill = playBills.get(nextPostion);

        // A new ChannelData is built rather than changing cData, keeping the same logical channel,
        // full list and failure flag but with the current and next playbills moved forward.
        ChannelData nextChannelData = new ChannelData();
        nextChannelData.setLogicalChannel(cData.getLogicalChannel());
        nextChannelData.setPlayBillList(cData.getPlayBillList());
        nextChannelData.setRequestPlayBillFailed(cData.isRequestPlayBillFailed());
        nextChannelData.setCurrentPlayBill(nextPlayBill);
        if (nextPostion + 1 < playBills.size()) {
            nextChannelData.setNextPlayBill(playBills.get(nextPostion + 1));
        }

        Logger.d(TAG, "doCatchupTvPlayOver(), mCurPlayingChannelId = " + mCurPlayingChannelId + ", show ChannelId = "
                + mCurShowChannelData.getLogicalChannel().getChanNo());
        // Ids are updated before the guide check, so the guide marks the new programme and jumps
        // to its day when the playing channel is the one whose guide is open.
        mCurPlayingChannelId = nextChannelData.getLogicalChannel().getChanNo();
        mCurPlayingPlayBillId = nextPlayBill.getId();
        if (mCurPlayingChannelId.equals(mCurShowChannelData.getLogicalChannel().getChanNo())) {
            programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
            refreshDateAndPlayBillView(nextChannelData, mCurShowDividedProgramList);
        }

        // isLiveProgram decides the mode: a programme whose start and end bracket the current time
        // continues live, anything else (including an unparsable time) as catch-up.
        if (isLiveProgram(nextPlayBill)) {
            setPlayerDataSource(nextChannelData);
        } else {
            setCatchupTvDataSource(nextChannelData);
        }

    }

    /**
     * True only when now lies in [start, end); both times are parsed with pattern yyyyMMddHHmmss
     * in the device's default time zone. A programme that ends exactly now is not live, and a
     * parse error is logged and counts as not live.
     */
    private boolean isLiveProgram(PlayBill playBill) {
        boolean isLive = false;
        String startTime = playBill.getStarttime();
        String endTime = playBill.getEndtime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date startTimeDate;
        Date endTimeDate;
        try {
            startTimeDate = dateFormat.parse(startTime);
            endTimeDate = dateFormat.parse(endTime);
            long nowTime = System.currentTimeMillis();

            if (nowTime >= startTimeDate.getTime() && nowTime < endTimeDate.getTime()) {
                isLive = true;
            }
        } catch (ParseException e) {
            Logger.e(TAG, "isLiveProgram, parse date has exception:" + e.getMessage());
        }

        return isLive;
    }

    /**
     * Switches to the live player before checking the info, so a null info still leaves the live
     * view attached. needAutoPlay is cleared, so the default channel is not played again. When
     * paused, the info is neither set nor kept here, and onResume only calls resume on the player
     * view.
     */
    private void setPlayerDataSource(ChannelData channelData) {
        Logger.i(TAG, "setPlayerDataSource, channelData = " + channelData.getViewPagerPosition());
        switchPlayerView(false);

        PlayerInfo playerInfo = constructPlayerInfo(channelData, false);
        if (playerInfo == null) {
            Logger.w(TAG, "setPlayerDataSource, playerInfo == null");
            return;
        }

        // Records which page playback started on, for updateChannelsData's reset rule.
        playTabStripSelection = showTabStripSelection;

        needAutoPlay = false;
        if (!isPause) {
            mMiniPlayerView.setDataSource(playerInfo);
        }

    }

    /**
     * Switches to the catch-up player first, then requires both channelData and a built guide
     * adapter; catch-up is only started from a guide row or from the end of an earlier catch-up
     * programme, so the adapter exists in both cases.
     */
    private void setCatchupTvDataSource(ChannelData channelData) {
        Logger.i(TAG, "setCatchupTvDataSource, channelData = " + channelData);
        switchPlayerView(true);
        if (channelData == null) {
            Logger.i(TAG, "setCatchupTvDataSource, null == channelData, return.");
            return;
        }
        if (programListViewAdapter == null) {
            Logger.i(TAG, "setCatchupTvDataSource, null == programListViewAdapter, return.");
            return;
        }

        // As with live playback, the shown page becomes the playing page and automatic default
        // play is turned off.
        playTabStripSelection = showTabStripSelection;

        needAutoPlay = false;
        // A pending live-sync switch is dropped because the user has chosen a catch-up programme
        // since.
        isCatchupTvToLive = false;
        PlayerInfo playerInfo = constructPlayerInfo(channelData, true);
        if (playerInfo == null) {
            Logger.w(TAG, "setCatchupTvDataSource, playerInfo == null");
            return;
        }
        if (!isPause) {
            mCatchuptvMiniPlayerView.setDataSource(playerInfo);
        }
    }

    /**
     * Uses a channel-list result only while needAutoPlay is set and only if its invoker tag starts
     * with the first category's id plus "@". Example: first category id "12" accepts tag "12@…"
     * and rejects "123@…". The first non-null channel becomes the default; it plays now when
     * resumed, otherwise onResume plays it later.
     */
    private void handlerGetChannelsByTypeSuccess(Message msg) {
        Logger.d(TAG, "LiveVideoMainView,handlerGetChannelsByTypeSuccess.");
        if (!needAutoPlay) {
            Logger.i(TAG, "handlerGetChannelsByTypeSuccess, isPause or needAutoPlay, ingore.");
            return;
        }
        ResultData resultData = (ResultData) msg.obj;
        if (ArrayUtils.isEmpty(categoryList)) {
            Logger.i(TAG, "handlerGetChannelsByTypeSuccess, categoryList is null, ingore.");
            return;
        }
        // Page 0 must already be built, because playDefaultChannel refreshes it directly.
        if (resultData != null && ((String) resultData.getInvokerTag()).startsWith(categoryList.get(0).getId() + "@")) {
            if (mCategoryViewPagerAdapter == null || mCategoryViewPagerAdapter.getCount() == 0
                    || mCategoryViewPagerAdapter.getViewByPosition(0) == null) {
                Logger.d(TAG, "mCategoryViewPagerAdapter is empty");
                return;
            }
            // Only the first non-null entry matters; the loop stops at it, and an all-null list
            // leaves the previous default untouched.
            List<ChannelData> data = (List<ChannelData>) resultData.getData();
            for (int i = 0; i < data.size(); i++) {
                ChannelData channelData = data.get(i);
                if (channelData != null) {
                    defaultPlayChannelData = channelData;

                    if (!isPause) {
                        playDefaultChannel();
                    }
                    break;
                }
            }
        } else {
            Logger.i(TAG, "invokerTag is error format, ingore.");
        }
    }

    /**
     * Plays defaultPlayChannelData live and records its channel number and the playbill the
     * utility picks as airing from its list, so page 0 and the guide can mark it; nothing happens
     * before a default has been chosen.
     */
    private void playDefaultChannel() {
        Logger.d(TAG, "playDefaultChannel.");
        if (defaultPlayChannelData == null) {
            Logger.i(TAG, "playDefaultChannel, defaultPlayChannelData  == null, ingore.");
            return;
        }
        // Page 0 is refreshed because the default channel always comes from the first category.
        mCategoryViewPagerAdapter.getViewByPosition(0).notifyTheListView();
        setPlayerDataSource(defaultPlayChannelData);
        mCurPlayingChannelId = defaultPlayChannelData.getLogicalChannel().getChanNo();
        mCurPlayingPlayBillId = LiveVideoUtils.getCurrentPlayingPlayBillId(defaultPlayChannelData.getPlayBillList());
        if (programListViewAdapter != null) {
            programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
        }
    }

    /**
     * Handles the successful channel types response and initializes the view pager with the categories.
     *
     * @param msg
     *            The message object
     */
    private void handlerGetChannelTypesSuccess(Message msg) {
        // A null result or an empty category list shows the empty view and leaves the pager
        // untouched.
        Logger.d(TAG, "handlerGetChannelTypesSuccess");
        ResultData resultData = (ResultData) msg.obj;
        if (resultData == null) {
            // resultData为空时直接判定为无数据
            Logger.d(TAG, "handlerGetChannelTypesSuccess, resultData == null, showNoDataView.");
            showNoDataView();
            return;
        }

        CategoryListResponse categoryListResponse = (CategoryListResponse) resultData.getData();
        // The stored list is cleared before the new entries are copied in, so a response with no
        // categories also leaves categoryList empty.
        categoryList.clear();

        List<Category> tempCategoryList = categoryListResponse.getCategorylist();
        if (tempCategoryList != null && tempCategoryList.size() > 0) {
            categoryList.addAll(tempCategoryList);
            Logger.d(TAG, "categoryListResponse, isCacheData =  " + categoryListResponse.isCacheData() + ", categoryList: "
                    + categoryList.toString());
            // Cached and fresh responses both set hasCache, so later fetches skip the request
            // either way.
            hasCache = true;
        } else {
            Logger.d(TAG, "handlerGetChannelTypesSuccess, categoryList is null, showNoDataView.");
            showNoDataView();
            return;
        }

        // The cache flag is passed on to initViewPager.
        initViewPager(categoryList, categoryListResponse.isCacheData());
    }

    /**
     * Creates the pager adapter on the first call, together with the listeners that open the guide
     * and start playback, and only swaps the category data on later calls. On the first call it
     * also selects page 0 and asks the channel logic to schedule updates for the first category.
     * Both paths end by showing the pages.
     */
    private void initViewPager(List<Category> categories, boolean isCache) {
        Logger.d(TAG, "liveMainView, initViewPage");
        // Callbacks from a channel row: open that channel's guide, or refresh the live player's
        // current-programme text.
        ChannelListViewAdapter.DisplayProgramListener mDisplayProgramListener = new ChannelListViewAdapter.DisplayProgramListener() {

            @Override
            public void displayProgramList(ChannelData channelData) {
                Logger.i(TAG, "displayProgramList(), mCurPlayingChannelId = " + mCurPlayingChannelId
                        + ", mCurPlayingPlayBillId = " + mCurPlayingPlayBillId);
                // Remembered so that the end of a catch-up programme can tell whether this guide
                // belongs to the playing channel.
                mCurShowChannelData = channelData;
                List<PlayBill> programList;
                // A channel without playbills still opens the guide, with every day empty.
                if (channelData.getPlayBillList() == null) {
                    programList = new ArrayList<PlayBill>();
                } else {
                    programList = channelData.getPlayBillList();
                }
                String channelName = channelData.getLogicalChannel().getName();
                String channelId = channelData.getLogicalChannel().getChanNo();
                programsChannelName.setText(channelName);
                // 防止在初始化之前调用默认的mDATEList是null的情况发生
                mDateList = getDateList();
                // No day list is built when the month or weekday strings are missing, and the
                // guide is then not opened.
                if (mDateList == null || mDateList.isEmpty()) {
                    Logger.d(TAG, "dateList is null or empty");
                    return;
                }
                // Splits by the size of the day list just built, so the divided lists and the day
                // tabs line up index for index.
                mCurShowDividedProgramList = divideProgramListByDate(programList, mDateList.size());
                initDateAndPlayBillView(channelData, mDateList, mCurShowDividedProgramList);
                AnimationUtils.showFromRight(programView);
                // Hides the rest of the screen only after the guide starts to slide in;
                // doCloseProgramList reverses this.
                cacheAndGoneParentViews();

                // Each guide opening sends a statistics event, with the channel number as the
                // table name, the channel name and the user type.
                LiveProgramEvent liveProgramEvent = new LiveProgramEvent();
                liveProgramEvent.setUserType(BuypointUtil.getUserType());
                liveProgramEvent.setTableName(channelId);
                liveProgramEvent.setChannelName(channelName);
                StatManager.getInstance().sendEvent(liveProgramEvent);

            }

            // Passes only the channel info (names and start times) to the live player, so the
            // playing stream is left as it is.
            @Override
            public void updateCurProgramToPlayview(ChannelData data) {
                // Building the info also stores data on the live mini player as its current
                // channel.
                PlayerInfo playerInfo = constructPlayerInfo(data, false);
                if (playerInfo != null) {
                    mMiniPlayerView.updateCurLiveProgram(playerInfo.getChannelInfo());
                }
            }

        };

        // Called when a channel row is played: remembers the pager page on the player view (read
        // back by the sync handler), records the ids, refreshes the pages, then plays.
        LiveVideoCategoryView.PlayingProgramListener mPlayingProgramListener = new LiveVideoCategoryView.PlayingProgramListener() {

            @Override
            public void playingThisProgram(ChannelData channelData) {
                Logger.d(TAG, "play this channel : " + channelData.toString());

                // The page is stored on whichever player view is current, before playback switches
                // to the live one.
                mCurPlayerView.setLivePager(viewpager.getCurrentItem());
                mCurPlayingChannelId = channelData.getLogicalChannel().getChanNo();
                mCurPlayingPlayBillId = LiveVideoUtils.getCurrentPlayingPlayBillId(channelData.getPlayBillList());
                if (programListViewAdapter != null) {
                    programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
                }
                // The refreshed shown page returns its own copy of this channel; its current and
                // next playbills replace the ones passed in, so the player text reflects the
                // programme airing now.
                ChannelData cData = updateChannelsData();// 将当前播放的频道记录的局部变量中
                if (cData != null) {// 防止出现滑动播放的时候，需要把当前时间的节目单展示出来
                    channelData.setCurrentPlayBill(cData.getCurrentPlayBill());
                    channelData.setNextPlayBill(cData.getNextPlayBill());
                }
                setPlayerDataSource(channelData);
            }
        };

        // The tab-strip wiring runs only with the first adapter, so later category updates do not
        // add a second tab listener.
        if (mCategoryViewPagerAdapter == null) {
            mCategoryViewPagerAdapter = new CategoryViewPagerAdapter(categories, activity, mDisplayProgramListener,
                    mPlayingProgramListener);
            viewpager.setAdapter(mCategoryViewPagerAdapter);
            // With no categories the pager keeps its default item and no schedule is requested.
            if (mCategoryViewPagerAdapter.getCount() > 0) {
                viewpager.setCurrentItem(0);
                if (!categories.isEmpty() && categories.get(0) != null) {
                    // Only the first category is scheduled here, matching
                    // handlerGetChannelsByTypeSuccess, which accepts results for that category
                    // alone.
                    LiveVideoLogicCenter.getInstance().getChannelLogic().setScheduleByType(categories.get(0).getId());
                }
            }
            tabStrip.setViewPager(viewpager);
            // A tab tap marks the tapped page as the shown one, reloads that page, and scrolls its
            // list to the playing channel.
            tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {

                @Override
                public void onTabClick(View view, int position) {
                    Logger.d(TAG, "onFetchData by clicking tab at position of " + position);
                    showTabStripSelection = position;
                    LiveVideoCategoryView liveVideoCategoryView = mCategoryViewPagerAdapter.getViewByPosition(position);
                    liveVideoCategoryView.onFetchData();
                    liveVideoCategoryView.setSelection(mCurPlayingChannelId);
                }
            });
        } else {
            // The existing adapter takes the new categories in place; the listeners and tab wiring
            // stay as they are.
            mCategoryViewPagerAdapter.setData(categories);
        }
        // Posted so it takes effect after the current message, like the other show methods.
        showHasDataView();
    }

    /**
     * Divide program with its date. Except today, the date will be from yesterday to future, this is
     * the order of date in program list.
     *
     * @param programList
     *            programList of this channel
     * @param totalDay
     *            total day of this program list including yesterday
     * @return divided program list
     */
    private List<List<PlayBill>> divideProgramListByDate(List<PlayBill> programList, int totalDay) {
        // The result holds exactly totalDay lists in day-tab order, or none when there are no
        // playbills or no days, which initDateAndPlayBillView treats as a cue to clear the guide.
        List<List<PlayBill>> dividedProgramList = new ArrayList<List<PlayBill>>();
        if (programList == null || programList.isEmpty() || totalDay == 0) {
            return dividedProgramList;
        }
        int i;
        // Day lists are created up front so that programmes can be filed straight into their
        // index.
        for (i = 0; i < totalDay; i++) {
            dividedProgramList.add(new ArrayList<PlayBill>());
        }

        // Local midnight today; milliseconds are not reset, but the division by 1000 drops them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // zeroSeconds is today's midnight in whole seconds and is the reference point for every
        // offset.
        long zeroSeconds = (calendar.getTimeInMillis()) / 1000;
        for (i = 0; i < programList.size(); i++) {
            String starttime = programList.get(i).getStarttime();
            // Start times become whole seconds, plus one, before the day offset is taken.
            long startTimeSeconds = (LiveVideoUtils.convertTimeStringToMills(starttime)) / 1000;
            startTimeSeconds = startTimeSeconds + 1;
            // Integer division truncates toward zero, so any programme starting less than a day
            // before or after midnight gets offset 0.
            int dateOffset = (int) ((startTimeSeconds - zeroSeconds) / (3600 * 24));

            // Earlier programmes go back one extra day past their truncated offset. Example with 7
            // past days (today at index 7): a start 2 hours before midnight gives offset 0 and
            // index 6 (yesterday), and a start 30 hours before gives offset -1 and index 5. Starts
            // outside the tab range are dropped.
            if (startTimeSeconds < zeroSeconds) {
                // 早于今天零点的节目，按偏移天数向前归档
                int index = mNowDateIndex - (Math.abs(dateOffset) + 1);
                if (index >= 0 && index < totalDay) {
                    dividedProgramList.get(index).add(programList.get(i));
                }
            } else {
                // Later programmes go forward by their offset: a start 26 hours after midnight
                // gives offset 1 and index 8 (tomorrow) when today is index 7.
                int index = mNowDateIndex + dateOffset;
                if (index >= 0 && index < totalDay) {
                    dividedProgramList.get(index).add(programList.get(i));
                }
            }
        }
        return dividedProgramList;
    }

    /**
     * Returns the day index holding the playing playbill, but only when this channel is the
     * playing one; otherwise, and when the list or channel is missing, it returns -1.
     */
    private int getDateIndex(List<List<PlayBill>> dividedProgramList, ChannelData channelData) {
        if (dividedProgramList == null) {
            Logger.i(TAG, "getDateIndex(), null == dividedProgramList， return.");
            return -1;
        }
        if (channelData == null || channelData.getLogicalChannel() == null) {
            Logger.i(TAG, "getDateIndex(),null == channelData || null == channelData.getLogicalChannel(), return.");
            return -1;
        }
        Logger.d(TAG, "getDateIndex(), mCurPlayingChannelId = " + mCurPlayingChannelId);
        // Channels are matched by channel number, the same key stored in mCurPlayingChannelId.
        if (mCurPlayingChannelId.equals(channelData.getLogicalChannel().getChanNo())) {
            Logger.d(TAG, "getDateIndex(), curPlayingChannelId == this channelId ");
            for (int i = 0; i < dividedProgramList.size(); i++) {
                List<PlayBill> playBills = dividedProgramList.get(i);
                Logger.d(TAG, "getDateIndex(), playBills.size() = " + playBills.size());
                for (int j = 0; j < playBills.size(); j++) {
                    if (mCurPlayingPlayBillId.equals(playBills.get(j).getId())) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * 获取更新后的播放节目索引
     */
    private int[] getPlayBillIndex(List<PlayBill> playBills) {
        // Returns {1, index} when the playing playbill is in the list; otherwise {0, index} where
        // the index is the utility's choice of the airing playbill, and {0, -1} for a null list.
        int playBillIndex = -1;
        if (playBills != null) {
            for (int i = 0; i < playBills.size(); i++) {
                if (mCurPlayingPlayBillId.equals(playBills.get(i).getId())) {
                    playBillIndex = i;
                    return new int[] { 1, playBillIndex };
                }
            }
            playBillIndex = LiveVideoUtils.getCurrentPlayingIndex(playBills);
            return new int[] { 0, playBillIndex };
        }

        return new int[] { 0, playBillIndex };
    }

    /**
     * Jumps the open guide to the day holding the playing programme; it does nothing when the
     * channel is not the playing one or the programme is not in any day.
     */
    private void refreshDateAndPlayBillView(ChannelData channelData, List<List<PlayBill>> dividedProgramList) {
        int dateIndex = getDateIndex(dividedProgramList, channelData);
        if (dateIndex != -1) {
            doDateClick(dateIndex);
        }
    }

    /**
     * Builds one tab per day and loads the selected day's programmes into a new adapter. The
     * selected day is the one holding the playing programme when this is the playing channel,
     * otherwise today. Row clicks start live or catch-up playback for this channel, whose
     * ChannelData is captured when the guide opens.
     */
    private void initDateAndPlayBillView(final ChannelData channelData, List<Pair<String, String>> dateList,
            List<List<PlayBill>> dividedProgramList) {

        if (dateList == null || dateList.isEmpty()) {
            Logger.d(TAG, "DATEList is null or empty");
            return;
        }
        if (activity == null) {
            Logger.d(TAG, "activity is null,return");
            return;
        }

        // With no divided lists, the old channel's tabs and rows are cleared so they do not stay
        // on screen.
        if (dividedProgramList == null || dividedProgramList.isEmpty()) {
            Logger.d(TAG, "dividedProgramList is null, return");
            // No days and no programmes of the channel shown before stay.
            mLlDateList.removeAllViews();
            programListView.setAdapter(null);
            return;
        }

        int dateIndex = getDateIndex(dividedProgramList, channelData);
        Logger.i(TAG, "initDateAndPlayBillView, dateIndex = " + dateIndex);
        // -1 means this is not the playing channel, or its programme falls outside the tabs, so
        // today is selected.
        if (dateIndex == -1) {
            dateIndex = mNowDateIndex;
        }
        // Tabs are rebuilt from scratch on every opening.
        LayoutInflater inflater = activity.getLayoutInflater();
        mLlDateList.removeAllViews();
        for (int i = 0; i < dateList.size(); i++) {
            View view = inflater.inflate(R.layout.view_live_weekday_item, mLlDateList, false);
            // The tag holds the tab's position, which its click handler passes to doDateClick.
            view.setTag(i);
            TextView weekday = (TextView) view.findViewById(R.id.tv_live_weekday);
            TextView date = (TextView) view.findViewById(R.id.tv_live_date);
            View selectView = view.findViewById(R.id.view_selected);
            weekday.setText(dateList.get(i).first);
            date.setText(dateList.get(i).second);

            // The selected tab uses colour c1 and shows its underline view; the others use c2 and
            // c10 with the underline gone, the same scheme doDateClick applies.
            if (activity != null && dateIndex == i) {
                weekday.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                date.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                selectView.setVisibility(View.VISIBLE);
            } else {
                weekday.setTextColor(ContextCompat.getColor(activity, R.color.c2));
                date.setTextColor(ContextCompat.getColor(activity, R.color.c10));
                selectView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doDateClick((Integer) v.getTag());
                }
            });
            mLlDateList.addView(view);
        }

        // Reads the field rather than the parameter; the only caller passes that same field, so
        // both are the same list.
        List<PlayBill> currentDayProgramList = null;
        if (mCurShowDividedProgramList.size() > dateIndex && dateIndex > -1) {
            currentDayProgramList = mCurShowDividedProgramList.get(dateIndex);
        }

        // A new adapter replaces the old one on every opening, and it is the one that playback and
        // doDateClick later update.
        programListViewAdapter = new ProgramListViewAdapter(activity);
        // dateIndex is always a valid index here, so the adapter is attached whenever divided
        // lists exist.
        if (currentDayProgramList != null) {
            programListView.setAdapter(programListViewAdapter);
            programListViewAdapter.setListViewSelectionListener(new ProgramListViewAdapter.ListViewSelectionListener() {

                @Override
                public void scroolToLiveIndex(int selection) {
                    programListView.setSelection(selection);
                }
            });
            programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
            programListViewAdapter.setData(currentDayProgramList, null);
            // Scrolls to the row the adapter selects once its data is set, when it selects one.
            if (programListViewAdapter.getSelection() != -1) {
                programListView.setSelection(programListViewAdapter.getSelection());
            }
            // Handles a guide row: the player view remembers the pager page, and the adapter
            // classifies the row as catch-up or airing now. Other kinds do not start playback, but
            // the pages are refreshed either way.
            programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stored before the player view switches, so it lands on whichever view was
                    // showing.
                    mCurPlayerView.setLivePager(viewpager.getCurrentItem());

                    // The type comes back from the adapter's doClickPlaybill for the clicked
                    // position and chooses the playback mode below.
                    int playbillType = programListViewAdapter.doClickPlaybill(position);
                    if (LiveVideoUtils.PLAYBILL_CATCHUP_TV == playbillType) {// 点击的是回看节目
                        // Positions refer to the adapter's current day list, so the following
                        // playbill is looked up there first.
                        ChannelData tempData = updateNextPlayBill(channelData, position, programListViewAdapter.getProgramList());
                        mCurPlayingChannelId = tempData.getLogicalChannel().getChanNo();
                        mCurPlayingPlayBillId = tempData.getCurrentPlayBill().getId();
                        programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
                        setCatchupTvDataSource(tempData);
                    } else if (LiveVideoUtils.PLAYBILL_CURRENT_TV == playbillType) {// 点击的是直播节目
                        ChannelData tempData = updateNextPlayBill(channelData, position, programListViewAdapter.getProgramList());
                        mCurPlayingChannelId = tempData.getLogicalChannel().getChanNo();
                        mCurPlayingPlayBillId = tempData.getCurrentPlayBill().getId();
                        programListViewAdapter.setCurPlayBillId(mCurPlayingPlayBillId);
                        setPlayerDataSource(tempData);
                    }
                    // Re-marks the playing channel on the shown page after the ids change.
                    updateChannelsData();
                }
            });
        }

    }

    /**
     * Builds a ChannelData whose current playbill is the clicked row and whose next playbill
     * follows it. The next one comes from the same day list when there is one, otherwise from the
     * channel's full list. Example: day list [X, Y] with Y clicked (position 1) finds Y by id in
     * the full list and takes the entry after it, which may be the next day's first programme.
     */
    private ChannelData updateNextPlayBill(ChannelData channelData, int curPosition, List<PlayBill> playBills) {
        ChannelData result = new ChannelData();
        result.setCurrentPlayBill(playBills.get(curPosition));
        result.setRequestPlayBillFailed(channelData.isRequestPlayBillFailed());
        result.setPlayBillList(channelData.getPlayBillList());
        result.setLogicalChannel(channelData.getLogicalChannel());

        // Channel, full list and failure flag are shared with the original ChannelData, not
        // copied.
        if (playBills.size() > curPosition + 1) {
            result.setNextPlayBill(playBills.get(curPosition + 1));
        } else {// 当前点击节目为当天最后一条节目，下一条节目从频道全部节目单中与当前节目相邻的下一条记录中获取
            // Every full-list entry with a matching id is checked, and the last match that has a
            // successor sets the next playbill.
            List<PlayBill> allPlayBills = channelData.getPlayBillList();
            if (allPlayBills != null) {
                for (int i = 0; i < allPlayBills.size(); i++) {
                    if (result.getCurrentPlayBill().getId().equals(allPlayBills.get(i).getId())) {
                        if (allPlayBills.size() > i + 1) {// 存在下一条
                            result.setNextPlayBill(allPlayBills.get(i + 1));
                        }
                    }
                }
            }
        }
        return result;
    }

    // 用户点击日期
    private void doDateClick(int dateIndex) {
        // Marks the chosen tab and loads its day's programmes into the guide adapter, which needs
        // initDateAndPlayBillView to have run. The index must fit mCurShowDividedProgramList; tabs
        // and lists come from the same day list, so a tab index always fits.
        if (mLlDateList == null) {
            return;
        }
        // Every tab is recoloured, so exactly one stays marked.
        for (int i = 0; i < mLlDateList.getChildCount(); i++) {
            View dateItemView = mLlDateList.getChildAt(i);
            TextView weekday = (TextView) dateItemView.findViewById(R.id.tv_live_weekday);
            TextView date = (TextView) dateItemView.findViewById(R.id.tv_live_date);
            View selectView = dateItemView.findViewById(R.id.view_selected);

            // The same day list is fetched on each pass; only the pass for the chosen tab uses it.
            List<PlayBill> playBills = mCurShowDividedProgramList.get(dateIndex);

            if (i == dateIndex) {
                weekday.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                date.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                selectView.setVisibility(View.VISIBLE);
                // The adapter's data is replaced and the list scrolls to the row the adapter
                // selects, when it selects one.
                programListViewAdapter.setData(playBills, null);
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

    /**
     * Reads past and future day counts from the playbill-day config (entry 0 past, entry 1 future;
     * a non-numeric entry counts as 0). Example: ["7", "3"] gives days -7..3, eleven tabs, with
     * today at index 7, which becomes mNowDateIndex. Returns null when the month or weekday
     * strings are missing.
     */
    private List<Pair<String, String>> getDateList() {
        List<Pair<String, String>> pairs = null;
        // Both arrays are filled only when onViewCreated had an activity, so their lengths show
        // whether localisation happened.
        if (months == null || months.length != 12) {
            Logger.d(TAG, "activity is null so that months is not correct,return");
            return pairs;
        }
        if (weekdays == null || weekdays.length != 7) {
            Logger.d(TAG, "activity is null so that weekdays is not correct,return");
            return pairs;
        }

        // At least two config entries are read below.
        String[] playBillDays = GlobalConfigWrapper.getInstance().getPlayBillDays();
        int[] playBillDayCounts = new int[playBillDays.length];
        for (int num = 0; num < playBillDays.length; num++) {
            playBillDayCounts[num] = MathUtils.parseInt(playBillDays[num], 0);
        }
        // startDate is negative, so the first loop covers past days and today, the second the
        // future days.
        int startDate = -playBillDayCounts[0];
        int endDate = playBillDayCounts[1];
        mNowDateIndex = playBillDayCounts[0];

        pairs = new ArrayList<Pair<String, String>>();
        Calendar instance = Calendar.getInstance();
        long cur = System.currentTimeMillis();

        // Each label is built from the current time shifted by whole days, so the time of day
        // carries into each label's date.
        for (int i = startDate; i <= 0; i++) {
            addToPairs(pairs, instance, cur, i);
        }
        for (int i = 1; i <= endDate; i++) {
            addToPairs(pairs, instance, cur, i);
        }

        return pairs;
    }

    /**
     * Adds one (weekday, date) pair for the day i days from cur, reusing one Calendar for every
     * pair.
     */
    private void addToPairs(List<Pair<String, String>> pairs, Calendar instance, long cur, int i) {
        // The day count is turned into milliseconds and added to cur, so a negative i moves back
        // in time.
        instance.setTimeInMillis(cur + LiveVideoUtils.convertDaysToMilliseconds(i));
        int monthIndex = instance.get(Calendar.MONTH);
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
        int weekDayIndex = instance.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 to 7, so subtracting one indexes the seven-entry array.
        String weekDay = weekdays[weekDayIndex - 1];
        // The month string is a format pattern that takes the day of month as its argument.
        String date = String.format(months[monthIndex], dayOfMonth);
        pairs.add(new Pair<String, String>(weekDay, date));
    }

    // 以下这个函数和restoreAllParentViews函数，用于屏蔽和回复除播单页面以外的所有界面。
    private void cacheAndGoneParentViews() {
        // Walks up from this screen's root view through every ancestor and hides all siblings of
        // the branch holding it, so only the guide's branch stays visible. Each hidden view's
        // former visibility goes into viewVisibleMap.
        Logger.d(TAG, "cacheAndGoneParentViews start.");
        long startTime = System.currentTimeMillis();
        // The map is cleared at the start, so only the latest hiding pass is kept.
        viewVisibleMap.clear();

        // view is the root of this screen, inherited from the base class.
        View rootView = view;
        ViewParent viewParent = rootView.getParent();
        View lastChildView = rootView;
        while (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) viewParent;
                int childCount = parentViewGroup.getChildCount();
                // At the direct parent lastChildView is still the root, so the root's own siblings
                // stay visible; hiding starts one level up.
                if (childCount > 0 && lastChildView != rootView) {
                    for (int i = 0; i < childCount; i++) {
                        View childView = parentViewGroup.getChildAt(i);
                        if (childView != null && childView != lastChildView) {
                            viewVisibleMap.put(childView, childView.getVisibility());
                            childView.setVisibility(View.GONE);
                        }
                    }
                }
                // The group just visited becomes the child to keep visible at the next level up.
                lastChildView = parentViewGroup;
                viewParent = viewParent.getParent();
            } else {
                viewParent = viewParent.getParent();
                Logger.d(TAG, "cacheAndGoneParentViews, parentViewGroup is not ViewGroup");
            }
        }
        Logger.d(TAG, "cacheAndGoneParentViews, viewHolderMap size is " + viewVisibleMap.size());
        Logger.d(TAG, "cacheAndGoneParentViews end. cost time: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Walks the same ancestor chain and puts back the stored visibility of each child found in
     * viewVisibleMap; views not in the map are left as they are, and the map is emptied
     * afterwards.
     */
    private void restoreAllParentViews() {
        View rootView = view;
        ViewParent viewParent = rootView.getParent();
        while (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) viewParent;
                int childCount = parentViewGroup.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View childView = parentViewGroup.getChildAt(i);
                        Integer visibilityInfo = viewVisibleMap.get(childView);
                        if (visibilityInfo != null) {
                            childView.setVisibility(visibilityInfo);
                        }
                    }
                }
                viewParent = viewParent.getParent();
            } else {
                viewParent = viewParent.getParent();
                Logger.d(TAG, "restoreAllParentViews, parentViewGroup is not ViewGroup");
            }
        }
        viewVisibleMap.clear();
    }

    /**
     * Show the loading view
     */
    private void showLoadingView() {
        // Applied at once, unlike the other show methods, which post their changes.
        categoryView.setVisibility(View.GONE);
        programView.setVisibility(View.GONE);

        mNoDataView.setVisibility(View.GONE);
        mNoNetwork.setVisibility(View.GONE);
        mContentNetErrorView.setVisibility(View.GONE);
        mContentLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The state change is posted with no delay, so it runs after the current message on the
     * thread's looper; the retry listener is set immediately. Retry shows loading and requests the
     * category list again with the stored categoryId.
     */
    private void showNetworkErrorView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                categoryView.setVisibility(View.GONE);
                programView.setVisibility(View.GONE);

                mNoNetwork.setVisibility(View.GONE);
                mContentLoadingView.setVisibility(View.GONE);
                mContentNetErrorView.setVisibility(View.VISIBLE);
                mContentNetErrorView.setNetworkBgWhite();
            }
        }, 0);
        mContentNetErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingView();
                LiveVideoLogicCenter.getInstance().getChannelLogic().getChannelTypes(categoryId, null);
            }
        });

    }

    /**
     * Posted like the other state views; tapping the view calls the base class fetchData.
     */
    private void showNoNetworkView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                categoryView.setVisibility(View.GONE);
                programView.setVisibility(View.GONE);
                mNoNetwork.setVisibility(View.VISIBLE);
                mContentLoadingView.setVisibility(View.GONE);
                mContentNetErrorView.setVisibility(View.GONE);
            }
        }, 0);

        mNoNetwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchData();
            }
        });

    }

    /**
     * Shows the category tabs and pages, and hides the guide and every status view.
     */
    private void showHasDataView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mContentNetErrorView.setVisibility(View.GONE);
                mContentLoadingView.setVisibility(View.GONE);

                categoryView.setVisibility(View.VISIBLE);
                mNoNetwork.setVisibility(View.GONE);
                programView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
            }
        }, 0);

    }

    /**
     * Keeps the category area visible with the empty view inside it and hides the pager and the
     * guide.
     */
    private void showNoDataView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mContentLoadingView.setVisibility(View.GONE);
                mContentNetErrorView.setVisibility(View.GONE);
                mNoNetwork.setVisibility(View.GONE);
                programView.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);

                categoryView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }, 0);

    }

    /*
     * Called when the host activity is paused.
     */
    @Override
    public void onPause() {
        // Pauses whichever player view is attached and sets isPause, so later data-source calls
        // skip the player until onResume.
        Logger.d(TAG, "LiveVideoMainView onPause !");
        if (mCurPlayerView == null) {
            Logger.d(TAG, "null == mMiniPlayerView, onPause return!");
            return;
        }
        mCurPlayerView.pause();
        isPause = true;
    }

    /*
     * Called when the host activity is resume.
     */
    @Override
    public void onResume() {
        // Clears isPause first, so a default played here reaches the player. If nothing has been
        // played yet, the default channel is played. Otherwise a pending live-sync switch closes
        // the guide and refreshes the pages, the current player resumes, and the shown page, or
        // page 0 when none was recorded, refreshes its list.
        Logger.d(TAG, "LiveVideoMainView onResume. needAutoPlay = " + needAutoPlay);
        if (mCurPlayerView == null) {
            Logger.i(TAG, "null == mCurPlayerView, onResume return!");
            return;
        }
        isPause = false;
        if (needAutoPlay) {
            playDefaultChannel();
        }else{
            // Set by handlerLiveSynchro; the guide is closed here so the live channel is shown on
            // its category page.
            if (isCatchupTvToLive) {
                Logger.d(TAG, "onResume isCatchupTvToLive is " + isCatchupTvToLive);
                programView.setVisibility(View.GONE);
                categoryView.setVisibility(View.VISIBLE);

                restoreAllParentViews();
                updateChannelsData();

                isCatchupTvToLive = false;
            }
            
            mCurPlayerView.resume();
            if (mCategoryViewPagerAdapter == null) {
                Logger.d(TAG, "mCategoryViewPagerAdapter count < 0");
                return;
            }
            // Before any page change has been seen, page 0 stands in for the shown page.
            if (mCurrentCategoryView == null) {
                if (mCategoryViewPagerAdapter.getCount() <= 0) {
                    Logger.d(TAG, "mCurrentCategoryView count < 0");
                    return;
                }
                mCurrentCategoryView = mCategoryViewPagerAdapter.getViewByPosition(0);
            }
            if (mCurrentCategoryView != null) {
                mCurrentCategoryView.notifyTheListView();
            }
        }
    }

    /*
     * Called when the host activity is back.
     */
    @Override
    protected boolean onBackClick() {
        // Returns false in every case; the guide's back handling is in doBackClick.
        if (mCurPlayerView == null) {
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Paired with the registration in onViewInit.
        if (setMiniTitleReceiver != null) {
            activity.unregisterReceiver(setMiniTitleReceiver);
        }
    }
    
    /**
     * 该接口给外部调用，处理播单页面的back事件
     * @return 标识播单界面是否需要处理back事件，true：播单页面正在显示，并进行了逻辑处理，false：正常退出播单页面
     */
    public boolean doBackClick(){
        // The guide panel is closed only when it is visible.
        boolean ret = false;
        if(programView!=null&&programView.getVisibility() == View.VISIBLE){
            doCloseProgramList();
            ret = true;
        }
        return ret;
    }

    /**
     * Forwards the show or hide switch to whichever player view is attached, which onViewInit has
     * set.
     */
    @Override
    public void onViewSwitch(boolean isShow) {
        mCurPlayerView.switchView(isShow);
    }
}
