/*
 * Checks how GlobalConfigWrapper reads the playbill days and the share texts from a config center
 * registered with the service. The helper with() registers a fresh center holding a single key
 * each time and returns the wrapper singleton. Each assertion therefore sees only that one value.
 */
package com.huawei.odin.plugable.livevideo.config;

import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.videocloud.framework.center.ConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigWrapperTest {

    @Test
    public void playbillDaysAreDaysBackAndAheadElseFiveAndOne() {
        IServiceLiveVideo service = TestHost.start("pd");
        assertArrayEquals(new String[]{"7", "2"}, with(service, "cfg_top_playbill_days", "7|2").getPlayBillDays());
        String[] fallback = {"5", "1"};
        // A value with a missing or extra part, a non-string value and an absent key all fall back
        // to 5 and 1. The bad value doubles as the assertion message.
        for (Object bad : new Object[]{"7|", "7", "7|2|1", 7, null}) {
            assertArrayEquals(String.valueOf(bad), fallback, with(service, "cfg_top_playbill_days", bad).getPlayBillDays());
        }
    }

    @Test
    public void shareTextIsTheEntryOfTheLanguageElseEmpty() {
        IServiceLiveVideo service = TestHost.start("st");
        Map<String, String> texts = new HashMap<>();
        texts.put("en", "Watch ${ProgramName}");
        // An empty entry comes back as it is, just like an absent language or an empty map.
        texts.put("fr", "");
        // the key as the plug-in registers and reads it, trailing space included
        GlobalConfigWrapper config = with(service, "cfg_top_live_share_text_map ", texts);
        assertEquals("Watch ${ProgramName}", config.getLiveShareText("en"));
        assertEquals("", config.getLiveShareText("fr"));
        assertEquals("", config.getLiveShareText("de"));
        assertEquals("", with(service, "cfg_top_live_share_text_map ", new HashMap<String, String>()).getLiveShareText("en"));
    }

    /**
     * Hands the service a new config center holding only this value (none for null).
     */
    private static GlobalConfigWrapper with(IServiceLiveVideo service, String key, Object value) {
        // A new center on every call means keys set earlier, including those from TestHost.start,
        // are not in it.
        ConfigCenter config = new ConfigCenter();
        if (value != null) {
            config.put(key, value);
        }
        config.register(service);
        return GlobalConfigWrapper.getInstance();
    }
}
