package com.eltevik.ddfm.activities.score;

/**
 * Event-bus payload: points just received from a task.
 */
public class ReceiveSoreEvent {
    public int receiveScore;

    public ReceiveSoreEvent(int receiveScore) {
        this.receiveScore = receiveScore;
    }
}
