/*
 * A single method, whose implementers must treat a null plan as the failure case.
 */
package com.xxx.layout;

import com.xxx.ad.AdPlan;

/**
 * Told the plan a LayoutLoader read (null when none could be had).
 */
public interface AdMediaCallback {
    void requestXmlCallback(AdPlan plan);
}
