/*
 * Request task that reads a resource type, a resource id and a count type from its first three
 * params. doRequest returns null, so the base class reports the network-check failure and the
 * other hooks do nothing.
 */
package com.eltevik.ddfm.task;

import android.content.Context;

import org.json.JSONObject;

public class UpdateCountT extends AsyncT {
    public UpdateCountT(Context context) {
        super(context);
    }

    @Override
    public JSONObject doRequest(Object... params) {
        // Params must hold at least three Strings in this order; fewer or other types throw before
        // doRequest returns.
        String resourceType = (String) params[0];
        String resourceId = (String) params[1];
        String countType = (String) params[2];

        return null;
    }

    @Override
    public void afterAll() {

    }

    @Override
    public void handleParsedResult(Object parsedResult) {
    }

    @Override
    public Object parseResultJSON(JSONObject jsonobject) {
        return null;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
