package com.eltevik.ddfm.events;

/**
 * Event-bus signal: trimming a short video finished.
 */
public class VideoTrimFinishEvent {
}
