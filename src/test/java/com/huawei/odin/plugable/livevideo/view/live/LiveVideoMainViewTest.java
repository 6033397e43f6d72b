/*
 * Checks the programme guide's date strip under the setting "3|1". It expects five dates: three
 * days back, today at index 3, and one day ahead. Clicking each date must mark only that date and
 * list the 24 hourly programmes that start on it. setUp switches the default zone to UTC and
 * tearDown restores the saved zone, so other tests keep their zone. waitOffDayEdge keeps the date
 * from changing between computing the expectations and asserting them.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoMainViewTest {
    /**
     * The default zone saved before the test, restored afterwards.
     */
    private TimeZone zone;

    /**
     * A zone without clock changes: the guide counts days as 24 hours from midnight, which a day
     * of 23 or 25 hours breaks.
     */
    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theGuideHasADateForEachConfiguredDayAndEachDateListsThatDaysProgrammes() throws Exception {
        String p = "ds";
        waitOffDayEdge();
        TestHost.useGuide(p, 1);
        // "3|1" gives 3 + 1 + 1 = 5 dates, with today at index 3.
        IServiceLiveVideo service = TestHost.start(p, "cfg_top_playbill_days", "3|1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IViewProxy liveView = service.createLiveVideoView(activity);
        View root = liveView.getView();
        activity.setContentView(root);
        liveView.fetchData();
        TestHost.idle(3000);

        ViewGroup page = (ViewGroup) ((ViewPager) root.findViewById(R.id.viewpager)).getChildAt(0);
        ListView channels = (ListView) page.findViewById(R.id.list);
        // The adapter builds the first row itself, so the row's more button can open the guide
        // without waiting for the list to lay out.
        channels.getAdapter().getView(0, null, channels).findViewById(R.id.rl_channel_more).performClick();
        TestHost.idle(1000);

        ViewGroup dates = (ViewGroup) root.findViewById(R.id.ll_livebill_weekday);
        assertEquals(5, dates.getChildCount());
        assertDaySelected(root, 3);
        for (int i = 0; i < 5; i++) {
            Calendar day = Calendar.getInstance();
            // Date i lies i - 3 days from today; i = 0 is three days ago.
            day.add(Calendar.DAY_OF_MONTH, i - 3);
            View date = dates.getChildAt(i);
            assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(day.getTime()),
                    ((TextView) date.findViewById(R.id.tv_live_weekday)).getText().toString());
            assertEquals(new SimpleDateFormat("MMM d", Locale.ENGLISH).format(day.getTime()),
                    ((TextView) date.findViewById(R.id.tv_live_date)).getText().toString());
            // Today is selected when the guide opens, so only the other dates are clicked.
            if (i != 3) {
                date.performClick();
                assertDaySelected(root, i);
            }
        }
    }

    /**
     * Only date index is marked, and the guide lists the 24 programmes starting on that day.
     */
    private static void assertDaySelected(View root, int index) {
        ViewGroup dates = (ViewGroup) root.findViewById(R.id.ll_livebill_weekday);
        for (int i = 0; i < dates.getChildCount(); i++) {
            assertEquals(i == index ? View.VISIBLE : View.GONE,
                    dates.getChildAt(i).findViewById(R.id.view_selected).getVisibility());
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, index - 3);
        String yyyyMMdd = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        ListAdapter programmes = ((ListView) root.findViewById(R.id.lv_play_bills)).getAdapter();
        // The one-channel guide has hourly programmes, so each day lists exactly 24.
        assertEquals(24, programmes.getCount());
        for (int i = 0; i < 24; i++) {
            assertTrue(((PlayBill) programmes.getItem(i)).getStarttime().startsWith(yyyyMMdd));
        }
    }

    /**
     * The day must not change while the test runs.
     */
    private static void waitOffDayEdge() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Seconds left until midnight. At 23:59:55 this is 86400 - 82800 - 3540 - 55 = 5, so the
        // sleep lasts 6 seconds and ends past midnight.
        int toMidnight = 86400 - now.get(Calendar.HOUR_OF_DAY) * 3600 - now.get(Calendar.MINUTE) * 60
                - now.get(Calendar.SECOND);
        if (toMidnight <= 10) {
            Thread.sleep(toMidnight * 1000L + 1000);
        }
    }
}
