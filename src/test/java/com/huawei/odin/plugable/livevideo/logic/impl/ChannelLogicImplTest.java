/*
 * Tests the channel logic from the logic center and the sequential playbill fetcher against guide
 * files named by the videosdk.data property. Listener records pages, totals and failures for a
 * caller, and LogicMessages records what views are sent. The tests cover the next programme when
 * nothing is on and a repeated request sharing a tag in flight. They also cover a page answered
 * after its data file is gone, a failure freeing its tag, the latest of two lookups winning, and a
 * playbill answer of the wrong type.
 */
package com.huawei.odin.plugable.livevideo.logic.impl;

import android.os.Message;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.request.BaseRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListRequest;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.fetcher.sequence.playbill.SeqPlaybillDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelLogicImplTest {
    /**
     * One hour in milliseconds, used to bound the next start time.
     */
    private static final long HOUR = 3600000L;

    /**
     * Records what the logic tells a caller.
     */
    private static final class Listener implements IChannelListener {
        final List<ResultData> pages = new ArrayList<>();
        final List<ResultData> totals = new ArrayList<>();
        int failures;

        @Override
        public void onChannelFectchedSuccess(ResultData result) {
            pages.add(result);
        }

        @Override
        public void onChannelFetchedFailed() {
            failures++;
        }

        @Override
        public void onGetChannelTotalCount(ResultData result) {
            totals.add(result);
        }
    }

    private static ILogicChannel logic() {
        // The logic is looked up anew each call from the logic center singleton, which
        // TestHost.start configures.
        return LiveVideoLogicCenter.getInstance().getChannelLogic();
    }

    @Test
    public void withNoProgrammeOnNowTheNextIsTheFirstToCome() throws Exception {
        String p = "gp";
        // one programme a day, of the hour that starts in one to two hours
        Calendar later = Calendar.getInstance();
        // Keeping only the hour of now plus two gives a start one to two hours ahead. For example,
        // at 10:40 the programme runs from 12:00 to 13:00, 80 minutes away.
        later.add(Calendar.HOUR_OF_DAY, 2);
        String json = String.format("{\"category\": {\"id\": \"%1$sroot\", \"children\": [{\"id\": \"%1$sa\"}]},"
                + " \"channels\": [{\"id\": \"%1$s1\", \"categories\": [\"%1$sa\"], \"schedule\": [{\"start\": \"%2$02d00\","
                + " \"end\": \"%3$02d00\", \"name\": \"daily\"}]}]}", p, later.get(Calendar.HOUR_OF_DAY),
                later.get(Calendar.HOUR_OF_DAY) + 1);
        File file = File.createTempFile("guide-" + p, ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Written by hand because useGuide fills every hour, and here no programme may be on now.
        System.setProperty("videosdk.data", file.getPath());
        TestHost.start(p);
        Listener listener = new Listener();

        // The values -1 and 0 appear in the invoker tag as the count and the offset.
        logic().getChannelsByTypeOne(p + "a", listener, -1, 0);
        TestHost.idle(1000);

        assertEquals(p + "a@FROM_SERVER@-1@0", listener.pages.get(0).getInvokerTag());
        ChannelData channel = (ChannelData) ((List<?>) listener.pages.get(0).getData()).get(0);
        // One programme a day over the "2|1" window from TestHost.start, two days back through one
        // day ahead, gives 4.
        assertEquals(4, channel.getPlayBillList().size());
        assertNull(channel.getCurrentPlayBill());
        long next = new SimpleDateFormat("yyyyMMddHHmmss").parse(channel.getNextPlayBill().getStarttime()).getTime();
        long now = System.currentTimeMillis();
        // In the example above, next is 80 minutes away, which is more than an hour less a minute
        // and at most two hours.
        assertTrue(next > now + HOUR - 60000);
        assertTrue(next <= now + 2 * HOUR);
    }

    @Test
    public void aRequestInFlightIsDroppedAndAServedPageIsAnsweredByItsFetcherAlone() throws Exception {
        String p = "rt";
        TestHost.useGuide(p, 7);
        TestHost.start(p);
        Listener listener = new Listener();

        // The second call repeats a tag still in flight and is dropped. The third call has its own
        // tag, so two answers come back.
        logic().getChannelsByTypeOne(p + "a", listener, 5, 0);
        logic().getChannelsByTypeOne(p + "a", listener, 5, 0);
        logic().getChannelsByTypeOne(p + "a", listener, 5, 5);
        TestHost.idle(1000);
        // one server answer (each brings a total) per tag "category@count@offset"
        assertEquals(2, listener.totals.size());
        assertEquals(2, listener.pages.size());

        // Pointing the property at a file that does not exist means a server request would fail.
        // The 5@0 page must therefore be answered from the first answer, with no new total and no
        // failure.
        System.setProperty("videosdk.data", System.getProperty("videosdk.data") + ".gone");
        logic().getChannelsByTypeOne(p + "a", listener, 5, 0);
        TestHost.idle(1000);

        assertEquals(2, listener.totals.size());
        assertEquals(0, listener.failures);
        ResultData cached = listener.pages.get(2);
        assertEquals(p + "a@FROM_SERVER@5@0", cached.getInvokerTag());
        List<?> channels = (List<?>) cached.getData();
        assertEquals(5, channels.size());
        // The order follows the guide, so rt5 is the fifth of the first five.
        assertEquals(p + "5", ((ChannelData) channels.get(4)).getLogicalChannel().getContentId());
    }

    @Test
    public void aFailedRequestIsReportedAndFreesItsTag() throws Exception {
        String p = "fl";
        TestHost.useGuide(p, 1);
        TestHost.start(p);
        Listener listener = new Listener();
        TestHost.LogicMessages messages = new TestHost.LogicMessages();

        // An unknown category fails. The same tag fails again instead of being dropped as in
        // flight, so the first failure freed it.
        logic().getChannelsByTypeOne(p + "unknown", listener, 5, 0);
        TestHost.idle(1000);
        logic().getChannelsByTypeOne(p + "unknown", listener, 5, 0);
        TestHost.idle(1000);
        messages.destroy();

        assertEquals(2, listener.failures);
        assertTrue(listener.pages.isEmpty());
        // Each failure also sends one FAILED message to views.
        assertEquals(2, messages.heard.size());
        assertEquals(ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_FAILED, messages.heard.get(0).what);
        assertEquals(ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_FAILED, messages.heard.get(1).what);
    }

    @Test
    public void ofTwoChannelLookupsInFlightOnlyTheLatestIsAnswered() throws Exception {
        String p = "cd";
        TestHost.useGuide(p, 2);
        TestHost.start(p);
        TestHost.LogicMessages messages = new TestHost.LogicMessages();

        // Both lookups are in flight before the looper runs, and only the second one's answer
        // reaches views.
        logic().getSearchChannelsDetail(p + "1");
        logic().getSearchChannelsDetail(p + "2");
        TestHost.idle(1000);
        messages.destroy();

        List<String> answered = new ArrayList<>();
        for (Message msg : messages.heard) {
            if (msg.what == ILogicChannel.MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS) {
                ContentDetailResponse response = (ContentDetailResponse) ((ResultData) msg.obj).getData();
                answered.add(response.getChannellist().get(0).getContentId());
            }
        }

        assertEquals(Arrays.asList(p + "2"), answered);
    }

    @Test
    public void aPlaybillAnswerOfAnotherKindCountsAsFailedAndTheChannelsAfterItAreFetched() throws Exception {
        final String p = "sq";
        TestHost.useGuide(p, 2);
        TestHost.start(p);
        final List<Object> fetched = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        List<LogicalChannel> channels = new ArrayList<>();
        for (int k = 1; k <= 2; k++) {
            LogicalChannel channel = new LogicalChannel();
            channel.setContentId(p + k);
            channels.add(channel);
        }

        // Fetches playbills channel by channel under the identifier p. The anonymous subclass
        // swaps videoSDKService in its initializer, so the swap is in place before fetchData sends
        // anything.
        new SeqPlaybillDataFetcher<ChannelData, LogicalChannel>(channels, p, 1, new SequenceFetcherCallback() {
            @Override
            public void onFetchDatas(String identifier, List<?> fetchedList) {
                fetched.addAll(fetchedList);
            }

            @Override
            public void onFetchDataFinished(String identifier) {
                finished.add(identifier);
            }
        }) {
            {
                // a server whose answer for the first channel holds no playbill list response
                final IServiceVideoSDK server = videoSDKService;
                videoSDKService = new IServiceVideoSDK() {
                    @Override
                    public void send(BaseRequest request, CallbackBridge callback) {
                        if (((PlayBillListRequest) request).getChannelid().equals(p + "1")) {
                            // A ResultData with no data is not a playbill list response.
                            callback.onSuccess(new ResultData());
                        } else {
                            server.send(request, callback);
                        }
                    }
                };
            }
        }.fetchData();
        TestHost.idle(1000);

        // Finished is reported once for the identifier, after both channels.
        assertEquals(Arrays.asList(p), finished);
        assertEquals(2, fetched.size());
        // The first channel is still handed on, marked as failed, and the second is fetched
        // normally.
        assertTrue(((ChannelData) fetched.get(0)).isRequestPlayBillFailed());
        assertFalse(((ChannelData) fetched.get(1)).isRequestPlayBillFailed());
    }
}
