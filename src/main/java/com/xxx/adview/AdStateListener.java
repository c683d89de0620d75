package com.xxx.adview;

/**
 * What a banner tells its owner about its video creative: the same events as VideoAdListener.
 */
public interface AdStateListener extends VideoAdListener {
}
