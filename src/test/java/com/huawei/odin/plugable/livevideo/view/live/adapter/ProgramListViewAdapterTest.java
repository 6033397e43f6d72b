/*
 * Checks how ProgramListViewAdapter handles clicks and picks its selection, using a day of four
 * hourly programmes around now. doClickPlaybill returns 1 for the live programme, 2 for a playable
 * catch-up programme, and -1 for anything else, including a repeat click. Selection -1 means none.
 * setData selects a searched programme that has ended, or else the one whose id setCurPlayBillId
 * gave. Failing both, it reports the live index to the selection listener.
 */
package com.huawei.odin.plugable.livevideo.view.live.adapter;

import android.app.Activity;

import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProgramListViewAdapterTest {
    /**
     * One hour in milliseconds. It is a long, so the offsets in bill() are computed as longs.
     */
    private static final long HOUR = 3600000L;

    /**
     * Ended with catch-up, ended without, on now, to come.
     */
    private static List<PlayBill> day() {
        // Only the first and third programmes have istvod "1" and can be caught up or watched
        // live. The second ended without catch-up, and the fourth has not begun.
        return Arrays.asList(bill("ended", -3, -2, "1"), bill("ended-no-tvod", -2, -1, "0"), bill("live", -1, 1, "1"),
                bill("future", 1, 2, "1"));
    }

    @Test
    public void aClickSelectsTheLiveOrACatchUpProgrammeOnlyAndReturnsItsType() {
        TestHost.start("ty");
        ProgramListViewAdapter adapter = new ProgramListViewAdapter(activity());
        adapter.setData(day(), null);
        assertEquals(-1, adapter.getSelection());

        assertEquals(1, adapter.doClickPlaybill(2));
        assertEquals(2, adapter.getSelection());
        // A second click on the programme already selected returns -1.
        assertEquals(-1, adapter.doClickPlaybill(2));
        assertEquals(2, adapter.doClickPlaybill(0));
        assertEquals(0, adapter.getSelection());
        assertEquals(-1, adapter.doClickPlaybill(1));
        assertEquals(-1, adapter.doClickPlaybill(3));
        // Index 4 is past the end of the list. It returns -1 and leaves the selection on 0.
        assertEquals(-1, adapter.doClickPlaybill(4));
        assertEquals(0, adapter.getSelection());
    }

    @Test
    public void withCatchUpOffAnEndedProgrammeIsNotPlayable() {
        // With catch-up turned off in the config, an ended programme cannot be played even with
        // istvod "1", while the live one still can.
        TestHost.start("co", "cfg_top_support_catchup_tv", "0");
        ProgramListViewAdapter adapter = new ProgramListViewAdapter(activity());
        adapter.setData(day(), null);

        assertEquals(-1, adapter.doClickPlaybill(0));
        assertEquals(-1, adapter.getSelection());
        assertEquals(1, adapter.doClickPlaybill(2));
    }

    @Test
    public void newDataSelectsTheSearchedOrPlayingProgrammeElseScrollsToTheLiveOne() {
        TestHost.start("sd");
        ProgramListViewAdapter adapter = new ProgramListViewAdapter(activity());
        final List<Integer> scrolls = new ArrayList<>();
        adapter.setListViewSelectionListener(new ProgramListViewAdapter.ListViewSelectionListener() {
            @Override
            public void scroolToLiveIndex(int curPos) {
                scrolls.add(curPos);
            }
        });
        List<PlayBill> day = day();
        // The playing id set before setData decides which row is selected.
        adapter.setCurPlayBillId("live");
        adapter.setData(day, null);
        assertEquals(2, adapter.getSelection());

        // a searched programme that has ended wins over the playing one
        SearchData searched = new SearchData();
        searched.setPlayBill(day.get(0));
        adapter.setData(day, searched);
        assertEquals(0, adapter.getSelection());
        // one to come does not: the playing one is selected
        searched.setPlayBill(day.get(3));
        adapter.setData(day, searched);
        assertEquals(2, adapter.getSelection());

        // An id that is not in the list leaves nothing selected. Only then does the listener
        // receive the live index 2, once in all.
        adapter.setCurPlayBillId("elsewhere");
        adapter.setData(day, null);
        assertEquals(-1, adapter.getSelection());
        assertEquals(Arrays.asList(2), scrolls);
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The times are offsets in hours from the moment of the call, formatted in the pattern the
     * adapter parses.
     */
    private static PlayBill bill(String id, int startHours, int endHours, String istvod) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        PlayBill playBill = new PlayBill();
        playBill.setId(id);
        playBill.setName(id);
        playBill.setStarttime(format.format(new Date(now + startHours * HOUR)));
        playBill.setEndtime(format.format(new Date(now + endHours * HOUR)));
        playBill.setIstvod(istvod);
        return playBill;
    }
}
