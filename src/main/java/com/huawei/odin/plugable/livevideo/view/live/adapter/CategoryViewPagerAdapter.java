/*
 * Feeds a ViewPager one page per Category, building each LiveVideoCategoryView in instantiateItem
 * the first time it is needed and caching it under its pager position. Each page view carries its
 * position as a tag, which getItemPosition reads back to decide whether the pager keeps or
 * rebuilds that page. getViewByPosition returns a cached view and also marks that position for
 * rebuilding on the next notifyDataSetChanged. setData empties the cache so every page is rebuilt.
 */
package com.huawei.odin.plugable.livevideo.view.live.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.view.live.LiveVideoCategoryView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager with one LiveVideoCategoryView per category position. Each view is kept in mCurrentViewMap
 * and reused whenever the pager creates that position again, until setData drops them all.
 */
public class CategoryViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "CategoryViewPagerAdapter";

    private List<Category> categoryList = new ArrayList<Category>();

    private Activity activity;

    private ChannelListViewAdapter.DisplayProgramListener mDisplayProgramListener;

    private LiveVideoCategoryView.PlayingProgramListener mPlayingProgramListener;

    private Map<Integer, LiveVideoCategoryView> mCurrentViewMap = new HashMap<Integer, LiveVideoCategoryView>();

    /**
     * Last position asked for through getViewByPosition, starting at 0; getItemPosition reports
     * the page carrying this tag as changed.
     */
    private int mCurrentPosition;

    public CategoryViewPagerAdapter(List<Category> categoryList, Activity activity,
            ChannelListViewAdapter.DisplayProgramListener displayProgramListener,
            LiveVideoCategoryView.PlayingProgramListener playingProgramListener) {
        this.activity = activity;
        // The adapter fills its own list from the argument rather than holding on to the caller's
        // list.
        this.categoryList.clear();
        this.categoryList.addAll(categoryList);
        mDisplayProgramListener = displayProgramListener;
        mPlayingProgramListener = playingProgramListener;
    }

    public void setData(List<Category> categories) {
        categoryList.clear();
        categoryList.addAll(categories);
        // Clearing the cache before notifying makes getItemPosition find no key for any existing
        // page, so each one is dropped and instantiateItem builds fresh views for the new
        // categories.
        mCurrentViewMap.clear();
        notifyDataSetChanged();
    }

    public LiveVideoCategoryView getViewByPosition(int position) {
        // Recording the position here is a side effect: a later notifyDataSetChanged will rebuild
        // this page. Returns null if the page was never instantiated or setData cleared it.
        mCurrentPosition = position;
        return mCurrentViewMap.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String categoryName = categoryList.get(position).getName();
        if (categoryName == null) {
            categoryName = activity.getString(R.string.m_unknown);
        }
        return categoryName;
    }

    @Override
    public int getCount() {
        return categoryList != null ? categoryList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.d(TAG, "categoryAdapter, instantiateItem(), position = " + position);
        LiveVideoCategoryView categoryView = mCurrentViewMap.get(position);
        if (categoryView == null) {
            categoryView = new LiveVideoCategoryView(categoryList.get(position), activity, mDisplayProgramListener, mPlayingProgramListener);
            mCurrentViewMap.put(position, categoryView);
            Logger.d(TAG, "#instantiateItem : " + position);
        }
        Logger.d(TAG, "#instantiateItem : " + position + categoryList.get(position).toString());
        View view = categoryView.getView();
        // getItemPosition casts this tag back to Integer and looks it up in the cache.
        view.setTag(position);
        // Data is fetched every time the page is attached, including when a cached view is reused.
        categoryView.fetchData();

        container.addView(view);
        view.invalidate();
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object o) {
        View view = (View) o;
        // The page at the current position, and any page whose view setData dropped, is reported as
        // changed so it gets rebuilt
        return mCurrentPosition == ((Integer) view.getTag()) || !mCurrentViewMap.containsKey(view.getTag())
                ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d(TAG, "destroy view at position : " + position);
        Logger.d(TAG, "before destroy, container count:" + container.getChildCount());
        // Only the view is detached; its LiveVideoCategoryView stays cached, so instantiateItem
        // reuses it for this position.
        container.removeView((View) object);
        Logger.d(TAG, "after destroy, container count:" + container.getChildCount());
    }

}
