// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a
// spinner and a line of text below the list while more items load, then the result for the
// finish duration.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /** How long the no-more-data line stays when the user reaches the end again. */
    private static final int NO_MORE_SHOWN = 1000;

    private final ProgressBar progress;
    private final TextView title;
    private int finishDuration = 500;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(14);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(10);
        addView(progress, lp);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.parseColor("#666666"));
        title.setText("上拉加载更多");
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public ClassicsFooter setFinishDuration(int milliseconds) {
        this.finishDuration = milliseconds;
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoadStarted(RefreshLayout layout) {
        progress.setVisibility(VISIBLE);
        title.setText("正在加载...");
    }

    @Override
    public int onLoadFinished(RefreshLayout layout, boolean success) {
        progress.setVisibility(GONE);
        title.setText(success ? "加载完成" : "加载失败");
        return finishDuration;
    }

    @Override
    public int onNoMoreData(RefreshLayout layout) {
        progress.setVisibility(GONE);
        title.setText("没有更多数据了");
        return Math.max(finishDuration, NO_MORE_SHOWN);
    }
}
