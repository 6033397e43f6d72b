/*
 * Checks one category's channel list on its own, built straight from a Category with no
 * surrounding screen. open() attaches the view and waits for its first page. reachBottom imitates
 * a fling to the end, which makes the list ask for the next page. assertRows checks both the count
 * and the order of the content ids. Pages hold five channels: a twelve-channel guide shows ten
 * rows after one reach of the bottom.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.TestHost;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoCategoryViewTest {

    @Test
    public void aPageThatComesAgainReplacesItsRowsAndPagesOfOtherCategoriesAreIgnored() throws Exception {
        String p = "tr";
        TestHost.useGuide(p, 12);
        TestHost.start(p);
        View view = open(p + "a");
        reachBottom(view);
        // Twelve channels in the guide, two pages of five loaded.
        assertRows(view, p, 10);

        // the second page again (from its fetcher), then a page of the other category
        LiveVideoLogicCenter.getInstance().getChannelLogic().getChannelsByTypeOne(p + "a", null, 5, 5);
        LiveVideoLogicCenter.getInstance().getChannelLogic().getChannelsByTypeOne(p + "b", null, 5, 0);
        TestHost.idle(3000);

        assertRows(view, p, 10);
    }

    @Test
    public void withAllLoadedAndFewerThanAPageTheFooterJustCloses() throws Exception {
        String p = "fw";
        // A guide of one channel: the first page is already short, so reaching the bottom loads
        // nothing.
        TestHost.useGuide(p, 1);
        TestHost.start(p);
        View view = open(p + "a");

        reachBottom(view);

        assertRows(view, p, 1);
        // The footer's content is gone, not just hidden, since nothing more can load.
        assertEquals(View.GONE, view.findViewById(R.id.pull_to_load_footer_content).getVisibility());
    }

    private static View open(String categoryId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Category category = new Category();
        category.setId(categoryId);
        LiveVideoCategoryView categoryView = new LiveVideoCategoryView(category, activity, null, null);
        activity.setContentView(categoryView.getView());
        categoryView.fetchData();
        TestHost.idle(3000);
        return categoryView.getView();
    }

    /**
     * Scrolls the list to its end and lets it settle, as a user's fling does.
     */
    private static void reachBottom(View view) {
        LoadListView list = (LoadListView) view.findViewById(R.id.list);
        // Selecting the last item moves the list to its end. Calling onScrollStateChanged by hand
        // then delivers the idle state that ends a real scroll.
        list.setSelection(list.getCount() - 1);
        TestHost.idle(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestHost.idle(3000);
    }

    /**
     * The list shows the first count channels of the guide, in order.
     */
    private static void assertRows(View view, String prefix, int count) {
        LoadListView list = (LoadListView) view.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The adapter holds one item beyond the channels, so count + 1 is expected.
        assertEquals(count + 1, adapter.getCount());
        for (int i = 0; i < count; i++) {
            assertEquals(prefix + (i + 1), ((ChannelData) adapter.getItem(i)).getLogicalChannel().getContentId());
        }
    }
}
