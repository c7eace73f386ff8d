package com.vellara.app.user.ui.dailytask;

/** The daily task banner as its presenter and host see it. */
public interface IDailyTaskView {
    void refreshTasks();

    void removeTask(int id);

    void onTabSelected(String tag);
}
