/*
 * Data holder for an html5 creative's package and its download details, filled field by field.
 */
package com.xxx.ad;

import org.json.JSONObject;

/**
 * An html5 creative: a zip package, saved under its md5 and unzipped into the slot's folder.
 */
public final class Html5Config extends AdEditor {
    public String md5;
    public String packageUrl;
    public boolean blank;
    public JSONObject replace;
}
