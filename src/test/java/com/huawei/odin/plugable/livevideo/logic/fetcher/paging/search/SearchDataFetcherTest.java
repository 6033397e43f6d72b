/*
 * Exercises the programme search fetcher against guides written by TestHost. A search is run and
 * the looper delivers the answers. The test then reads either the success messages sent to a
 * LogicMessages view or the fetcher's private fetchedSearchList. Found programmes are followed by
 * channel lookups, so the tests check that each result carries its own channel and that results
 * without details drop out. They also check that a page at offset 0 restarts the collection and
 * that a channel answer lacking a list ends without a result. NO_CALLBACK ignores the paging
 * callbacks, so only messages and the list are observed.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.paging.search;

import android.os.Message;

import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.BaseRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.huawei.odin.plugable.livevideo.TestHost.dropChannel;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchDataFetcherTest {
    private static final PageFetcherCallback NO_CALLBACK = new PageFetcherCallback() {
        @Override
        public void onFetchDataSuccess(List<?> list, int total, boolean isCache, Object request, Object tag) {
        }

        @Override
        public void onFetchDataFailed(Object tag) {
        }
    };

    @Test
    public void eachFoundProgrammeComesWithItsOwnChannelAndOnesWithoutDetailsAreLeftOut() throws Exception {
        String p = "sm";
        TestHost.useGuide(p, 3);
        TestHost.start(p);
        // Created before the fetch so it hears every message. destroy() ends listening before the
        // messages are read.
        TestHost.LogicMessages messages = new TestHost.LogicMessages();

        // first page, in start order: hour 05 of channels 1, 2, 3 a week ago, then of 1 and 2
        new SearchDataFetcher("H05", "5", NO_CALLBACK).fetchData();
        // channel 2 is gone by the time the details are asked for
        dropChannel(p + "2");
        // Runs the search and the channel lookups that follow it. The programmes of channel 2 find
        // no channel and are left out.
        TestHost.idle(1000);
        messages.destroy();

        List<Object> results = new ArrayList<>();
        for (Message msg : messages.heard) {
            if (msg.what == ILogicChannel.MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_SUCCESS) {
                results.addAll((List<?>) ((ResultData) msg.obj).getData());
            }
        }
        // Of the five found, the two from channel 2 are lost, leaving channels 1, 3 and 1 in start
        // order.
        assertEquals(3, results.size());
        String[] channels = {p + "1", p + "3", p + "1"};
        for (int i = 0; i < 3; i++) {
            SearchData found = (SearchData) results.get(i);
            assertEquals(channels[i], found.getPlayBill().getChannelid());
            assertEquals(channels[i], found.getLogicalChannel().getContentId());
            assertEquals(channels[i] + " H05", found.getPlayBill().getName());
        }
        // The first two results share a start time but come from different channels. Each result
        // must therefore carry its own channel and not one matched by time.
        assertEquals(((SearchData) results.get(0)).getPlayBill().getStarttime(),
                ((SearchData) results.get(1)).getPlayBill().getStarttime());
    }

    @Test
    public void aPageFromOffsetZeroStartsTheCollectedResultsOver() throws Exception {
        String p = "so";
        TestHost.useGuide(p, 2);
        TestHost.start(p);
        SearchDataFetcher fetcher = new SearchDataFetcher("H1", "5", NO_CALLBACK);
        fetcher.fetchData();
        TestHost.idle(1000);
        fetcher.fetchData();
        TestHost.idle(1000);
        // the collected results are held in a private list only: no other way to see them
        Field collected = SearchDataFetcher.class.getDeclaredField("fetchedSearchList");
        collected.setAccessible(true);
        // Two fetches of five so far.
        assertEquals(10, ((List<?>) collected.get(fetcher)).size());

        // A request at offset 0 empties the collected list first, so it holds 5 and not 15.
        fetcher.sendFetcherRequest("5", "0");
        TestHost.idle(1000);

        assertEquals(5, ((List<?>) collected.get(fetcher)).size());
    }

    @Test
    public void aChannelAnswerWithoutAChannelListEndsTheDetailsQuietly() throws Exception {
        String p = "sn";
        TestHost.useGuide(p, 1);
        TestHost.start(p);
        SearchDataFetcher fetcher = new SearchDataFetcher("H05", "5", NO_CALLBACK);
        // The real service is kept so that every request except the channel lookup goes through
        // unchanged.
        final IServiceVideoSDK server = fetcher.videoSDKService;
        // a server that answers the channel lookup with a response that holds no channel list
        fetcher.videoSDKService = new IServiceVideoSDK() {
            @Override
            public void send(BaseRequest request, CallbackBridge callback) {
                // Only a detail request that names a channel is intercepted. It gets a response
                // with no channel list set.
                if (request instanceof ContentDetailRequest && ((ContentDetailRequest) request).getChannel() != null) {
                    ResultData empty = new ResultData();
                    empty.setData(new ContentDetailResponse());
                    callback.onSuccess(empty);
                } else {
                    server.send(request, callback);
                }
            }
        };

        // the answer ends the lookups without a result and without an exception in the main loop
        fetcher.fetchData();
        TestHost.idle(1000);

        Field collected = SearchDataFetcher.class.getDeclaredField("fetchedSearchList");
        collected.setAccessible(true);
        // Nothing is collected for the programme whose channel answer held no list.
        assertEquals(0, ((List<?>) collected.get(fetcher)).size());
    }
}
