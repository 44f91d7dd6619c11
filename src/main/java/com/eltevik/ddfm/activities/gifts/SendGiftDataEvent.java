package com.eltevik.ddfm.activities.gifts;

/**
 * Event-bus payload: a gift the user just sent in the live room, for the group chat to send on as
 * a custom IM message.
 */
public class SendGiftDataEvent {
    public SendGiftBean sendGiftBean;

    public SendGiftDataEvent(SendGiftBean sendGiftBean) {
        this.sendGiftBean = sendGiftBean;
    }
}
