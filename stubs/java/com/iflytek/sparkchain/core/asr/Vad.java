// Stand-in for iFlytek SparkChain's Vad (vendor SDK not served): a stretch of detected speech, in ms from the start.
package com.iflytek.sparkchain.core.asr;

public class Vad {
    private final int begin;
    private final int end;

    Vad(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
