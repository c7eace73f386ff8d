package com.garradex.miya.service.activity;

/**
 * The in-room activities.
 */
public interface IActivityService {
    void queryActivityInfoConfig();

    /** The player's daily tasks. */
    DailyTaskDataManager getDailyTaskDataManager();
}
