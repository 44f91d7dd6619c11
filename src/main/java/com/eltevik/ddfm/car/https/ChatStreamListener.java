/*
 * Callbacks StreamChatClient fires for each parsed stream event kind, plus one for errors and one
 * at end of stream.
 */
package com.eltevik.ddfm.car.https;

import com.eltevik.ddfm.car.bean.Payload;
import com.eltevik.ddfm.car.bean.TokenStatPayload;

public interface ChatStreamListener {
    void onTokenStart(TokenStatPayload tokenStat);

    void onReply(Payload payload);

    void onError(Throwable t);

    void onComplete();

    void onUnknownEvent(String event, String data);
}
