package com.eltevik.ddfm.events;

/**
 * Event-bus payload: the plain text of the news page, sent by the page's JS bridge for reading aloud.
 */
public class GetNewsContentEvent {
    public String text;

    public GetNewsContentEvent(String text) {
        this.text = text;
    }
}
