/*
 * Shows one category's live channels as a paged list: it asks the channel logic for pages of five
 * and turns replies arriving through handlerLogicMessage into list content, a loading view or a
 * no-data view. Replies are matched by the category prefix of their invoker tag, whose count and
 * offset parts decide whether stored channels are cleared or trimmed before a page is appended. A
 * total-count reply bounds how far onLoading, called from LoadListView at the list end, keeps
 * requesting. Clicks are debounced through a handler before reaching the playing listener, and
 * updateChannelsData rebuilds entries so the adapter highlights the playing program.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.odin.plugable.livevideo.view.live.adapter.ChannelListViewAdapter;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.widget.NoDataView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *
 *  each category live list view which shows in live list(such as 央视频道,卫视频道)
 *
 * </pre>
 */
public class LiveVideoCategoryView extends BaseViewProxy implements LoadListView.ILoadListener {

    private static final String TAG = "LiveVideoCategoryView";

    /**
     * Message code for the delayed play request; notifyPlayer removes pending messages of this
     * code so only the latest click survives.
     */
    private static final int MSG_START_PLAY = 1001;

    // request data length
    private static final int CHANNEL_ONE_PAGE_COUNT = 5;

    /**
     * Index in mChannelsData of the channel marked as playing by the previous updateChannelsData
     * call; -1 means none, so nothing is reverted to live.
     */
    private int lastChannelPosition = -1;

    /**
     * Index found for the channel in the latest updateChannelsData call, or -1 when its number is
     * not in the list.
     */
    private int curChannelPosition = -1;

    private LoadListView listView;

    private NoDataView mNoDataView;

    private ChannelListViewAdapter channelListViewAdapter;

    /**
     * Stays true until a reply tagged for this category arrives, so a null result shows the
     * no-data view only before any channels were loaded.
     */
    private boolean isFirstTime = true;

    /**
     * Total channel count from the count reply; it stays 0 until that reply arrives, so until then
     * onLoading ends loading at once without requesting a page.
     */
    private int totalChannelCount;

    private Category category;

    private View mLoadingView;

    private ILogicChannel channelLogic;

