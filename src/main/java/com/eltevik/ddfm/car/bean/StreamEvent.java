package com.eltevik.ddfm.car.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One server-sent event of the streamed AI chat; its payload is parsed further by StreamChatClient
 * into Payload or TokenStatPayload, as the event's name says.
 */
public class StreamEvent {
    private JSONObject payload;

    public JSONObject getPayload() {
        return payload;
    }
}
