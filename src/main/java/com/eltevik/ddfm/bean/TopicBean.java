package com.eltevik.ddfm.bean;

/**
 * A pinned topic (the topic list removes one by identity; no members are read).
 */
public class TopicBean {
}
