/*
 * Names the two task lists, daily and new-user, each with a display label, an endpoint path and a
 * numeric code (1 daily, 0 new-user). The adapter branches on these constants.
 */
package com.eltevik.ddfm.activities.score;

enum TaskType {
    DAILY_TASK("日常任务", "v1/get-daily-task-list", 1),
    NEW_Task("新手任务", "v1/get-newuser-task-list", 0);

    private String taskName;
    private String address;
    private int taskCode;

    TaskType(String taskName, String address, int taskCode) {
        this.taskName = taskName;
        this.address = address;
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getAddress() {
        return address;
    }

    public int getTaskCode() {
        return taskCode;
    }
}
