/*
 * Event holder pairing a channel id with a list of titles. Both fields start null and are set only
 * through the setters. The setter stores the list reference it is given, so a later change to that
 * list shows through to every receiver.
 */
package com.belvaren.modle.event;

import java.util.List;

/**
 * The sub-channel titles of channel tid, in their saved order.
 */
public class ChannelSortedList {
    private String tid;
    private List<String> saveTitleList;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public List<String> getSaveTitleList() {
        return saveTitleList;
    }

    public void setSaveTitleList(List<String> saveTitleList) {
        this.saveTitleList = saveTitleList;
    }
}
