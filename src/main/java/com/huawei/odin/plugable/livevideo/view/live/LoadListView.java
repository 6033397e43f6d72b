/*
 * A ListView with a footer that calls ILoadListener when a scroll state change finds the list
 * shown down to its last row. isLoading blocks further calls until the owner calls loadComplete,
 * which hides the footer, or loadHasNoMoreData, which shows the no-more-data text in place of the
 * spinner.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.videocloud.framework.widget.refresh.core.PullProgressView;

/**
 * <pre>
 * LoadListView
 * </pre>
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Set when onLoading is called; only loadComplete or loadHasNoMoreData clear it, so without
     * one of them no further pages are asked for.
     */
    private boolean isLoading;

    private View mFooterView;

    private PullProgressView mFootViewProgress;

    private int totalItemCount;

    /**
     * One past the last visible index; equals totalItemCount when the last row, the footer
     * included, is on screen.
     */
    private int lastVisibleItem;

    private View mFootViewContent;

    private ILoadListener mLoadListener;

    private View mFooterViewNoMoreDate;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * <pre>
     *      initView
     *
     *  @param context Context
     *
     * </pre>
     */
    private void initView(Context context) {

        // Inflated without a parent and added once as a footer, so it counts in totalItemCount;
        // its content starts hidden.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);

        mFootViewContent = mFooterView.findViewById(R.id.pull_to_load_footer_content);
        mFootViewProgress = (PullProgressView) mFooterView.findViewById(R.id.pull_to_load_footer_progress_view);
        mFooterViewNoMoreDate = mFooterView.findViewById(R.id.pull_to_load_no_more_data_tv);

        mFootViewContent.setVisibility(View.GONE);
        addFooterView(mFooterView);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int mTotalItemCount) {

        lastVisibleItem = firstVisibleItem + visibleItemCount;
        totalItemCount = mTotalItemCount;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollStatus) {
        // Runs on any scroll state change, the stop included, once the end is visible: first 10, 6
        // visible and 16 total gives 16 == 16 and starts a load.
        if ((totalItemCount == lastVisibleItem) && !isLoading) {
            isLoading = true;
            mFootViewProgress.start();
            mFootViewContent.setVisibility(View.VISIBLE);
            mFootViewProgress.setVisibility(View.VISIBLE);
            mFooterViewNoMoreDate.setVisibility(GONE);
            if (mLoadListener != null) {
                mLoadListener.onLoading();
            }
        }
    }

    public void loadComplete() {
        isLoading = false;
        mFootViewContent.setVisibility(GONE);
        mFootViewProgress.stop();
    }

    /**
     * Leaves isLoading false, so a later scroll at the end shows the spinner again and calls
     * onLoading once more.
     */
    public void loadHasNoMoreData() {
        isLoading = false;
        mFootViewProgress.stop();
        mFootViewContent.setVisibility(View.VISIBLE);
        mFootViewProgress.setVisibility(GONE);//must hide this progress
        mFooterViewNoMoreDate.setVisibility(VISIBLE);
    }

    public void setLoadListener(ILoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * <pre>
     * ILoadListener
     * </pre>
     */
    public interface ILoadListener {
        void onLoading();
    }

}
