// Stand-in for iFlytek MSC's ErrorCode (vendor SDK not served): result codes of the speech stand-ins.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** An empty text to speak, or a bad parameter (value chosen by this stand-in). */
    public static final int ERROR_INVALID_PARAM = 20012;

    private ErrorCode() {
    }
}