    /**
     * Channels shown in the list, in reply order; handed to the adapter and rebuilt entry by entry
     * by the update methods.
     */
    private List<ChannelData> mChannelsData = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position can equal the data size when the LoadListView footer row is clicked, since
            // the footer follows the adapter items; such a click is ignored.
            if (mChannelsData == null || mChannelsData.size() <= position) {
                Logger.i(TAG, "click to play channel, no channels");
                return;
            }
            ChannelData channelData = mChannelsData.get(position);
            Logger.d(TAG, "click to play channel, " + "start to play new channel: position is " + position);
            notifyPlayer(channelData);
        }
    };

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds this view
     * and the play callback runs on that thread.
     */
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_START_PLAY) {
                Logger.i(TAG, "handleMessage to play, invalid msg what: " + msg.what);
                return;
            }

            // The listener can be replaced by setPlayingProgramListener while a message waits, so
            // it is read at delivery time rather than when queued.
            if (playingProgramListener == null) {
                Logger.i(TAG, "handleMessage to play, no playingProgramListener");
                return;
            }

            ChannelData channelData = (ChannelData) msg.obj;
            if (channelData == null) {
                Logger.i(TAG, "handleMessage to play, no channelData");
                return;
            }

            playingProgramListener.playingThisProgram(channelData);
        }
    };

    private ChannelListViewAdapter.DisplayProgramListener mDisplayProgramListener;

    private PlayingProgramListener playingProgramListener;

    /**
     * <pre>
     *
     *     construct
     *
     * </pre>
     *
     * @param category categtory
     * @param activity activity
     * @param displayProgramListener DisplayProgramListener
     * @param playingProgramListener PlayingProgramListener
     */

    public LiveVideoCategoryView(Category category, Activity activity,
                                 ChannelListViewAdapter.DisplayProgramListener displayProgramListener,
                                 final PlayingProgramListener playingProgramListener) {
        super(activity);
        this.category = category;

        mDisplayProgramListener = displayProgramListener;
        this.playingProgramListener = playingProgramListener;
    }

    /**
     * Debounces plays: each call cancels the queued one and schedules itself 500 ms later, so
     * clicks at 0 ms and 300 ms play only the second channel, at 800 ms.
     */
    private void notifyPlayer(ChannelData channelData) {
        mPlayerHandler.removeMessages(MSG_START_PLAY);
        Message playMsg = mPlayerHandler.obtainMessage(MSG_START_PLAY);
        playMsg.obj = channelData;
        mPlayerHandler.sendMessageDelayed(playMsg, 500);
    }

    /**
     * <pre>
     *
     *     notify ListView
     *
     * </pre>
     */
    public void notifyTheListView() {
        // Null until onViewInit creates the adapter, so calls made before the view is initialised
        // do nothing.
        if (channelListViewAdapter == null) {
            Logger.i(TAG, "notifyTheListView, channelListViewAdapter is null, ingore.");
            return;
        }

        channelListViewAdapter.notifyDataSetChanged();
    }

    /**
     * <pre>
     *
     *     callback used to play the channel chosen in the list
     *
     * </pre>
     */
    public interface PlayingProgramListener {
        /**
         * <pre>
         *
         *  play this program
         *
         * </pre>
         *
         * @param channelData ChannelData
         */
        void playingThisProgram(ChannelData channelData);
    }

    /**
     * <pre>
     *
     * update Data By Time
     *
     * </pre>
     *
     * @param channelType channelType
     */
    public void updateDataByTime(String channelType) {
        Logger.d(TAG, "updateDataByTime");

        // When ArrayUtils reports the list empty, nothing is refreshed and the loading view is
        // left as it is.
        if (ArrayUtils.isEmpty(mChannelsData)) {
            Logger.i(TAG, "updateDataByTime, mChannelsData is enpty, ingore");
            return;
        }

        mLoadingView.setVisibility(View.GONE);
        if (mChannelsData.isEmpty()) {
            showLoadingView();
        }

        if (TextUtils.isEmpty(channelType)) {
            Logger.i(TAG, "updateDataByTime, channelType is null, return.");
            return;
        }

        // channelLogic is only set by onFetchData when there was no cache, so it may still be null
        // here; the two-argument channel request is then sent once alongside fetching it.
        if (channelLogic == null) {

            channelLogic = LiveVideoLogicCenter.getInstance().getChannelLogic();
            channelLogic.getChannelsByTypeOne(category.getId(), null);
        }

        Logger.d(TAG, "updateDataByTime##categoryType: " + channelType);
        // A reply arriving as MESSAGE_LIVEVIDEO_SCHEDULE_UPDATE_CHANNELS_SUCCESS is merged by
        // handlerLogicMessage exactly like a page reply.
        channelLogic.setScheduleByType(channelType);
    }

    /**
     * Each of these three helpers leaves exactly one of list, no-data view and loading view
     * visible; for showHasDataView this holds once its delayed runnable has run.
     */
    private void showLoadingView() {
        Logger.d(TAG, "Show loading view !");
        listView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showHasDataView() {
        Logger.d(TAG, "Show has data view !");
        // The switch to the list runs 2000 ms later on a handler of the calling thread's looper,
        // so a loading or no-data view shown during those 2 seconds is replaced by the list when
        // the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNoDataView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    private void showNoDataView() {
        Logger.d(TAG, "Show no data view !");
        listView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Inflated without a parent; onViewInit then looks up the list, loading and no-data views in
     * it.
     */
    protected View onViewCreated() {
        return View.inflate(activity, R.layout.view_livevideo_channellist, null);
    }

    protected void onViewInit(View view) {
        listView = (LoadListView) view.findViewById(R.id.list);
        listView.setLoadListener(this);
        mLoadingView = view.findViewById(R.id.loading_view);
        mNoDataView = (NoDataView) view.findViewById(R.id.no_data_view);
        mNoDataView.setRemindView("");
        mNoDataView.hideIcon(true);

        // The adapter is given mChannelsData here and again through setData after each merge or
        // rebuild.
        channelListViewAdapter = new ChannelListViewAdapter(activity, mDisplayProgramListener);
        channelListViewAdapter.setData(mChannelsData);
        listView.setAdapter(channelListViewAdapter);

        listView.setOnItemClickListener(onItemClickListener);
    }

    public void onResume() {
    }

    public void onPause() {

    }

    /**
     * Recomputes every entry's current and next program from the clock and clears the adapter
     * highlight by passing -1.
     */
    public void resetChannelsData() {
        if (null != mChannelsData) {
            for (int i = 0; i < mChannelsData.size(); i++) {
                mChannelsData.set(i, updateChannelForLivePlaying(mChannelsData.get(i)));
            }
            channelListViewAdapter.onItemSelected(-1);
            channelListViewAdapter.setData(mChannelsData);
        }
    }

    /**
     * Linear search comparing each logical channel's number with channelId; returns the first
     * matching index, or -1 when the list is null or nothing matches.
     */
    private int getSelectionByChannelId(String channelId) {
        if (null != mChannelsData) {
            for (int i = 0; i < mChannelsData.size(); i++) {
                if (mChannelsData.get(i).getLogicalChannel().getChanNo().equals(channelId)) {
                    return i;
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    /**
     * Highlights and scrolls to the channel only when it is found; an unknown channelId leaves the
     * list untouched.
     */
    public void setSelection(String channelId) {
        int position = getSelectionByChannelId(channelId);
        if (position > -1) {
            channelListViewAdapter.onItemSelected(position);
            listView.setSelection(position);
        }
    }

    /**
     * Moves the playing mark: the previously playing row is rebuilt with its live program, the new
     * one with playBillId's program, and the rebuilt entry is returned, or null if channelId is
     * not listed. Example: last 2 and channel at 4 rebuilds index 2 as live, index 4 as playing,
     * then stores 4 as last.
     */
    public ChannelData updateChannelsData(String channelId, String playBillId, final boolean needUpdateAdapter) {
        Logger.d(TAG, "updateChannelsData(), channelId = " + channelId + ", playBillId = " + playBillId);
        ChannelData cData = null;
        if (null != mChannelsData) {
            curChannelPosition = getSelectionByChannelId(channelId);
            // The bounds check covers the list having shrunk since lastChannelPosition was stored,
            // and the inequality keeps the same row from being reset to live just before being
            // marked again.
            if (lastChannelPosition > -1 && lastChannelPosition < mChannelsData.size()
                    && (lastChannelPosition != curChannelPosition)) {
                mChannelsData.set(lastChannelPosition, updateChannelForLivePlaying(mChannelsData.get(lastChannelPosition)));
            }
            if (curChannelPosition > -1) {
                cData = updateChannelForPlaying(mChannelsData.get(curChannelPosition), playBillId);
                mChannelsData.set(curChannelPosition, cData);
                if (null != channelListViewAdapter) {
                    channelListViewAdapter.onItemSelected(curChannelPosition);
                }
            }

            // Stored even when -1, so after a channel missing from the list the next call reverts
            // no row.
            lastChannelPosition = curChannelPosition;
            // With needUpdateAdapter false the highlight still moves, but rows are only redrawn by
            // a later setData or notifyTheListView.
            if (needUpdateAdapter) {
                if (null != channelListViewAdapter) {
                    channelListViewAdapter.setData(mChannelsData);
                }
            }
        }

        return cData;
    }

    /**
     * Returns a new ChannelData copying the given one, with programs taken from the clock: the
     * first bill LiveVideoUtils.isPlaying accepts becomes current and the bill after it next. If
     * none is playing both are null; a null bill list keeps the copied values; a null input yields
     * an empty ChannelData.
     */
    private ChannelData updateChannelForLivePlaying(ChannelData channelData) {
        ChannelData result = new ChannelData();
        if (null != channelData) {
            result.setPlayBillList(channelData.getPlayBillList());
            result.setLogicalChannel(channelData.getLogicalChannel());
            result.setRequestPlayBillFailed(channelData.isRequestPlayBillFailed());
            result.setCurrentPlayBill(channelData.getCurrentPlayBill());
            result.setNextPlayBill(channelData.getNextPlayBill());
        } else {
            return result;
        }

        List<PlayBill> playBills = channelData.getPlayBillList();
        if (null != playBills) {
            for (int i = 0; i < playBills.size(); i++) {
                if (LiveVideoUtils.isPlaying(playBills.get(i).getStarttime(), playBills.get(i).getEndtime())) {
                    result.setCurrentPlayBill(playBills.get(i));
                    // When the playing bill is the last one, the next program copied from the
                    // input is left in place.
                    if (playBills.size() > i + 1) {
                        result.setNextPlayBill(playBills.get(i + 1));
                    }

                    return result;
                }
            }

            // no play bill is playing now
            result.setCurrentPlayBill(null);
            result.setNextPlayBill(null);
            return result;
        }

        return result;
    }

    /**
     * Same copy as the live variant, but the current program is the bill whose id equals
     * playBillId and the next is the bill after it. An id not in the list keeps the copied values;
     * an empty id clears both.
     */
    private ChannelData updateChannelForPlaying(ChannelData channelData, String playBillId) {
        ChannelData result = new ChannelData();
        if (null == channelData) {
            Logger.i(TAG, "updateChannelForPlaying, null == channelData, return result");
            return result;
        } else {
            result.setPlayBillList(channelData.getPlayBillList());
            result.setLogicalChannel(channelData.getLogicalChannel());
            result.setRequestPlayBillFailed(channelData.isRequestPlayBillFailed());
            result.setNextPlayBill(channelData.getNextPlayBill());
            result.setCurrentPlayBill(channelData.getCurrentPlayBill());
        }

        List<PlayBill> playBills = channelData.getPlayBillList();
        if (null == playBills) {
            Logger.i(TAG, "updateChannelForPlaying, null == playBills, return result");
            return result;
        }

        if (!TextUtils.isEmpty(playBillId)) {
            for (int i = 0; i < playBills.size(); i++) {
                if (playBillId.equals(playBills.get(i).getId())) {
                    result.setCurrentPlayBill(playBills.get(i));
                    if (playBills.size() > i + 1) {
                        result.setNextPlayBill(playBills.get(i + 1));
                    }

                    return result;
                }
            }
        } else {
            Logger.i(TAG, "updateChannelForPlaying, null == playBills, setCurrentPlayBill null, setNextPlayBill null.");
            result.setCurrentPlayBill(null);
            result.setNextPlayBill(null);
        }

        return result;
    }

    /**
     * Needs listView from onViewInit. Cached channels are shown again without a request; otherwise
     * the first page, five channels at offset 0, is requested and the loading view stays until a
     * reply.
     */
    protected void onFetchData() {
        Logger.d(TAG, "onFetchData, mChannelsData.size = " + mChannelsData.size()
                                      + ", categoryId = " + category.getId());

        if (mChannelsData.size() > 0) {
            listView.setOnItemClickListener(onItemClickListener);
            showHasDataView();
            Logger.d(TAG, "onFetchData has cache!");
        } else {
            Logger.d(TAG, "categoryView, onFetchData has no cache, getChannelsByTypeOne.");
            showLoadingView();
            channelLogic = LiveVideoLogicCenter.getInstance()
                                   .getChannelLogic();
            channelLogic.getChannelsByTypeOne(category.getId(), null, CHANNEL_ONE_PAGE_COUNT, 0);
            Logger.d(TAG, "onFetchData has no cache!");
        }
    }

    protected void onDestroy() {

    }

    /**
     * Page replies and schedule updates share one merge; a failed page request shows the no-data
     * view even when channels are cached, and the count reply only updates totalChannelCount.
     */
    @Override
    protected void handlerLogicMessage(Message msg) {
        super.handlerLogicMessage(msg);
        switch (msg.what) {
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS:
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS_ONLY_REFRESH: {
                handlerGetChannelsByTypeSuccess(msg);
                break;
            }
            case ILogicChannel.MESSAGE_LIVEVIDEO_SCHEDULE_UPDATE_CHANNELS_SUCCESS: {
                Logger.d(TAG, "Get live video schedule success!");
                handlerGetChannelsByTypeSuccess(msg);
                break;
            }
            case ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_FAILED: {
                Logger.d(TAG, "Get Channels by type failed!");
                showNoDataView();
                break;
            }
            case ILogicChannel.MESSAGE_GET_CHANNEL_COUNT_SUCCESS: {
                Logger.d(TAG, "get channel total count cussess!");
                handlerGetChannelsTotalCountSuccess(msg);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void handlerGetChannelsTotalCountSuccess(Message msg) {
        Logger.i(TAG, "handlerGetChannelsTotalCountSuccess");

        ResultData resultData = (ResultData) msg.obj;
        if (resultData == null) {
            return;
        }

        // Only tags beginning with this category's id and '@' are accepted, since the same message
        // code carries replies for other categories; non-Integer data leaves the total unchanged.
        String invokerTag = (String) resultData.getInvokerTag();
        if (invokerTag == null
                    || !invokerTag.startsWith(category.getId() + "@")) {
            Logger.i(TAG, "handlerGetChannelsTotalCountSuccess, " +
                                  "invokerTag is not current format, ingore.");
            return;
        }

        if (resultData.getData() instanceof Integer) {
            totalChannelCount = (Integer) resultData.getData();
            Logger.d(TAG, "handlerGetChannelsTotalCountSuccess, totalChannelCount = " + totalChannelCount);
        }
    }

    private void handlerGetChannelsByTypeSuccess(Message msg) {
        ResultData resultData = (ResultData) msg.obj;
        if (resultData == null) {
            if (isFirstTime) {
                showNoDataView();
            }
            Logger.d(TAG, "handlerGetChannelsByTypeSuccess, resultData == null, ingore.");
            return;
        }

        String invokerTag = (String) resultData.getInvokerTag();
        Logger.d(TAG, "invokerTag = " + invokerTag);
        // Only replies tagged with this category's id followed by '@' are merged; others are
        // ignored without touching the views.
        if (!invokerTag.startsWith(category.getId() + "@")) {
            Logger.i(TAG, "handlerGetChannelsByTypeSuccess, invokerTag is not format, ingore.");
            return;
        }

        // From here on a null reply no longer replaces loaded channels with the no-data view.
        isFirstTime = false;
        String[] tempStrs = invokerTag.split("@");
        // Example tag 'id@a@5@10' gives count 5 and offset 10; a tag without exactly four parts
        // skips clearing and trimming, and its data is simply appended.
        if (tempStrs.length == 4) {
            // the third and fourth parts of invokerTag are count and offset
            int count = -2;
            int offset = -2;
            try {
                count = Integer.parseInt(tempStrs[2]);
                offset = Integer.parseInt(tempStrs[3]);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "parse invokerTag exception:" + e.getMessage());
            }
            Logger.d(TAG, "invokerTag, count = " + count + ", offset = " + offset);
            // count -1 or offset 0 is treated as a full reload, so earlier channels are dropped
            // before the new ones are added.
            if (count == -1 || offset == 0) {
                Logger.i(TAG, "clear ChannelsData before add");
                mChannelsData.clear();
            }

            // Drops entries at or beyond offset so a re-requested page replaces them: size 7 with
            // offset 5 removes the last 2 before the new channels are appended.
            int removeSize = mChannelsData.size() - offset;
            if (removeSize > 0) {
                for (int i = 0; i < removeSize; i++) {
                    mChannelsData.remove(mChannelsData.size() - 1);
                }
            }
        }

        // The reply data is appended as a raw List; its elements are read back as ChannelData by
        // the update methods and the click listener.
        mChannelsData.addAll((List) resultData.getData());
        channelListViewAdapter.setData(mChannelsData);
        // Clears the footer's loading state so LoadListView can signal for the next page.
        listView.loadComplete();
        showHasDataView();
    }

    /**
     * Called by LoadListView at the list end. With total 3 and 3 loaded, loadComplete just hides
     * the footer; with total 12 and 12 loaded the no-more-data text shows; with total 12 and 5
     * loaded the next five are requested at offset 5.
     */
    @Override
    public void onLoading() {
        Logger.d(TAG, "onLoading.");

        int curCount;
        if (mChannelsData == null) {
            curCount = 0;
        } else {
            curCount = mChannelsData.size();
        }

        if (curCount >= totalChannelCount) {
            if (listView != null) {
                // A total below one page means every channel arrived in the first page, so the
                // no-more-data text is not shown.
                if (totalChannelCount < CHANNEL_ONE_PAGE_COUNT) {
                    listView.loadComplete();
                } else {
                    listView.loadHasNoMoreData();
                }
            }
        } else {
            // need load more
            if (channelLogic == null) {
                channelLogic = LiveVideoLogicCenter.getInstance()
                                       .getChannelLogic();
            }
            channelLogic.getChannelsByTypeOne(category.getId(), null, CHANNEL_ONE_PAGE_COUNT, curCount);
        }
    }

    /**
     * Replaces the listener given to the constructor; the handler reads it only when a queued play
     * is delivered.
     */
    public void setPlayingProgramListener(PlayingProgramListener playingProgramListener) {
        this.playingProgramListener = playingProgramListener;
    }
}
