package com.eltevik.ddfm.events;

/**
 * Event-bus payload: the chat history of the conversation was cleared.
 */
public class ClearChatContentEvent {
    public boolean isClearChatContent;

    public ClearChatContentEvent(boolean isClearChatContent) {
        this.isClearChatContent = isClearChatContent;
    }
}
