/*
 * Drives the live-video plug-in under Robolectric through its search view, the programme page that
 * a search result or a banner start opens, and the player on that page. Each test sets up a guide
 * and starts the service through TestHost, then reaches the UI through search() or
 * startSearchProgramActivity. open() takes the intent the plug-in asked to start and builds that
 * activity as Android would. Assertions read the player's state as text from the first child of
 * the mini-player frame, so they depend on the player stub that renders what it was told to play.
 * Every page that is opened is kept in pages and ended after the test.
 */
package com.huawei.odin.plugable.livevideo.view.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.huawei.odin.plugable.livevideo.TestHost.drag;
import static com.huawei.odin.plugable.livevideo.TestHost.guideRow;
import static com.huawei.odin.plugable.livevideo.TestHost.tap;
import static com.huawei.odin.plugable.livevideo.TestHost.two;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search view, the programme page it opens and the banner start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2600dp")
public class SearchTest {
    /**
     * Controllers of every page that open() built; closePages ends each one, so no activity
     * outlives its test.
     */
    private final List<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();

    /**
     * Live-video service of the current test, started by search() or by the banner test with the
     * guide's prefix.
     */
    private IServiceLiveVideo service;

    /**
     * Hour of day read once per test; the expected live and catch-up programme names are built
     * from it.
     */
    private int hour;

