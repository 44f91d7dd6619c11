package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: a conversation's pin state changed, so the list is re-sorted.
 */
public class PinConversationEvent {
    public boolean updateConversation;

    public PinConversationEvent(boolean updateConversation) {
        this.updateConversation = updateConversation;
    }
}
