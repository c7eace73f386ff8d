package com.garradex.miya.service.activity;

import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;

/**
 * The activity service: the in-room activities' config, asked for on each room entry, and the
 * player's daily tasks. No request in the tree asks for the activity config, so the query only logs.
 */
public class ActivityService extends BaseService implements IActivityService {
    private static final String TAG = "ActivityService";
    private final DailyTaskDataManager dailyTaskDataManager = new DailyTaskDataManager();

    @Override
    public void queryActivityInfoConfig() {
        Log2.info(TAG, "activity info config: no such request in the tree");
    }

    @Override
    public DailyTaskDataManager getDailyTaskDataManager() {
        return dailyTaskDataManager;
    }
}
