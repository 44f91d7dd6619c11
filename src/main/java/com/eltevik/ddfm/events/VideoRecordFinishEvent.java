package com.eltevik.ddfm.events;

/**
 * Event-bus signal: recording a short video finished.
 */
public class VideoRecordFinishEvent {
}
