/*
 * Checks the live-video helper functions: it turns local yyyyMMddHHmmss strings into dates,
 * milliseconds and HH:mm, and compares such strings with the current clock. It also checks the
 * elapsed percent of a programme, which picture a channel row shows, and which charge icon a price
 * gets under a configured label. Each test first starts the test host with its own prefix. The
 * helpers time() and bill() build strings and programmes relative to now, so the expected results
 * hold whenever the test runs.
 */
package com.huawei.odin.plugable.livevideo.utils;

import android.widget.ImageView;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.videosdk.data.ChannelLogo;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoUtilsTest {
    /**
     * One minute in milliseconds. It is a long, so minutes * MINUTE in time() is computed as a
     * long.
     */
    private static final long MINUTE = 60000L;

    @Test
    public void timesAreLocalYyyyMMddHHmmssAndCompareWithNow() {
        TestHost.start("tp");
        Calendar expected = Calendar.getInstance();
        // clear() also drops the milliseconds, so the expected instant is exactly 23:30:15.000
        // local time on the leap day, matching what the parser gives for that string.
        expected.clear();
        expected.set(2024, Calendar.FEBRUARY, 29, 23, 30, 15);
        assertEquals(expected.getTime(), LiveVideoUtils.parseDateByString("20240229233015"));
        assertEquals(expected.getTimeInMillis(), LiveVideoUtils.convertTimeStringToMills("20240229233015"));
        assertEquals("23:30", LiveVideoUtils.parseDateToHHmm("20240229233015"));
        // A string that does not parse gives null as a date and 0 as milliseconds. Callers can
        // tell it apart only by those values.
        assertNull(LiveVideoUtils.parseDateByString("tonight"));
        assertEquals(0, LiveVideoUtils.convertTimeStringToMills("tonight"));

        // a given time: start excluded, end included
        assertFalse(LiveVideoUtils.isPlayingOfTime("20240229230000", "20240229233015", "20240229230000"));
        // With the given current time equal to the end, the programme still counts as playing,
        // while a current time equal to the start does not.
        assertTrue(LiveVideoUtils.isPlayingOfTime("20240229230000", "20240229233015", "20240229233015"));
        // An unparsable current time counts as not playing.
        assertFalse(LiveVideoUtils.isPlayingOfTime("20240229230000", "20240229233015", "tonight"));

        // Ten minutes either side of now keeps each string clear of the moment the helper reads
        // the clock. The window from time(-20) to past ended ten minutes ago, so it is not
        // playing.
        String past = time(-10), future = time(10);
        assertTrue(LiveVideoUtils.isPlaying(past, future));
        assertFalse(LiveVideoUtils.isPlaying(time(-20), past));
        assertTrue(LiveVideoUtils.hasPlayed(past));
        assertFalse(LiveVideoUtils.hasPlayed(future));
        assertTrue(LiveVideoUtils.isAftercurTime(future));
        assertTrue(LiveVideoUtils.isProgramStart(past));
        assertFalse(LiveVideoUtils.isProgramStart(future));
    }

    @Test
    public void progressIsTheElapsedPercentOfTheProgrammeOnNowElseZero() {
        TestHost.start("pr");
        // A 60-minute programme that began 45 minutes ago gives 45 * 100 / 60 = 75.
        assertEquals(75, LiveVideoUtils.getPlayingProgress(bill(-45, 15)));
        // A programme yet to start, one that has ended, and a null programme all give 0.
        assertEquals(0, LiveVideoUtils.getPlayingProgress(bill(10, 70)));
        assertEquals(0, LiveVideoUtils.getPlayingProgress(bill(-70, -10)));
        assertEquals(0, LiveVideoUtils.getPlayingProgress(null));
    }

    @Test
    public void aRowPictureIsTheProgrammesPosterElseTheChannelLogo() {
        ChannelData channel = new ChannelData();
        channel.setLogicalChannel(new LogicalChannel());
        channel.getLogicalChannel().setLogo(new ChannelLogo());
        // The logo URL is a comma-separated list that begins with a comma. The expected value is
        // the text after that comma.
        channel.getLogicalChannel().getLogo().setUrl(",logo.png");
        // a programme on now that comes without a picture
        channel.setCurrentPlayBill(bill(-10, 10));
        assertEquals("logo.png", LiveVideoUtils.getChannelPicByChannelData(channel));

        channel.getCurrentPlayBill().setPicture(new Picture());
        // Once the programme has a poster list, its first entry replaces the logo.
        channel.getCurrentPlayBill().getPicture().setPoster("poster.png,other.png");
        assertEquals("poster.png", LiveVideoUtils.getChannelPicByChannelData(channel));
    }

    @Test
    public void chargeIconShowsVipOrFreeOnlyWhenTheLabelOffersIt() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        // With the label offering both "svod" and "free", a price of -1 shows the VIP icon, while
        // 0 and also 3.5 show the free icon.
        TestHost.start("c1", "cfg_top_live_lable", "svod,free");
        LiveVideoUtils.setChargeIcon("-1", icon);
        assertEquals(R.mipmap.common_vip, shadowOf(icon.getDrawable()).getCreatedFromResId());
        LiveVideoUtils.setChargeIcon("0", icon);
        assertEquals(R.mipmap.common_free, shadowOf(icon.getDrawable()).getCreatedFromResId());
        LiveVideoUtils.setChargeIcon("3.5", icon);
        assertEquals(R.mipmap.common_free, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // With a label offering only "tvod", neither price shows an icon, and the drawable set by
        // the earlier calls is cleared.
        TestHost.start("c2", "cfg_top_live_lable", "tvod");
        LiveVideoUtils.setChargeIcon("0", icon);
        assertNull(icon.getDrawable());
        LiveVideoUtils.setChargeIcon("-1", icon);
        assertNull(icon.getDrawable());
    }

    /**
     * Formats now plus the offset in the default zone, in the same pattern the helpers parse.
     */
    private static String time(int minutes) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + minutes * MINUTE));
    }

    /**
     * Builds a programme running from startMinutes to endMinutes after now, with no picture set.
     */
    private static PlayBill bill(int startMinutes, int endMinutes) {
        PlayBill playBill = new PlayBill();
        playBill.setStarttime(time(startMinutes));
        playBill.setEndtime(time(endMinutes));
        return playBill;
    }
}
