/*
 * Plain public fields with no checks; width and height default to 0 and isFull to false when not
 * set.
 */
package com.quabevik.main;

/**
 * One ad slot to check with QuabevikManager.query: its id, whether it is full screen, and its size.
 */
public class AdItem {
    public String cid;
    public boolean isFull;
    public int width;
    public int height;
}
