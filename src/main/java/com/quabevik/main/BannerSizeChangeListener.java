package com.quabevik.main;

/**
 * Set on a banner to hear of its size changes; the SDK calls nothing on it.
 */
public interface BannerSizeChangeListener {
}
