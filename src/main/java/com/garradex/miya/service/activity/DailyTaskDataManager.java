package com.garradex.miya.service.activity;

import com.garradex.miya.service.activity.bean.DailyTaskBean;

import java.util.List;

/**
 * The player's daily tasks as the server last gave them; null until a list has come (no request in
 * the tree lists them yet).
 */
public class DailyTaskDataManager {
    private List<DailyTaskBean> taskList;

    public List<DailyTaskBean> getTaskList() {
        return taskList;
    }
}
