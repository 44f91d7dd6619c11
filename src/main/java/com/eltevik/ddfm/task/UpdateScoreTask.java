/*
 * Score update task built on the async request base. doRequest stores the user id, score code and
 * prompt message taken from its params. On a NetCode "0" response, parseResultJSON saves
 * "RandomCode" and copies the "Score" object into a code-to-value map, then starts
 * ModifyScoreTask. That inner task looks up the value for the stored code and toasts it in one of
 * three wordings, then passes the response and code to the optional callback.
 */
package com.eltevik.ddfm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.interfaces.UpdateScoreCallBack;
import com.eltevik.ddfm.utils.LoginUserUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UpdateScoreTask extends AsyncT {

    public String updateGradeKey = "";
    /**
     * Filled on every parse and never cleared, so repeated responses overwrite entries for the
     * same code.
     */
    public Map<String, String> keyScores = new HashMap<>();//积分代码 -> 分值

    private String mUpdateScoreCode = "";
    private String mUpdateScore = "";
    private String mUserId = "";
    private String addGradeMsg = "";
    private UpdateScoreCallBack mUpdateScoreCallBack = null;
    private String TAG = "UpdateScoreTask";
    /**
     * Kept separately because the base class's context field is private; ModifyScoreTask uses it
     * for the app version lookup.
     */
    private Context mContext;

    public UpdateScoreTask(Context context) {
        super(context);
        mContext = context;
    }

    public void setUpdateScoreCallBack(UpdateScoreCallBack callBack) {
        mUpdateScoreCallBack = callBack;
    }


    @Override
    public JSONObject doRequest(Object... params) {
        // Expected params: user id, score code, then prompt message, all Strings.
        mUserId = (String) params[0];
        mUpdateScoreCode = (String) params[1];
        addGradeMsg = (String) params[2];
        return null;
    }

    @Override
    public Object parseResultJSON(JSONObject data) {
        updateGradeKey = data.optString("RandomCode");
        JSONObject scores = data.optJSONObject("Score");
        // Requires a "Score" object in the response, because optJSONObject returns null when it is
        // absent and keys() would then throw.
        Iterator<String> keys = scores.keys();
        while (keys.hasNext()) {
            String code = keys.next();
            String score = scores.optString(code);
            keyScores.put(code, score);
        }

        // Started only after keyScores is filled, so the lookup in doInBackground can find the
        // stored code.
        new ModifyScoreTask().execute();
        return null;
    }

    @Override
    public void afterAll() {

    }

    @Override
    public void handleParsedResult(Object parsedResult) {

    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    /**
     * 修改积分的类
     */
    private class ModifyScoreTask extends AsyncTask<Object, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Object... params) {
            // Reads maps written on the UI thread. An unknown code gives null, which the toast
            // then shows as the text "null".
            mUpdateScore = keyScores.get(mUpdateScoreCode);
            LoginUserUtil.getAppVersion(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (jsonObject != null) {
                String netCode = jsonObject.optString("NetCode");
                if (netCode.equals("0")) {
                    // Code "801" is shown as a deduction, for example score "5" gives "-5分~". The
                    // share wording is used only when the message contains "分享".
                    if (mUpdateScoreCode.equals("801")) {
                        Toast.makeText(JNTVApplication.getAppContext(), "-" + mUpdateScore + "分~", Toast.LENGTH_LONG).show();
                    } else if (!TextUtils.isEmpty(addGradeMsg) && addGradeMsg.contains("分享")) {   //参数中有提示信息，根据提示信息调整文字
                        Toast.makeText(JNTVApplication.getAppContext(), "分享获得" + mUpdateScore + "积分~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(JNTVApplication.getAppContext(), "+" + mUpdateScore + "分~", Toast.LENGTH_LONG).show();
                    }
                }
                // The callback fires for any non-null response, even when NetCode is not "0", and
                // receives the score code alongside it.
                if (mUpdateScoreCallBack != null && jsonObject != null) {
                    mUpdateScoreCallBack.onCallBack(jsonObject, mUpdateScoreCode);
                }
            }
        }
    }
}
