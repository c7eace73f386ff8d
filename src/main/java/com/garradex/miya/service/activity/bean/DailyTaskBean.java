package com.garradex.miya.service.activity.bean;

/** A daily task: its id, its title and its status (below 2 while not yet done). */
public class DailyTaskBean {
    private int id;
    private String title;
    private int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
