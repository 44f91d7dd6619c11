package com.eltevik.ddfm.interfaces;

/**
 * Result of sending a comment: the server's data, or the error message.
 */
public interface ModelCallback {
    void onGetCorrectResult(Object data);

    void onFail(String errMsg);
}
