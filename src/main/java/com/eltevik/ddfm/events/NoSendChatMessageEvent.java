package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: the chat text left unsent when the input dialog closed, to put back
 * into the input next time.
 */
public class NoSendChatMessageEvent {
    public String chatString;

    public NoSendChatMessageEvent(String chatString) {
        this.chatString = chatString;
    }
}