    @Before
    public void awayFromTheHoursEnd() throws InterruptedException {
        TestHost.awayFromTheHoursEnd();
        // Read after the TestHost call, so later expectations about the current programme use the
        // hour that holds during the test.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : pages) {
            // Pause, stop and destroy in that order, the way Android ends a page.
            page.pause().stop().destroy();
        }
    }

    @Test
    public void searchListsMatchesPageByPageAndATapOpensTheProgramme() throws IOException {
        ListView list = search("sev", "sev2 H05");
        // the programme of every day of the server's two weeks, ten a page
        assertEquals(10, rows(list));
        View row = list.getChildAt(0);
        assertEquals("sev2 H05", text(row, R.id.tv_current_program));
        assertEquals("Channel sev2", text(row, R.id.tv_channel_name));
        assertTrue(text(row, R.id.tv_start_time).startsWith("05:00 "));
        // The first drag loads the remaining five matches (10 + 5 = 15). The second drag finds
        // none, so the no-more-data footer shows instead of new rows.
        drag(list);
        TestHost.idle(1000);
        assertEquals(15, rows(list));
        drag(list);
        TestHost.idle(1000);
        assertTrue(list.findViewById(R.id.pull_to_load_no_more_data_tv).isShown());

        // A match opens the programme page of its channel, sev2 here.
        list.performItemClick(list.getChildAt(7), 7, 7);
        Activity page = open();
        assertEquals("Channel sev2", text(page.getWindow().getDecorView(), R.id.tv_bills_channel_name));
    }

    @Test
    public void programmePageSelectsTheSearchedProgrammeAndPlaysItTapsLoginAndFinish() throws IOException {
        // an ended programme two hours back: today's if today has one, else yesterday's 22:00
        int ended = hour >= 2 ? hour - 2 : 22;
        ListView list = search("eig", "eig1 H" + two(ended));
        // Results run one per day, oldest first. With seven earlier days, today's match is row 7
        // and yesterday's is row 6.
        int today = 7;
        list.performItemClick(list.getChildAt(hour >= 2 ? today : today - 1), hour >= 2 ? today : today - 1, 0);
        Activity page = open();
        ViewGroup days = (ViewGroup) page.findViewById(R.id.ll_livebill_weekday);
        // There are four day tabs, with yesterday at index 1 and today at index 2. The tab of the
        // searched programme's day must be the selected one.
        assertEquals(4, days.getChildCount());
        assertTrue(days.getChildAt(hour >= 2 ? 2 : 1).findViewById(R.id.view_selected).isShown());
        ListView guide = (ListView) page.findViewById(R.id.lv_play_bills);
        // The searched programme's row is drawn in colour c1, and because it has ended it plays as
        // catch-up.
        assertEquals(ContextCompat.getColor(page, R.color.c1),
                ((TextView) guideRow(guide, "eig1 H" + two(ended)).findViewById(R.id.tv_playbill_name)).getCurrentTextColor());
        assertTrue(player(page), player(page).matches("(?s)Catch-up: Channel eig1\n.*eig1 H" + two(ended) + "\nPlaying"));

        // yesterday holds its 24 programmes, from its midnight on
        days.getChildAt(1).performClick();
        assertEquals(24, guide.getCount());
        assertEquals("eig1 H00", ((PlayBill) guide.getItemAtPosition(0)).getName());
        // Back to today, then a tap on the current hour's programme switches the player from
        // catch-up to live.
        days.getChildAt(2).performClick();
        TestHost.idle(500);
        tap(guide, "eig1 H" + two(hour));
        TestHost.idle(500);
        assertTrue(player(page), player(page).matches("(?s)Live: Channel eig1\n.*eig1 H" + two(hour) + "\nPlaying"));

        IServicePlayer players = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        PlayerInfo before = players.getCurrentPlayerInfo();
        // A login success should make the page give the player a new PlayerInfo that is still live
        // on the same channel.
        EventBusFactory.getInstance().getCommon().post(new EventMessage("event_login_success"));
        TestHost.idle(500);
        assertNotSame(before, players.getCurrentPlayerInfo());
        assertTrue(player(page).startsWith("Live: Channel eig1\n"));

        ((ViewGroup) page.findViewById(R.id.fm_mini_player)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannerOpensTheChannelsPageOrHandsTheChannelToTheOpenPage() throws IOException {
        TestHost.useGuide("nin", 3);
        service = TestHost.start("nin");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no programme page open, a banner start launches one that plays nin2 live.
        service.startSearchProgramActivity(host, "nin2", "banner");
        Activity page = open();
        assertEquals("Channel nin2", text(page.getWindow().getDecorView(), R.id.tv_bills_channel_name));
        assertTrue(player(page), player(page).matches("(?s)Live: Channel nin2\n.*nin2 H" + two(hour) + "\nPlaying"));

        // With the page open, a second banner start must not launch another activity but should
        // retune the open page. The null check works because open() already took the first intent.
        service.startSearchProgramActivity(host, "nin3", "banner");
        TestHost.idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Channel nin3", text(page.getWindow().getDecorView(), R.id.tv_bills_channel_name));
        assertTrue(player(page), player(page).matches("(?s)Live: Channel nin3\n.*nin3 H" + two(hour) + "\nPlaying"));
    }

    /** The search view in the host's activity, after a search for the keyword. */
    private ListView search(String prefix, String keyword) throws IOException {
        TestHost.useGuide(prefix, 3);
        service = TestHost.start(prefix);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ISearchViewProxy view = service.createSearchProgramView(host);
        // Set as the host's content so that host.findViewById can reach the result list at the
        // end.
        host.setContentView(view.getView());
        view.fetchData();
        view.onResume();
        view.search(keyword);
        TestHost.idle(1000);
        return (ListView) host.findViewById(R.id.lv_search_program);
    }

    /** The activity the plug-in asked to start, built as Android would and shown. */
    private Activity open() {
        // Takes, and so removes, the oldest intent the application was asked to start. If there is
        // none, the next line fails with a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchProgramActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the plug-in's intent, so the page reads that intent as its own.
        ActivityController<SearchProgramActivity> page = Robolectric.buildActivity(SearchProgramActivity.class, intent);
        // Registered before setup, so closePages ends it.
        pages.add(page);
        page.setup();
        TestHost.idle(1000);
        return page.get();
    }

    private static String player(Activity page) {
        // With the stub player, the first child is its TextView. Its three lines are the kind and
        // channel, then the start time and programme, then Playing, Paused or Ended; the tests'
        // (?s) patterns let .* span the start time.
        return ((TextView) ((ViewGroup) page.findViewById(R.id.fm_mini_player)).getChildAt(0)).getText().toString();
    }

    private static int rows(ListView list) {
        // Footer views such as the load-more row are left out, so only matches are counted.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
