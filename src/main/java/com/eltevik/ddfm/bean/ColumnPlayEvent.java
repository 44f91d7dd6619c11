package com.eltevik.ddfm.bean;

/**
 * Event-bus payload about a column played from the radio page (the page keeps the last one; no
 * members are read yet).
 */
public class ColumnPlayEvent {
}
