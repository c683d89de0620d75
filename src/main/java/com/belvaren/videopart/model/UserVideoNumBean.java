/*
 * Holds the collection count as a string, exactly as set; parse it before doing any arithmetic.
 */
package com.belvaren.videopart.model;

/**
 * The current user's video statistics.
 */
public class UserVideoNumBean {
    private String collect_nums;

    public String getCollect_nums() {
        return collect_nums;
    }

    public void setCollect_nums(String collect_nums) {
        this.collect_nums = collect_nums;
    }
}
