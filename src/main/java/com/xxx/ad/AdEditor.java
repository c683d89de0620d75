package com.xxx.ad;

/**
 * The content a creative shows besides its picture: text, an html5 package or a video.
 */
public class AdEditor extends AdBase {
}
