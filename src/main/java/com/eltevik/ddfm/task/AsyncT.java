/*
 * Base AsyncTask: a subclass does the network work in doRequest on a background thread, and
 * onPostExecute handles the JSON result on the UI thread. A response whose "NetCode" is "0" marks
 * the task successful, notifies the optional callback, then passes parseResultJSON's output to
 * handleParsedResult. Any other response calls failed with either the "ErrorString" value or a
 * fixed network-check message. afterAll runs after both branches.
 */
package com.eltevik.ddfm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eltevik.ddfm.manager.OfflineSP;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AsyncT extends AsyncTask<Object, Void, JSONObject> {
    /**
     * Becomes true only on the NetCode "0" path and is never reset, so it stays false for null,
     * failed or malformed responses.
     */
    private boolean mIsResultOK = false;
    private Context mContext;

    /**
     * Optional; when null, the success path skips the notification but still parses and handles
     * the result.
     */
    public OfflineSP.OfflineCallback mCommonCallback;

    public AsyncT(Context context) {
        mContext = context;
    }

    public void setCallback(OfflineSP.OfflineCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    public boolean isResultOK() {
        return mIsResultOK;
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonobject) {
        if (jsonobject != null) {
            try {
                // getString throws JSONException when "NetCode" or "ErrorString" is missing, so
                // such a response falls through to the generic network message. The callback is
                // notified before parsing.
                if ("0".equals(jsonobject.getString("NetCode"))) {
                    mIsResultOK = true;
                    if (mCommonCallback!=null){
                        mCommonCallback.onGetCorrectResult(jsonobject);
                    }
                    handleParsedResult(parseResultJSON(jsonobject));
                } else {
                    failed(jsonobject.getString("ErrorString"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failed("请检查网络设置，稍后再试~");
            }
        } else {
            failed("请检查网络设置，稍后再试~");
        }
        // Runs after success, server failure, JSON errors and a null result alike, so cleanup
        // placed here always executes once onPostExecute runs.
        afterAll();
    }

    private void toast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty hook; subclasses override it to react to the failure text.
     */
    public void failed(String msg) {

    }

    /**
     * 发起暗中请求，这里才是真正做网络请求的地方，复写才执行异步请求,用来替代doInBackground的方法
     *
     * @param params
     * @return
     */
    public abstract JSONObject doRequest(Object... params);

    /**
     * 当确定请求数据结果正确之后，进行结果数据的处理
     *
     * @param parsedResult
     */
    public abstract void handleParsedResult(Object parsedResult);

    /**
     * 解析JSONObject结果集
     *
     * @param jsonobject
     * @return
     */
    public abstract Object parseResultJSON(JSONObject jsonobject);

    /**
     * 请求结果处理完成之后调用
     */
    public abstract void afterAll(); /**
     * 提供请求数据结果成功或者失败之后，在toast中显示的文字
     * @return
     */
    public abstract String getErrorMessage();
}
