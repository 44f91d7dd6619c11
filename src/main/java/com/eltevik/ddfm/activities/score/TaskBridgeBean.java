/*
 * Wraps a task-list response: the task beans, a score value and a shop URL.
 */
package com.eltevik.ddfm.activities.score;

import java.util.List;

public class TaskBridgeBean<T> {
    /**
     * Package-private, unlike shopUrl, so code in the same package can read them directly.
     */
    List<TaskBean> tasks;
    long fScore;
    private String shopUrl;

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public long getfScore() {
        return fScore;
    }

    public void setfScore(long fScore) {
        this.fScore = fScore;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    @Override
    public String toString() {
        // shopUrl is not printed.
        return "TaskBridgeBean{" +
                "tasks=" + tasks +
                ", fScore=" + fScore +
                '}';
    }
}
