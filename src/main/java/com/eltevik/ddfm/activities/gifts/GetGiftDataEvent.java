package com.eltevik.ddfm.activities.gifts;

/**
 * Event-bus payload: a gift message received in the live group chat, for the room to animate.
 */
public class GetGiftDataEvent {
    public SendGiftBean sendGiftBean;

    public GetGiftDataEvent(SendGiftBean sendGiftBean) {
        this.sendGiftBean = sendGiftBean;
    }
}
