// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader): a
// text header that says a refresh is running, then whether it worked, with the time of the last
// successful refresh when that line is enabled.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView title;
    private final TextView lastTime;
    private boolean enableLastTime = true;
    /**
     * Held only in memory, so every new header starts with no time shown; the library's
     * ClassicsHeader keeps the last time in SharedPreferences and shows it from the start.
     */
    private Date lastRefreshed;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.parseColor("#666666"));
        title.setText("下拉可以刷新");
        lastTime = new TextView(context);
        lastTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lastTime.setTextColor(Color.parseColor("#999999"));
        lastTime.setVisibility(GONE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lastTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setEnableLastTime(boolean enabled) {
        this.enableLastTime = enabled;
        showLastTime();
        return this;
    }

    private void showLastTime() {
        if (enableLastTime && lastRefreshed != null) {
            lastTime.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(lastRefreshed));
            lastTime.setVisibility(VISIBLE);
        } else {
            lastTime.setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStarted(RefreshLayout layout) {
        title.setText("正在刷新...");
        showLastTime();
    }

    @Override
    public int onRefreshFinished(RefreshLayout layout, boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
        if (success) {
            lastRefreshed = new Date();
        }
        showLastTime();
        // Always 500 ms here; the library uses the same default but lets setFinishDuration change
        // it.
        return 500;
    }
}
