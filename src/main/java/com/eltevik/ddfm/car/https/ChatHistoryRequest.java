/*
 * Holds the history query that StreamChatClient.getChatHistory fills with a session id, the bot
 * app key, and 5 for both Count and Type.
 */
package com.eltevik.ddfm.car.https;

public class ChatHistoryRequest {
    private int Type;
    private int Count;
    private String SessionId; // 会话ID
    private String BotAppKey; // 应用标识

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getBotAppKey() {
        return BotAppKey;
    }

    public void setBotAppKey(String botAppKey) {
        BotAppKey = botAppKey;
    }
}
