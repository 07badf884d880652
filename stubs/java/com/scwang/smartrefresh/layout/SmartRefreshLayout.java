// Stand-in for SmartRefreshLayout 1.x (not served by any registry): hosts one content view; pulling down past its top refreshes, pulling up past its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private int state = IDLE;
    private float downY;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) { addView((View) header); return this; }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) { addView((View) footer); return this; }

    /** Header goes first, footer last, any other child is the content and takes the room between them. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RefreshHeader || child instanceof RefreshFooter) {
            boolean top = child instanceof RefreshHeader;
            View old = top ? header : footer;
            if (old != null && old != child) removeView(old);
            if (top) header = child; else footer = child;
            child.setVisibility(GONE);
            index = top ? 0 : -1;
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            index = footer == null ? -1 : indexOfChild(footer);
        }
        super.addView(child, index, params);
    }

    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }

    /** Starts a refresh as a pull down would; false when refresh is off or another one runs. */
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh) return false;
        state = REFRESHING;
        header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading more as a pull up would; false while another refresh or load runs. */
    public boolean autoLoadMore() {
        if (state != IDLE) return false;
        state = LOADING;
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    /**
     * After the delay the header and footer are simply hidden, with no closing animation as in
     * SmartRefreshLayout.
     */
    @Override public RefreshLayout finishRefresh(int delayed) { postDelayed(() -> finish(REFRESHING), delayed); return this; }

    @Override public RefreshLayout finishLoadMore(int delayed) { postDelayed(() -> finish(LOADING), delayed); return this; }

    private void finish(int running) {
        if (state != running) return;
        state = IDLE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || state != IDLE) return false;
        float dy = e.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) content = getChildAt(i);
        }
        if (dy > slop) return enableRefresh && (content == null || !content.canScrollVertically(-1));
        return dy < -slop && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // Nothing moves while the finger is down, and only the distance at release counts:
            // past 60dp down refreshes and past 60dp up loads more. SmartRefreshLayout instead
            // drags the content and the header or footer with the finger.
            float dy = e.getY() - downY, trigger = 60 * getResources().getDisplayMetrics().density;
            if (dy > trigger) autoRefresh();
            else if (dy < -trigger) autoLoadMore();
        }
        return true;
    }
}
