/*
 * Uploads one local file with the Qiniu UploadManager on whatever thread runs it. Then it reports
 * the outcome to the given Handler as a Message whose Bundle holds type, path, url and
 * IsVideoFrame. what 0 means success and -1 failure. The local file is deleted after either
 * outcome.
 */
package com.eltevik.ddfm.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eltevik.ddfm.utils.tool.CameraUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class UploadQiniuFile implements Runnable{

    private final String TAG = "UploadQiniuFile";

    private String mType;
    private String mPath;
    private String token;
    private String key;
    private String url;
    private Handler mHandler;
    private boolean mIsVideoFrame;

    /**
     * key, token and url stay null with this constructor and are passed as such to put and to the
     * success message.
     */
    public UploadQiniuFile(String type, String path, Handler handler, boolean isVideoFrame){
        mType = type;
        mPath = path;
        mHandler = handler;
        mIsVideoFrame = isVideoFrame;
    }

    public UploadQiniuFile(String type, String path, String key, String token,String url, Handler handler, boolean isVideoFrame){
        mType = type;
        mPath = path;
        mHandler = handler;
        mIsVideoFrame = isVideoFrame;
        this.token = token;
        this.key = key;
        this.url = url;
    }

    @Override
    public void run() {
        // Uses HTTPS, concurrent resumable upload with 3 tasks, and a fixed zone; a new manager is
        // built for each run.
        Configuration config = new Configuration.Builder()
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(3)
                .zone(FixedZone.zone1)
                .build();
        final UploadManager uploadManager = new UploadManager(config);
        // put returns at once and calls the lambda when the upload completes; the last argument
        // passes no upload options.
        uploadManager.put(mPath, key, token,
                (key, info, res) -> {
                    if (info.isOK()){
                        // The url reported is the one given to the constructor, not a value read
                        // from the response.
                        uploadSuccessed(url);
                    }else {
                        uploadFailed();
                    }
                       // Runs after either outcome, so the receiver gets a path whose file may
                       // already be deleted.
                       CameraUtil.deleteFile(mPath);
        }, null);
    }

    /**
     * Failure message: what -1 with url set to an empty string; the other keys match the success
     * message.
     */
    public void uploadFailed(){
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("type", mType);
        data.putString("path", mPath);
        data.putString("url", "");
        data.putBoolean("IsVideoFrame", mIsVideoFrame);
        message.setData(data);
        message.what = -1;
        mHandler.sendMessage(message);
    }

    /**
     * Success message: what 0 with the given url.
     */
    public void uploadSuccessed(String url){
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("type", mType);
        data.putString("path", mPath);
        data.putString("url", url);
        data.putBoolean("IsVideoFrame", mIsVideoFrame);
        message.setData(data);
        message.what = 0;
        mHandler.sendMessage(message);
    }

}
