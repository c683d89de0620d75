// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle): how
// a footer comes into view. Translate shows it at once; Scale grows it from nothing.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only two styles here; the library's 1.1.x enum also has FixedBehind, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
