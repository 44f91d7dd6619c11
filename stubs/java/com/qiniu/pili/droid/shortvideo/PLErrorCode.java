// Stand-in for Qiniu short video's PLErrorCode (vendor SDK not served): the error codes these stand-ins report.
package com.qiniu.pili.droid.shortvideo;

public final class PLErrorCode {
    /** Bad arguments, e.g. no source or destination path, or an empty time range. */
    public static final int ERROR_INVALID_ARG = -1;
    /** The source file can't be read or the output can't be written. */
    public static final int ERROR_IO_EXCEPTION = -2;
    /** Nothing was captured: there is no camera capture here, so recorded sections hold no frames. */
    public static final int ERROR_NO_VIDEO_TRACK = -3;

    private PLErrorCode() {
    }
}
