/*
 * Drives the live-video service from the host's side under Robolectric. Each test writes a guide
 * with TestHost under its own prefix and starts the service through Framework with a config
 * center. It then calls the API with recording listeners and lets the main looper run so the
 * asynchronous answers arrive. Both listeners turn each callback into one text line in heard, so a
 * sequence of calls is checked as a single list compared in order. The config and logic singletons
 * outlive a test, which is why each test has its own prefix and why heard is cleared between calls
 * within a test.
 */
package com.huawei.odin.plugable.livevideo;

import android.app.Activity;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.config.LiveVideoConfig;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicSubscribe;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicUserMgr;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The service's API and the logic center, as the host calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {
    /** What the listeners heard, one line a call. */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Writes one id=name pair per category, in the order the response lists them. The cast assumes
     * the success data is a CategoryListResponse. An empty list leaves just "categories", as the
     * last call of the config test expects.
     */
    private final ICategoryListener categories = new ICategoryListener() {
        @Override
        public void onCategoryFectchedSuccess(ResultData result) {
            StringBuilder line = new StringBuilder("categories");
            for (Category category : ((CategoryListResponse) result.getData()).getCategorylist()) {
                line.append(' ').append(category.getId()).append('=').append(category.getName());
            }
            heard.add(line.toString());
        }

        @Override
        public void onCategoryFectchedFailed(ResultData result) {
            heard.add("categories failed");
        }
    };

    /**
     * Each channel shows as contentId:current/next/count. The current and next programmes are
     * dereferenced, so this listener suits only guides with a programme every hour, as useGuide
     * writes them.
     */
    private final IChannelListener channels = new IChannelListener() {
        @Override
        public void onChannelFectchedSuccess(ResultData result) {
            StringBuilder line = new StringBuilder("channels");
            for (Object item : (List<?>) result.getData()) {
                ChannelData channel = (ChannelData) item;
                line.append(' ').append(channel.getLogicalChannel().getContentId()).append(':')
                        .append(channel.getCurrentPlayBill().getName()).append('/').append(channel.getNextPlayBill().getName())
                        .append('/').append(channel.getPlayBillList().size());
            }
            heard.add(line.toString());
        }

        @Override
        public void onChannelFetchedFailed() {
            heard.add("channels failed");
        }

        @Override
        public void onGetChannelTotalCount(ResultData result) {
            // In the expected lists this line comes before the page, so the total is reported
            // first.
            heard.add("total " + result.getData());
        }
    };

    /**
     * Runs before each test so the current and next programme cannot roll over between the call
     * and the row() built for the assertion.
     */
    @Before
    public void awayFromTheHoursEnd() throws InterruptedException {
        TestHost.awayFromTheHoursEnd();
    }

    @Test
    public void getCategoryHandsTheChildrenOfTheConfiguredRootToTheListener() throws IOException {
        TestHost.useGuide("five", 2);
        IServiceLiveVideo service = TestHost.start("five");
        service.getCategory(categories);
        TestHost.idle(1000);
        // The root comes from TestHost.start as "fiveroot". Its children fivea and fiveb are
        // listed with the names the guide gives them.
        assertEquals(Arrays.asList("categories fivea=five A fiveb=five B"), heard);
    }

    @Test
    public void getCategoryChannelListHandsAPageOrAllWithProgrammesAndTheTotalOrAFailure() throws IOException {
        TestHost.useGuide("six", 7);
        IServiceLiveVideo service = TestHost.start("six");
        // The trailing pair picks six3 to six5 of the seven channels, the three after the first
        // two, while the total still counts all seven.
        service.getCategoryChannelList("sixa", channels, 2, 3);
        TestHost.idle(1000);
        // each channel with its programmes from two days back to one ahead ("2|1"): 4 days of 24
        assertEquals(Arrays.asList("total 7", "channels " + row("six3") + " " + row("six4") + " " + row("six5")), heard);

        heard.clear();
        // Without paging values the whole category comes back. Only six1 lists sixb among its
        // categories, so the total is 1.
        service.getCategoryChannelList("sixb", channels);
        TestHost.idle(1000);
        assertEquals(Arrays.asList("total 1", "channels " + row("six1")), heard);

        heard.clear();
        // An unknown category brings only the failure callback, with no total line before it.
        service.getCategoryChannelList("sixnone", channels, 0, 5);
        TestHost.idle(1000);
        assertEquals(Arrays.asList("channels failed"), heard);
    }

    @Test
    public void settingsFromPropertiesAndTheConfigCenterReachThePlugIn() throws IOException {
        TestHost.useGuide("ten", 2);
        // Set up by hand instead of with TestHost.start, so the config center stays at hand and
        // can be changed after register().
        Framework.getInstance().init(RuntimeEnvironment.getApplication());
        IServiceLiveVideo service = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        ConfigCenter config = new ConfigCenter();
        config.put("cfg_epg_live_category_root_id", "tennone");
        config.put("cfg_top_playbill_days", "3|2");
        config.register(service);
        // The wrapper keeps the two halves of "3|2" as strings.
        assertArrayEquals(new String[] {"3", "2"}, GlobalConfigWrapper.getInstance().getPlayBillDays());
        // This is put after register(), yet the next getter already sees it. Later changes to the
        // center therefore reach the service.
        config.put("cfg_top_live_lable", "free");
        assertEquals("free", GlobalConfigWrapper.getInstance().getLivelable());
        // Root tennone is not in the guide, so this first call fails.
        service.getCategory(categories);
        TestHost.idle(1000);
        // The property overrides the configured root, giving tena and tenb.
        service.addProperty(IServiceLiveVideo.PROPERTY_KEY_LIVE_VIDEO_CATEGORY_ID, "tenroot");
        service.getCategory(categories);
        TestHost.idle(1000);
        // Changing the configured root afterwards is used instead of the property. Because tenb
        // has no children, the third line is just "categories".
        config.put("cfg_epg_live_category_root_id", "tenb");
        service.getCategory(categories);
        TestHost.idle(1000);
        assertEquals(Arrays.asList("categories failed", "categories tena=ten A tenb=ten B", "categories"), heard);

        // The share flag is false with no switch set and true once the switch is "1". The property
        // set last turns it off again.
        assertFalse(LiveVideoConfig.getInstance().getShareFlag());
        config.put("cfg_open_live_func_switch", "1");
        assertTrue(LiveVideoConfig.getInstance().getShareFlag());
        service.addProperty(IServiceLiveVideo.SHARE_OPEN_FLAG, Boolean.FALSE);
        assertFalse(LiveVideoConfig.getInstance().getShareFlag());
    }

    @Test
    public void userAndSubscriptionLogicAnswerThroughTheSignInAndBillingPlugIns() throws Exception {
        // No guide is written, since only the user and subscription logic are used.
        TestHost.start("eleven");
        ILogicUserMgr user = LiveVideoLogicCenter.getInstance().getUserMgrLogic();
        ILogicSubscribe subscribe = LiveVideoLogicCenter.getInstance().getSubscribeLogic();
        assertFalse(user.isLogin());
        assertFalse(subscribe.isVip());
        // The logic asks these services found by name, so flipping their private flags with set()
        // changes isLogin and isVip directly.
        Object signIn = Framework.getInstance().findService("usermgr.IServiceUserMgr");
        Object billing = Framework.getInstance().findService("subscribe.IServiceSubscribe");
        set(signIn, "loggedIn", true);
        set(billing, "paid", true);
        assertTrue(user.isLogin());
        assertTrue(subscribe.isVip());
        set(signIn, "loggedIn", false);
        set(billing, "paid", false);

        // Both jumps are checked through the log. Lines containing "page asked for" are collected
        // with their tags, which shows the parameters each jump passed: from=my for sign-in, and
        // from=play with the given name and type=live for subscribe.
        user.jumpToLoginPage();
        subscribe.jumpToSubscribePage(Robolectric.buildActivity(Activity.class).setup().get(), "News");
        List<String> asked = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("page asked for")) {
                asked.add(item.tag + ": " + item.msg);
            }
        }
        assertEquals(Arrays.asList("UserMgrService: sign-in page asked for: from=my, target=, extra=",
                "SubscribeService: subscribe page asked for: from=play, name=News, type=live"), asked);
    }

    /** A channel as the channel listener line shows it: current and next programme, programme count. */
    private static String row(String channel) {
        // The names follow useGuide's "<channel> Hhh" pattern for this hour and the next. Adding
        // one hour at 23 gives 00, which is the next day's first programme.
        Calendar time = Calendar.getInstance();
        String now = String.format(Locale.ROOT, "%s H%02d", channel, time.get(Calendar.HOUR_OF_DAY));
        time.add(Calendar.HOUR_OF_DAY, 1);
        return channel + ":" + now + "/" + String.format(Locale.ROOT, "%s H%02d", channel, time.get(Calendar.HOUR_OF_DAY)) + "/96";
    }

    /** Signs the user in or out, or makes them pay or not, in the stand-in of the other plug-in. */
    private static void set(Object standIn, String field, boolean value) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not inherited. setAccessible lets a private field be written.
        Field flag = standIn.getClass().getDeclaredField(field);
        flag.setAccessible(true);
        flag.setBoolean(standIn, value);
    }
}
