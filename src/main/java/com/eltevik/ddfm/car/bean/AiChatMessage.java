package com.eltevik.ddfm.car.bean;

/**
 * One row of the AI chat: type 0 is the user's question, type 1 the assistant's answer (which also
 * keeps the question it answers, for regenerating). streaming: still being typed out; reading: being
 * read aloud; error: the answer failed.
 */
public class AiChatMessage {
    private String content;
    private int type;
    private String question;
    private boolean streaming;
    private boolean reading;
    private boolean error;

    public AiChatMessage(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
