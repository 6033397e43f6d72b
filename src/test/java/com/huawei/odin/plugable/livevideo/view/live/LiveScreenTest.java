/*
 * Drives the whole live screen the way the host creates it and a user works it: category tabs,
 * paged channel rows, the player area, the programme guide, the channel sync message and the
 * three-minute refresh. open() gives a prefix a guide of seven channels, starts the service with
 * that prefix, and attaches the main view to a fresh activity. After each action, TestHost.idle
 * lets loads and timers run for the given milliseconds. The expected programme names and start
 * times come from name() and info(), which work from the current hour. The names change when the
 * hour turns, so each test begins by calling TestHost.awayFromTheHoursEnd.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.huawei.videocloud.framework.pluginbase.view.ViewProxyRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.huawei.odin.plugable.livevideo.TestHost.drag;
import static com.huawei.odin.plugable.livevideo.TestHost.guideRow;
import static com.huawei.odin.plugable.livevideo.TestHost.tap;
import static com.huawei.odin.plugable.livevideo.TestHost.two;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The live screen as the host shows it and a user works it. The screen is
 * tall enough for a whole page of channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveScreenTest {
    /**
     * These three fields are set by open() and read by the helpers and tests.
     */
    private Activity activity;

    private LiveVideoMainView screen;

    private IServiceLiveVideo service;

    @Before
    public void awayFromTheHoursEnd() throws InterruptedException {
        TestHost.awayFromTheHoursEnd();
    }

    @Test
    public void liveScreenShowsTabsAPageOfChannelsMoreOnScrollAndPlaysTheFirst() throws IOException {
        open("one");
        // The loading view shows until the first answer arrives and is hidden after it.
        assertTrue(find(R.id.content_loading_view).isShown());
        TestHost.idle(3000);
        assertFalse(find(R.id.content_loading_view).isShown());
        // The tab strip holds one child that contains the tab views in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) find(R.id.tabStrip)).getChildAt(0);
        assertEquals("one A|one B", text(tabs.getChildAt(0)) + "|" + text(tabs.getChildAt(1)));
        ListView list = list(0);
        // Only the first page of five rows is shown, although the guide has seven channels.
        assertEquals(5, rows(list));
        View row = list.getChildAt(0);
        assertEquals("Channel one1", text(row.findViewById(R.id.tv_channel_name)));
        assertEquals(info("one1", 0), text(row.findViewById(R.id.tv_currentBill)));
        assertEquals(info("one1", 1), text(row.findViewById(R.id.tv_nextBill)));
        Calendar now = Calendar.getInstance();
        // Programmes are one hour long, so the elapsed percent is the seconds past the hour over
        // 3600. At 12:45:00 that is (45 * 60 + 0) * 100 / 3600 = 75. The tolerance of 1 allows for
        // the clock moving between the two readings.
        int progress = (now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 100 / 3600;
        assertTrue(Math.abs(progress - ((ProgressBar) row.findViewById(R.id.pb_program_progressbar)).getProgress()) <= 1);
        // (?s) lets .* span the lines between the mode and channel line and the programme line.
        assertTrue(player(), player().matches("(?s)Live: Channel one1\n.*" + name("one1", 0) + "\nPlaying"));

        // The first drag loads the remaining two channels. The second drag finds nothing more and
        // shows the no-more-data footer.
        drag(list);
        TestHost.idle(3000);
        assertEquals(7, rows(list));
        assertEquals("Channel one7", text(list.getChildAt(6).findViewById(R.id.tv_channel_name)));
        drag(list);
        TestHost.idle(1000);
        assertTrue(list.findViewById(R.id.pull_to_load_no_more_data_tv).isShown());

        // a later answer of the server gives the categories the other way round
        Category a = new Category(), b = new Category();
        a.setId("onea");
        b.setId("oneb");
        CategoryListResponse later = new CategoryListResponse();
        later.setCategorylist(Arrays.asList(b, a));
        ResultData answer = new ResultData();
        answer.setData(later);
        // The answer goes through ViewProxyRegistry as the message of a successful category fetch,
        // so the screen handles it as it would a real one.
        ViewProxyRegistry.sendMessage(ILogicChannel.MESSAGE_LIVEVIDEO_GETCHANNELTYPES_SUCCESS, answer);
        TestHost.idle(3000);
        assertEquals(1, rows(list(0)));
        assertEquals(5, rows(list(1)));
    }

    @Test
    public void tappedRowPlaysAfterHalfASecondAndLiveSyncSwitchesChannelAndTab() throws IOException {
        open("two");
        TestHost.idle(3000);
        ListView list = list(0);
        // Tapping the second row does not switch at once: the player still shows the first channel
        // at 400 ms and the tapped channel at 600 ms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestHost.idle(400);
        assertTrue(player().startsWith("Live: Channel two1\n"));
        TestHost.idle(200);
        assertTrue(player().startsWith("Live: Channel two2\n"));
        // The playing row has the c14 background and the other row does not.
        int playing = ContextCompat.getColor(activity, R.color.c14);
        assertEquals(playing, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertFalse(playing == ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) find(R.id.tabStrip)).getChildAt(0);
        // Switches the pager to tab 1 before the sync. The sync must then bring the pager back to
        // tab 0, where the channel lives.
        tabs.getChildAt(1).performClick();
        TestHost.idle(3000);
        // list still refers to tab 0's list, so item 2 is the third channel of the first category.
        ViewProxyRegistry.sendMessage(ILogicChannel.MSG_SYNCHRO_LIVE_CHANNEL, (ChannelData) list.getItemAtPosition(2));
        TestHost.idle(1000);
        assertTrue(player().startsWith("Live: Channel two3\n"));
        assertEquals(0, ((ViewPager) find(R.id.viewpager)).getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void playingRowTakesTheNewProgrammeAtTheRefreshAsTheOtherRowsAndThePlayerDo() throws Exception {
        open("fiv");
        TestHost.idle(3000);
        ListView list = list(0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // After 600 ms the tapped second channel is playing, before the programmes get their new
        // names.
        TestHost.idle(600);
        TestHost.renameProgrammes("fiv1");
        TestHost.renameProgrammes("fiv2");
        // 181 seconds passes the three-minute refresh. The asserts show the refresh brings the
        // renamed programmes, ending in " new", to both rows, the playing one included, and to the
        // player.
        TestHost.idle(181000);
        for (int row = 0; row < 2; row++) {
            View view = list.getChildAt(row);
            assertEquals(info("fiv" + (row + 1), 0) + " new", text(view.findViewById(R.id.tv_currentBill)));
            assertEquals(info("fiv" + (row + 1), 1) + " new", text(view.findViewById(R.id.tv_nextBill)));
        }
        assertTrue(player(), player().contains(name("fiv2", 0) + " new\n"));
    }

    @Test
    public void guideShowsDaysMarksLiveAndPlaysLiveAndCatchUpThenTheNextAndCloses() throws Exception {
        open("tri");
        // Leaves the third channel without programmes, for the last part of this test.
        TestHost.clearProgrammes("tri3");
        TestHost.idle(3000);
        // The row's more button opens the guide for that channel.
        list(0).getChildAt(0).findViewById(R.id.rl_channel_more).performClick();
        TestHost.idle(1000);
        assertTrue(find(R.id.playbills).isShown());
        assertEquals("Channel tri1", text(find(R.id.tv_bills_channel_name)));
        ViewGroup days = (ViewGroup) find(R.id.ll_livebill_weekday);
        // Four days with today at index 2, which starts selected.
        assertEquals(4, days.getChildCount());
        assertEquals(new SimpleDateFormat("MMM d", Locale.ENGLISH).format(Calendar.getInstance().getTime()),
                text(days.getChildAt(2).findViewById(R.id.tv_live_date)));
        assertTrue(days.getChildAt(2).findViewById(R.id.view_selected).isShown());
        ListView guide = (ListView) find(R.id.lv_play_bills);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The programme on now carries the live icon.
        assertTrue(guideRow(guide, name("tri1", 0)).findViewById(R.id.live_icon).isShown());

        days.getChildAt(1).performClick();
        TestHost.idle(500);
        assertTrue(days.getChildAt(1).findViewById(R.id.view_selected).isShown());
        // yesterday's programme of this hour has ended (that of 23:00 has no catch-up)
        View yesterdays = guideRow(guide, "tri1 H" + two(hour == 23 ? 22 : hour));
        assertTrue(yesterdays.findViewById(R.id.play_icon).isShown());
        assertFalse(yesterdays.findViewById(R.id.live_icon).isShown());

        // an ended programme two hours back, on today's tab if today has one, else yesterday 22:00
        int ended = hour >= 2 ? hour - 2 : 22;
        days.getChildAt(hour >= 2 ? 2 : 1).performClick();
        TestHost.idle(500);
        tap(guide, "tri1 H" + two(ended));
        TestHost.idle(500);
        assertTrue(player(), player().matches("(?s)Catch-up: Channel tri1\n.*tri1 H" + two(ended) + "\nPlaying"));
        // One hour and one second later, catch-up has moved on to the following programme by
        // itself.
        TestHost.idle(3600000 + 1000);
        assertTrue(player(), player().matches("(?s)Catch-up: Channel tri1\n.*tri1 H" + two(ended + 1) + "\nPlaying"));

        days.getChildAt(2).performClick();
        TestHost.idle(500);
        tap(guide, name("tri1", 0));
        TestHost.idle(500);
        assertTrue(player(), player().matches("(?s)Live: Channel tri1\n.*" + name("tri1", 0) + "\nPlaying"));

        find(R.id.iv_close_bills).performClick();
        TestHost.idle(1000);
        assertFalse(find(R.id.playbills).isShown());
        assertTrue(find(R.id.categorys).isShown());
        list(0).getChildAt(1).findViewById(R.id.rl_channel_more).performClick();
        TestHost.idle(1000);
        assertEquals("Channel tri2", text(find(R.id.tv_bills_channel_name)));
        // the host's back key, as the host holds the view
        IViewProxy host = screen;
        assertTrue(host.doBackClick());
        TestHost.idle(1000);
        assertFalse(find(R.id.playbills).isShown());
        assertFalse(host.doBackClick());

        // a channel without programmes: no days and no programmes of the channel shown before
        list(0).getChildAt(2).findViewById(R.id.rl_channel_more).performClick();
        TestHost.idle(1000);
        assertEquals("Channel tri3", text(find(R.id.tv_bills_channel_name)));
        assertEquals(0, days.getChildCount());
        assertEquals(0, guide.getCount());
    }

    @Test
    public void firstTabAndTheTypeTheHostSetsAreRefreshedEveryThreeMinutes() throws IOException {
        open("four");
        TestHost.idle(3000);
        ListView list = list(0);
        assertEquals(5, rows(list));
        // At 173 seconds the list still has its first page. By 183 seconds the three-minute
        // refresh has replaced it with all seven channels of the category.
        TestHost.idle(170000);
        assertEquals(5, rows(list));
        // the refresh asks for the whole category and shows each channel's current and next programme
        TestHost.idle(10000);
        assertEquals(7, rows(list));
        assertEquals(info("four7", 0), text(list.getChildAt(6).findViewById(R.id.tv_currentBill)));
        assertEquals(info("four7", 1), text(list.getChildAt(6).findViewById(R.id.tv_nextBill)));

        final List<String> heard = new ArrayList<String>();
        // The listener records each channel's content id and current programme name.
        service.getCategoryChannelList("fourb", new IChannelListener() {
            @Override
            public void onChannelFectchedSuccess(ResultData result) {
                for (Object item : (List<?>) result.getData()) {
                    ChannelData channel = (ChannelData) item;
                    heard.add(channel.getLogicalChannel().getContentId() + " " + channel.getCurrentPlayBill().getName());
                }
            }

            @Override
            public void onChannelFetchedFailed() {
            }

            @Override
            public void onGetChannelTotalCount(ResultData result) {
            }
        });
        TestHost.idle(1000);
        service.setScheduleByType("fourb");
        // Clears what the direct request and setScheduleByType delivered, so heard keeps only what
        // the refresh delivers 181 seconds later.
        heard.clear();
        TestHost.idle(181000);
        // The refresh reports the type that setScheduleByType set. That category's single channel
        // arrives with the programme on now.
        assertEquals(Arrays.asList("four1 " + name("four1", 0)), heard);
    }

    private void open(String prefix) throws IOException {
        // The guide prepared for this prefix has seven channels.
        TestHost.useGuide(prefix, 7);
        service = TestHost.start(prefix);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = (LiveVideoMainView) service.createLiveVideoView(activity);
        activity.setContentView(screen.getView());
        // fetchData starts the loads, and onResume follows it as a host's resume would.
        screen.fetchData();
        screen.onResume();
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    /** The channel list of the tab at this position. */
    private ListView list(int tab) {
        // Each pager page is tagged with its position, so the tab's list is found through that
        // tag.
        return (ListView) find(R.id.viewpager).findViewWithTag(tab).findViewById(R.id.list);
    }

    private static int rows(ListView list) {
        // Leaves out the load footer, so only channel rows are counted.
        return list.getCount() - list.getFooterViewsCount();
    }

    private String player() {
        // The player area's first child is a TextView describing mode, channel, programme and
        // state.
        return text(((ViewGroup) find(R.id.fl_live_player)).getChildAt(0));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The name of the channel's programme this many hours from now. */
    private static String name(String channel, int hours) {
        // Adding hours wraps past midnight. At 22:10, name(c, 2) uses hour 0.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hours);
        return channel + " H" + two(time.get(Calendar.HOUR_OF_DAY));
    }

    /** A row's programme line: start time and name. */
    private static String info(String channel, int hours) {
        // Programmes start on the hour, so the start time is the shifted hour followed by ":00".
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hours);
        return two(time.get(Calendar.HOUR_OF_DAY)) + ":00 " + name(channel, hours);
    }
}
