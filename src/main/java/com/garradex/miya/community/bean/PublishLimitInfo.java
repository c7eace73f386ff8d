package com.garradex.miya.community.bean;

/**
 * How much a trend may carry: pictures (0 or less: the default) and groups (-1: no group is named).
 */
public class PublishLimitInfo {
    private int maxSelectMediaNum;
    private int maxSelectGroupNum;

    public int getMaxSelectMediaNum() {
        return maxSelectMediaNum;
    }

    public int getMaxSelectGroupNum() {
        return maxSelectGroupNum;
    }
}
