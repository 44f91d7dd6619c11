package com.eltevik.ddfm.interfaces;

import org.json.JSONObject;

/**
 * Result of UpdateScoreTask: the server's answer and the score code that was updated.
 */
public interface UpdateScoreCallBack {
    void onCallBack(JSONObject jsonObject, String updateScoreCode);
}
