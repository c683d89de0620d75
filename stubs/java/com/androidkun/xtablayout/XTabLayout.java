// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout), which no registry serves. The
// calls the app makes (setTabMode, setTabTextColors, setSelectedTabIndicatorColor,
// setupWithViewPager) are those of the material TabLayout, which does the work.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
