package com.eltevik.ddfm.task;

import com.eltevik.ddfm.view.TaskProgressView;

import java.util.List;

/**
 * Supplies a TaskProgressView with its task points (label and place from 0 to 1 along the bar)
 * and the progress to show.
 */
public abstract class TaskProgressAdapter {

    public abstract List<TaskProgressView.Point> getInitPoints();

    public abstract float getInitProgress();
}
