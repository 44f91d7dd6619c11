package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: a topic was published, so topic lists reload.
 */
public class SendSoundEvent {
    public boolean sendSoundSuccess;

    public SendSoundEvent(boolean sendSoundSuccess) {
        this.sendSoundSuccess = sendSoundSuccess;
    }
}
