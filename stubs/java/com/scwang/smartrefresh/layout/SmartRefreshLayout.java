// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry serves. It wraps the one child its layout file gives it in an androidx SwipeRefreshLayout:
// a pull-down released past the threshold or autoRefresh() calls the OnRefreshListener, and scrolling
// a list to its end (or pulling up at the end) calls the OnLoadMoreListener. The finish* calls end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private SwipeRefreshLayout swipe;
    private FrameLayout headerHolder;
    private FrameLayout footerHolder;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private int state = IDLE;
    /** Counts refresh and load rounds, so a late finish or hide cannot end a newer round. */
    private int round;
    private float downY;
    private boolean pulledUp;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // The list has moved away from its top and cannot go further down: it is at its end.
            if (enableAutoLoadMore && (dy > 0 || recyclerView.canScrollVertically(-1))
                    && !recyclerView.canScrollVertically(1)) {
                // Posted: the listener may change the adapter, which a list must not see mid-layout.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startLoadMore();
                    }
                });
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        removeAllViews();
        Context context = getContext();
        headerHolder = new FrameLayout(context);
        headerHolder.setVisibility(GONE);
        footerHolder = new FrameLayout(context);
        footerHolder.setVisibility(GONE);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (beginRefresh()) {
                    fireRefresh();
                }
            }
        });
        swipe.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                View target = scrollTarget();
                return target != null && target.canScrollVertically(-1);
            }
        });
        addView(headerHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (View child : children) {
            if (child instanceof RefreshHeader) {
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter) {
                setRefreshFooter((RefreshFooter) child);
            } else if (content == null) {
                content = child;
                swipe.addView(child, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        watchList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchList();
    }

    /** The view inside the content that scrolls: the content itself or its first list. */
    private View scrollTarget() {
        if (content == null) {
            return null;
        }
        List<View> queue = new ArrayList<>();
        queue.add(content);
        for (int i = 0; i < queue.size(); i++) {
            View v = queue.get(i);
            if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof androidx.core.widget.NestedScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int c = 0; c < group.getChildCount(); c++) {
                    queue.add(group.getChildAt(c));
                }
            }
        }
        return content;
    }

    private void watchList() {
        View target = scrollTarget();
        if (target instanceof RecyclerView && target != watchedList) {
            if (watchedList != null) {
                watchedList.removeOnScrollListener(endWatcher);
            }
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(endWatcher);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull-up of more than twice the touch slop while the content is at its end.
                if (!pulledUp && downY - ev.getY() > touchSlop * 2) {
                    View target = scrollTarget();
                    if (target != null && !target.canScrollVertically(1)) {
                        pulledUp = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                startLoadMore();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // A pull released past the threshold leaves the spinner refreshing; SwipeRefreshLayout would
        // call back only when its release animation ends, which needs drawing: refresh on release.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == IDLE && swipe != null
                && swipe.isRefreshing() && beginRefresh()) {
            fireRefresh();
        }
        return handled;
    }

    // ---- refresh ----

    private boolean beginRefresh() {
        if (state != IDLE || !enableRefresh || swipe == null) {
            if (swipe != null) {
                swipe.setRefreshing(state == REFRESHING);
            }
            return false;
        }
        state = REFRESHING;
        round++;
        // A refresh starts the list over, so loading more is possible again.
        noMoreData = false;
        swipe.setRefreshing(true);
        if (header != null) {
            header.onRefreshStarted(this);
            headerHolder.setVisibility(VISIBLE);
        }
        return true;
    }

    private void fireRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            endRefresh(0, false);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!beginRefresh()) {
            return false;
        }
        final int started = round;
        // The listener is called on the next turn of the main loop, so one set just after this
        // call is the one that runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && round == started) {
                    fireRefresh();
                }
            }
        });
        return true;
    }

    private RefreshLayout endRefresh(int delayed, final boolean success) {
        final int ending = round;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING || round != ending) {
                    return;
                }
                state = IDLE;
                swipe.setRefreshing(false);
                if (header != null) {
                    hideLater(headerHolder, header.onRefreshFinished(SmartRefreshLayout.this, success));
                }
            }
        };
        if (delayed > 0) {
            handler.postDelayed(end, delayed);
        } else {
            end.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return endRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return endRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return endRefresh(delayed, true);
    }

    // ---- load more ----

    private RefreshFooter footer() {
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return footer;
    }

    private void startLoadMore() {
        if (state != IDLE || !enableLoadMore || swipe == null) {
            return;
        }
        RefreshFooter f = footer();
        if (noMoreData) {
            round++;
            footerHolder.setVisibility(VISIBLE);
            hideLater(footerHolder, f.onNoMoreData(this));
            return;
        }
        state = LOADING;
        round++;
        footerHolder.setVisibility(VISIBLE);
        f.onLoadStarted(this);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            endLoadMore(0, false, false);
        }
    }

    private RefreshLayout endLoadMore(int delayed, final boolean success, final boolean noMore) {
        final int ending = round;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (noMore) {
                    noMoreData = true;
                }
                if (state != LOADING || round != ending) {
                    return;
                }
                state = IDLE;
                RefreshFooter f = footer();
                int keep = noMore ? f.onNoMoreData(SmartRefreshLayout.this)
                        : f.onLoadFinished(SmartRefreshLayout.this, success);
                hideLater(footerHolder, keep);
            }
        };
        if (delayed > 0) {
            handler.postDelayed(end, delayed);
        } else {
            end.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return endLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return endLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return endLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return endLoadMore(0, true, true);
    }

    /** Hides a header or footer after it has shown its result, unless a new round has begun. */
    private void hideLater(final View holder, int keep) {
        final int shown = round;
        Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (round == shown && state == IDLE) {
                    holder.setVisibility(GONE);
                }
            }
        };
        if (keep > 0) {
            handler.postDelayed(hide, keep);
        } else {
            hide.run();
        }
    }

    // ---- settings ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (headerHolder != null) {
            headerHolder.removeAllViews();
            headerHolder.addView(header.getView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        this.header = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footerHolder != null) {
            footerHolder.removeAllViews();
            footerHolder.addView(footer.getView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        this.footer = footer;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        if (swipe != null) {
            swipe.setEnabled(enabled);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    /** Bounce off the ends of the list: the list's own over-scroll effect, on or off. */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        View target = scrollTarget();
        if (target != null) {
            target.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
        }
        return this;
    }
}
