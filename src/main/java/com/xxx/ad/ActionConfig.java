/*
 * Plain data holder for a creative's tap behaviour, filled field by field.
 */
package com.xxx.ad;

/**
 * What a tap on a creative does besides opening its link: close the ad (dismiss) or follow a redirect.
 */
public final class ActionConfig {
    public int dismiss;
    public int redirect;
    public String src;
}
