// Stand-in for iFlytek SparkChain's Segment (vendor SDK not served): one recognised word of a transcription.
package com.iflytek.sparkchain.core.asr;

public class Segment {
    private final String text;

    Segment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
