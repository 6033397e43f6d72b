package com.huawei.odin.plugable.livevideo;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests, as the example host does it, and writes the stand-in
 * server's data. Singletons live from test to test, so each test writes a guide under its own
 * prefix: root category "<p>root" with the children "<p>a" (channels <p>1 … <p>n) and "<p>b"
 * (channel <p>1); every channel has 24 hourly programmes "<p>k Hhh" (hour hh of every day),
 * catch-up (istvod 1) except hour 23.
 */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Builds the service through Framework and hands it a config center with the guide's root
     * category, playbill days "2|1" and catch-up on, then the given key, value pairs.
     */
    public static IServiceLiveVideo start(String prefix, String... settings) {
        Framework.getInstance().init(RuntimeEnvironment.getApplication());
        IServiceLiveVideo service =
                (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        ConfigCenter config = new ConfigCenter();
        config.put("cfg_epg_live_category_root_id", prefix + "root");
        config.put("cfg_top_playbill_days", "2|1");
        config.put("cfg_top_support_catchup_tv", "1");
        for (int i = 0; i + 1 < settings.length; i += 2) {
            config.put(settings[i], settings[i + 1]);
        }
        config.register(service);
        return service;
    }

    /**
     * Writes the guide described above with the given number of channels in "<p>a" and points the
     * stand-in server at it.
     */
    public static void useGuide(String prefix, int channels) throws IOException {
        StringBuilder json = new StringBuilder("{\"category\": {\"id\": \"" + prefix + "root\", \"children\": ["
                + "{\"id\": \"" + prefix + "a\", \"name\": \"" + prefix + " A\"}, "
                + "{\"id\": \"" + prefix + "b\", \"name\": \"" + prefix + " B\"}]}, \"channels\": [");
        for (int k = 1; k <= channels; k++) {
            String id = prefix + k;
            json.append(k > 1 ? ", " : "").append("{\"id\": \"").append(id).append("\", \"number\": \"").append(id)
                    .append("\", \"name\": \"Channel ").append(id).append("\", \"logo\": \"logo-").append(id)
                    .append("\", \"price\": \"").append(k % 2 == 0 ? "-1" : "0").append("\", \"order\": ").append(k)
                    .append(", \"categories\": [\"").append(prefix).append("a\"")
                    .append(k == 1 ? ", \"" + prefix + "b\"" : "").append("], \"physical\": {\"id\": \"m-")
                    .append(id).append("\"}, \"schedule\": [");
            for (int hour = 0; hour < 24; hour++) {
                json.append(hour > 0 ? ", " : "").append(String.format(
                        "{\"start\": \"%02d00\", \"end\": \"%02d00\", \"name\": \"%s H%02d\", \"istvod\": %d}",
                        hour, hour + 1, id, hour, hour == 23 ? 0 : 1));
            }
            json.append("]}");
        }
        json.append("]}");
        File file = File.createTempFile("guide-" + prefix, ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("videosdk.data", file.getPath());
    }

    /**
     * Hears the logic's messages as a view of the plug-in does, from construction until destroy().
     */
    public static final class LogicMessages extends BaseViewProxy {
        public final List<Message> heard = new ArrayList<Message>();

        public LogicMessages() {
            super(null);
        }

        @Override
        protected View onViewCreated() {
            return null;
        }

        @Override
        protected void handlerLogicMessage(Message msg) {
            heard.add(msg);
        }
    }

    /**
     * Lets the main looper run the given time on Robolectric's clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits out the last 30 s of the hour, so that the hourly programmes do not change under a test.
     */
    public static void awayFromTheHoursEnd() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        long left = 3600000L - now.get(Calendar.MINUTE) * 60000L - now.get(Calendar.SECOND) * 1000L;
        if (left < 30000) {
            Thread.sleep(left + 1000);
        }
    }

    /**
     * Points the stand-in server at a copy of its data without this channel.
     */
    public static void dropChannel(String id) throws Exception {
        editChannel(id, null);
    }

    /**
     * Points the stand-in server at a copy of its data where this channel's programmes are renamed
     * "<old name> new", as when the programme on air changes.
     */
    public static void renameProgrammes(String id) throws Exception {
        editChannel(id, " new");
    }

    /**
     * Points the stand-in server at a copy of its data where this channel has no programmes.
     */
    public static void clearProgrammes(String id) throws Exception {
        editChannel(id, "");
    }

    /**
     * Drops the channel (suffix null), clears its programmes (suffix "") or adds the suffix to their
     * names.
     */
    private static void editChannel(String id, String suffix) throws Exception {
        String path = System.getProperty("videosdk.data");
        JSONObject guide = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        JSONArray channels = guide.getJSONArray("channels");
        for (int i = channels.length() - 1; i >= 0; i--) {
            if (!id.equals(channels.getJSONObject(i).getString("id"))) {
                continue;
            }
            if (suffix == null) {
                channels.remove(i);
                continue;
            }
            if (suffix.isEmpty()) {
                channels.getJSONObject(i).put("schedule", new JSONArray());
                continue;
            }
            JSONArray schedule = channels.getJSONObject(i).getJSONArray("schedule");
            for (int k = 0; k < schedule.length(); k++) {
                schedule.getJSONObject(k).put("name", schedule.getJSONObject(k).getString("name") + suffix);
            }
        }
        File file = File.createTempFile("guide-", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), guide.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("videosdk.data", file.getPath());
    }

    /**
     * Scrolls the guide to the row of the programme of this name and returns it.
     */
    public static View guideRow(ListView guide, String name) {
        for (int i = 0; i < guide.getCount(); i++) {
            if (((PlayBill) guide.getItemAtPosition(i)).getName().equals(name)) {
                guide.setSelection(i);
                idle(100);
                return guide.getChildAt(i - guide.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no " + name + " in the guide");
    }

    public static void tap(ListView guide, String name) {
        View row = guideRow(guide, name);
        guide.performItemClick(row, guide.getPositionForView(row), 0);
    }

    /**
     * A finger drawn up the list, as to scroll it to the bottom.
     */
    public static void drag(ListView view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getChildAt(0).getBottom() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /**
     * The hour as the guide's names write it.
     */
    public static String two(int hour) {
        return String.format(Locale.ROOT, "%02d", hour % 24);
    }
}
