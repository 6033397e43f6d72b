/*
 * Drives the live video plug-in under Robolectric through its failure paths and checks which view
 * each one leaves on screen: no network, no categories, a server error after content was shown, a
 * search with no results, and one channel whose programmes fail. Each test gives TestHost its own
 * short prefix, which also appears in category and channel ids. Server failure comes from
 * serverDown, which changes the videosdk.data system property to a different file name. Setting
 * the property back to the returned value restores the data before a retry.
 */
package com.huawei.odin.plugable.livevideo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.odin.plugable.livevideo.view.live.LiveVideoCategoryView;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;


import static com.huawei.odin.plugable.livevideo.TestHost.dropChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Test
    public void categoriesFailingWithoutANetworkShowTheNoNetworkViewAndATapRetries() throws Exception {
        String p = "nn";
        TestHost.useGuide(p, 2);
        IServiceLiveVideo service = TestHost.start(p);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The network is reported as off before the server fails, so the failed category request
        // meets a device without a network.
        setNetwork(activity, false);
        String guide = serverDown();

        View root = openLive(service, activity);
        assertShown(root, R.id.no_network_view);

        // The network and the data are restored before the tap, so the retry that the tap starts
        // can succeed.
        setNetwork(activity, true);
        System.setProperty("videosdk.data", guide);
        root.findViewById(R.id.no_network_view).performClick();
        TestHost.idle(3000);
        assertShown(root, R.id.viewpager);
    }

    @Test
    public void withoutCategoriesToShowTheNoDataViewShows() throws Exception {
        String p = "nd";
        TestHost.useGuide(p, 2);
        // no root category configured
        IServiceLiveVideo service = TestHost.start(p, "cfg_epg_live_category_root_id", "");
        assertShown(openLive(service, Robolectric.buildActivity(Activity.class).setup().get()), R.id.no_data_view);

        // the server fails before any category came
        service = TestHost.start(p);
        serverDown();
        assertShown(openLive(service, Robolectric.buildActivity(Activity.class).setup().get()), R.id.no_data_view);
    }

    @Test
    public void categoriesFailingOnceShownShowTheServerErrorViewAndATapRetries() throws Exception {
        String p = "se";
        TestHost.useGuide(p, 2);
        IServiceLiveVideo service = TestHost.start(p);
        View root = openLive(service, Robolectric.buildActivity(Activity.class).setup().get());
        assertShown(root, R.id.viewpager);

        String guide = serverDown();
        // With content already shown, the categories are requested again while the server is
        // failing.
        service.getCategory(null);
        TestHost.idle(1000);
        assertShown(root, R.id.content_network_error_view);

        System.setProperty("videosdk.data", guide);
        root.findViewById(R.id.content_network_error_view).performClick();
        // Checked before idling, so the loading view shown right after the tap is seen before the
        // answer replaces it.
        assertShown(root, R.id.content_loading_view);
        TestHost.idle(3000);
        assertShown(root, R.id.viewpager);
    }

    @Test
    public void aSearchWithoutResultShowsTheNoResultView() throws Exception {
        String p = "sn";
        TestHost.useGuide(p, 1);
        IServiceLiveVideo service = TestHost.start(p);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ISearchViewProxy search = service.createSearchProgramView(activity);
        activity.setContentView(search.getView());
        search.fetchData();

        search.search("no such programme");
        TestHost.idle(1000);

        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, search.getView().findViewById(R.id.lv_search_program).getVisibility());
    }

    @Test
    public void aChannelWhoseProgrammesFailKeepsItsRowWithoutProgrammes() throws Exception {
        String p = "pf";
        TestHost.useGuide(p, 3);
        TestHost.start(p);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Category category = new Category();
        category.setId(p + "a");
        LiveVideoCategoryView categoryView = new LiveVideoCategoryView(category, activity, null, null);
        activity.setContentView(categoryView.getView());
        categoryView.fetchData();
        // the channel list is out; the server no longer knows channel 2 when its programmes are asked
        dropChannel(p + "2");
        TestHost.idle(3000);

        ListView list = (ListView) categoryView.getView().findViewById(R.id.list);
        // The count is 3 + 1 and not lower, so the failing channel's row is still in the list;
        // position 1 is that channel, as the name check below confirms.
        assertEquals(3 + 1, list.getAdapter().getCount());
        ChannelData failed = (ChannelData) list.getAdapter().getItem(1);
        assertTrue(failed.isRequestPlayBillFailed());
        assertTrue(failed.getPlayBillList().isEmpty());
        assertNull(failed.getCurrentPlayBill());
        assertFalse(((ChannelData) list.getAdapter().getItem(2)).isRequestPlayBillFailed());
        assertNotNull(((ChannelData) list.getAdapter().getItem(2)).getCurrentPlayBill());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Channel " + p + "2", ((TextView) row.findViewById(R.id.tv_channel_name)).getText().toString());
        // The failed row keeps its layout space for the current programme but shows nothing there,
        // and its more section takes no space.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_currentBill).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_channel_more).getVisibility());
    }

    /**
     * Builds the live screen in the activity, starts loading, and idles three seconds so the
     * answers have arrived before the caller checks anything.
     */
    private static View openLive(IServiceLiveVideo service, Activity activity) {
        IViewProxy liveView = service.createLiveVideoView(activity);
        activity.setContentView(liveView.getView());
        liveView.fetchData();
        TestHost.idle(3000);
        return liveView.getView();
    }

    /**
     * Of the live screen's content views, only this one is visible.
     */
    private static void assertShown(View root, int id) {
        // Exactly one of the five content views must be shown. isShown also checks every ancestor,
        // and a failure names the resource entry of the view that is wrong.
        for (int view : new int[]{R.id.viewpager, R.id.no_data_view, R.id.no_network_view,
                R.id.content_network_error_view, R.id.content_loading_view}) {
            assertEquals(root.getResources().getResourceEntryName(view), view == id, root.findViewById(view).isShown());
        }
    }

    private static void setNetwork(Context context, boolean on) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The last argument is the connected flag that NetWorkUtils.isNetworkAvailable reads; a
        // Wi-Fi network that is present but disconnected counts as no network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /**
     * Makes every request of the stand-in server fail; returns its data file.
     */
    private static String serverDown() {
        String guide = System.getProperty("videosdk.data");
        // The data file's name with .gone appended replaces the data file, so every request of the
        // server fails until the returned name is set back.
        System.setProperty("videosdk.data", guide + ".gone");
        return guide;
    }
}
