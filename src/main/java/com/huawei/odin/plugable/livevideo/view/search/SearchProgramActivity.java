package com.huawei.odin.plugable.livevideo.view.search;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.odin.plugable.livevideo.utils.SearchProgremActivityUtils;
import com.huawei.odin.plugable.livevideo.view.BaseVideoActivity;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.listener.ISearchProgremListener;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

/**
 * Programme page: a channel's guide and mini player (SearchProgramPlayerView), opened on a searched
 * programme or, from a banner, on a channel. The channel itself is fetched by its code.
 */
public class SearchProgramActivity extends BaseVideoActivity implements ISearchProgremListener {
    private static final String TAG = "SearchProgramActivity";

    private static final String KEY_CHANNEL_CODE = "channelCode";

    private static final String KEY_MEDIA_NAME = "mediaName";

    private static final String KEY_PUSH_FROM_BANNER = "pushFromBanner";

    // the searched programme; its name goes under KEY_MEDIA_NAME
    private static final String KEY_PROGRAM_ID = "programId";

    private static final String KEY_PROGRAM_START_TIME = "programStartTime";

    private static final String KEY_PROGRAM_END_TIME = "programEndTime";

    private static final String KEY_PROGRAM_IS_TVOD = "programIsTvod";

    private SearchProgramPlayerView playerView;

    private IServiceLiveVideo liveVideoService;

    /**
     * Extras that open the page on a channel from a banner.
     */
    public static Bundle initBundleFromBanner(String channelCode, String mediaName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL_CODE, channelCode);
        bundle.putString(KEY_MEDIA_NAME, mediaName);
        bundle.putBoolean(KEY_PUSH_FROM_BANNER, true);
        return bundle;
    }

    /**
     * Extras that open the page on a search result: the programme and its channel's code.
     */
    static Bundle initBundleFromSearch(SearchData searchData) {
        PlayBill playBill = searchData.getPlayBill();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL_CODE, searchData.getLogicalChannel().getContentId());
        bundle.putString(KEY_MEDIA_NAME, playBill.getName());
        bundle.putString(KEY_PROGRAM_ID, playBill.getId());
        bundle.putString(KEY_PROGRAM_START_TIME, playBill.getStarttime());
        bundle.putString(KEY_PROGRAM_END_TIME, playBill.getEndtime());
        bundle.putString(KEY_PROGRAM_IS_TVOD, playBill.getIstvod());
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_program_player);
        playerView = new SearchProgramPlayerView(this);
        playerView.setISearchMiniCallback(new SearchProgramPlayerView.ISearchMiniCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        ((FrameLayout) findViewById(R.id.view_container)).addView(playerView.getView());

        // While open, a banner start hands its bundle to this page instead of opening another.
        SearchProgremActivityUtils.getInstance().addActivity(this);
        liveVideoService = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        liveVideoService.setSearchProgremListener(this);

        loadBundle(getIntent().getExtras());
    }

    @Override
    public void setNewBundle(Bundle bundle) {
        Logger.d(TAG, "setNewBundle");
        loadBundle(bundle);
    }

    /**
     * Shows the bundle's programme, if any, and fetches its channel; the player view asks for the
     * channel's guide once the channel arrives.
     */
    private void loadBundle(Bundle bundle) {
        String channelCode = bundle == null ? null : bundle.getString(KEY_CHANNEL_CODE);
        if (channelCode == null) {
            Logger.w(TAG, "loadBundle, no channel code, finish.");
            finish();
            return;
        }
        Logger.d(TAG, "loadBundle, channelCode = " + channelCode + ", mediaName = " + bundle.getString(KEY_MEDIA_NAME));
        boolean pushFromBanner = bundle.getBoolean(KEY_PUSH_FROM_BANNER);
        SearchData searchData = null;
        if (!pushFromBanner) {
            PlayBill playBill = new PlayBill();
            playBill.setId(bundle.getString(KEY_PROGRAM_ID));
            playBill.setChannelid(channelCode);
            playBill.setName(bundle.getString(KEY_MEDIA_NAME));
            playBill.setStarttime(bundle.getString(KEY_PROGRAM_START_TIME));
            playBill.setEndtime(bundle.getString(KEY_PROGRAM_END_TIME));
            playBill.setIstvod(bundle.getString(KEY_PROGRAM_IS_TVOD));
            searchData = new SearchData();
            searchData.setPlayBill(playBill);
        }
        // A null search data lets a banner bundle start without the programme of an earlier one.
        playerView.setData(searchData);
        playerView.setPushFromBanner(pushFromBanner);
        playerView.fetchChannelData(channelCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page in front is the one that takes new bundles.
        liveVideoService.setSearchProgremListener(this);
        playerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchProgremActivityUtils.getInstance().removeActivity(this);
        liveVideoService.setSearchProgremListener(null);
        playerView.destroy();
    }
}
