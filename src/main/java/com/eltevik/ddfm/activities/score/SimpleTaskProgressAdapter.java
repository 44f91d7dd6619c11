/*
 * Turns a task list and a progress value into the points and starting progress that a
 * TaskProgressView draws. Each point sits at its task's duration threshold divided by the last
 * task's threshold, rounded half-up to two places.
 */
package com.eltevik.ddfm.activities.score;

import com.eltevik.ddfm.task.TaskProgressAdapter;
import com.eltevik.ddfm.view.TaskProgressView;

import java.math.BigDecimal;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

class SimpleTaskProgressAdapter extends TaskProgressAdapter {

    private float progress;

    private List<TaskBean> taskBeanList;
    private List<TaskProgressView.Point> pointList=null;
    public SimpleTaskProgressAdapter(List<TaskBean> taskBeanList,float progress) {
        this.taskBeanList = taskBeanList;
        this.progress = progress;
        // With a null or empty list, pointList stays null, and getInitPoints returns that null.
        if(taskBeanList==null || taskBeanList.size()<=0) return;

        TaskBean lastTaskBean=taskBeanList.get(taskBeanList.size()-1);
        pointList=StreamSupport.stream(taskBeanList).map(taskBean -> {
            // For example, thresholds 10, 30 and 60 give 0.17, 0.50 and 1.00; the last point
            // always lands at 1.00.
            BigDecimal xValue=new BigDecimal(taskBean.getFDurationThreshold()*1.0f/lastTaskBean.getFDurationThreshold()).setScale(2, BigDecimal.ROUND_HALF_UP);
            return new TaskProgressView.Point(taskBean.getFTaskDesc(),xValue.floatValue());
        }).collect(Collectors.toList());
    }

    @Override
    public List<TaskProgressView.Point> getInitPoints() {
        return pointList;
    }

    @Override
    public float getInitProgress() {
        return progress;
    }
}
