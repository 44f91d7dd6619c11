/*
 * Wraps the app's server requests, file uploads and a file download behind a lazily created
 * singleton and a few static helpers. Most methods get a PansoftRetrofitInterface from
 * RetrofitManager or ServiceGenerator, subscribe on the io scheduler, deliver results on the
 * Android main thread and often apply a caller-supplied transformer. Uploads take a random UUID
 * file name, request a token carrying that name, push the file with the Qiniu UploadManager and
 * report the URL that came with the token. The SMS and guest-login calls build a key=value string
 * joined by '#' and pass it to ServiceGenerator.setDingDongSignXY before creating the service. The
 * static taskOver flag is shared by all sendPhoneCode calls so that only one SMS request is in
 * flight at a time.
 */
package com.eltevik.ddfm.nets;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.QiNiuTokenEntity;
import com.eltevik.ddfm.bean.QiNiuUploadDataResult;
import com.eltevik.ddfm.bean.ShareBean;
import com.eltevik.ddfm.enums.TopicEnum;
import com.eltevik.ddfm.listener.AbsOnCallBackListener;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.strategy.ThirdLoginStrategy;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RequestDataManager {
    private static final String TAG = "RequestDataManager";
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    volatile static RequestDataManager mInstance;
    /**
     * Sent as the second argument of both token requests, synGetQiNiuToken and getQiNiuToken.
     */
    private String type="dingdongfm3";


    private RequestDataManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static RequestDataManager getInstance() {

        if (mInstance == null) {
            synchronized (RequestDataManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The JSON is turned into text here, so later puts on the same object do not change a body
     * that has already been built.
     */
    private RequestBody getParams(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Only non-empty arguments become keys, so null and "" are both left out of the body. For
     * example, fName "Ann" with every other argument null gives {"fName":"Ann"}. If a put fails,
     * the stack trace is printed and the partly filled object is still returned.
     */
    private JSONObject getUserJsonObject(String fName, String fSex, String fBirthday, String fPlace, String fBackgroundPic, String imgIcon, String fHostDetail, String fBrief) {
        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(fName)) {
                jsonObject.put("fName", fName);
            }
            if (!TextUtils.isEmpty(fSex)) {
                jsonObject.put("fSex", fSex);
            }
            if (!TextUtils.isEmpty(fBirthday)) {
                jsonObject.put("fBirthday", fBirthday);
            }

            if (!TextUtils.isEmpty(fPlace)) {
                jsonObject.put("fPlace", fPlace);
            }
            if (!TextUtils.isEmpty(fBackgroundPic)) {
                jsonObject.put("fBackgroundPic", fBackgroundPic);
            }
            if (!TextUtils.isEmpty(imgIcon)) {
                jsonObject.put("imgIcon", imgIcon);
            }
            if (!TextUtils.isEmpty(fHostDetail)) {
                jsonObject.put("fHostDetail", fHostDetail);
            }
            if (!TextUtils.isEmpty(fBrief)) {
                jsonObject.put("fBrief", fBrief);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends the profile fields for the locally stored login user, whose user id goes beside the
     * JSON body. The returned Observable is cold: nothing is sent until someone subscribes. The
     * request runs on io, is observed on the main thread, and the transformer is applied last.
     */
    public Observable<CommonResonseBean> updateUserInfo(Context context, ObservableTransformer<? super CommonResonseBean, ? extends CommonResonseBean> transformer, String fName, String fSex, String fBirthday, String fPlace, String fBackgroundPic, String imgIcon, String fHostDetail, String fBrief) {
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(context);
        JSONObject userJsonObject = getUserJsonObject(fName, fSex, fBirthday, fPlace, fBackgroundPic, imgIcon, fHostDetail, fBrief);
        if (userJsonObject != null) {
            StringBuffer stringBuffer = new StringBuffer();
            Iterator<String> iterator = userJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String s = null;
                try {
                    s = key + "=" + userJsonObject.get(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stringBuffer = stringBuffer.append(s + "#");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            RequestBody params = getParams(userJsonObject);
            return RetrofitManager.getInstance()
                    .create(PansoftRetrofitInterface.class)
                    .updateUserInfo(params, loginUser.getUser_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(transformer);
        }
        return null;
    }

    /**
     * Uploads every path one after another, blocking on a single io thread, and keeps the results
     * in the same order as the input. The list is emitted only if every entry counts as done. Any
     * failed token request or upload turns the whole call into onError, and the per-file results
     * are dropped.
     */
    public Observable<List<QiNiuUploadDataResult>> uploadMultiFileToQiNiu(List<String> localPathList) {
        // subscribeActual runs again for each subscriber, so subscribing twice repeats every token
        // request and upload.
        return RxJavaPlugins.onAssembly(new Observable<List<QiNiuUploadDataResult>>() {
            @Override
            protected void subscribeActual(Observer<? super List<QiNiuUploadDataResult>> observer) {
                List<QiNiuUploadDataResult> uploadDataResultList = new ArrayList<>();
                // A null or empty input list emits an empty list at once, with no network call.
                if (localPathList == null || localPathList.size() == 0) {
                    observer.onNext(new ArrayList<>());
                } else {
                    int fileCount = localPathList.size();
                    // Counts the entries that count as success, which are empty paths and finished
                    // uploads. For example, with three paths of which one is empty and two upload,
                    // count reaches 3 and the list is emitted. If one of the two uploads fails,
                    // count is 2 and the subscriber gets an error.
                    int count = 0;
                    for (int index = 0; index < fileCount; index++) {
                        QiNiuUploadDataResult uploadDataResult = new QiNiuUploadDataResult();
                        String localPath = localPathList.get(index);
                        // An empty path still adds a result, with url "", so the result indexes
                        // keep matching the input indexes.
                        if (TextUtils.isEmpty(localPath)) {
                            uploadDataResult.setUrl("");
                            count++;
                            uploadDataResultList.add(uploadDataResult);
                            continue;
                        }
                        File file = new File(localPath);
                        String fileName = file.getName();
                        // Takes the text after the last dot: "a.jpg" gives "jpg". A name with no
                        // dot makes lastIndexOf return -1, so "photo" yields "photo" as the whole
                        // extension.
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                        // A random UUID makes each upload's key unique, even when the same file is
                        // uploaded twice.
                        String finalKey = UUID.randomUUID().toString() + "." + extension;
                        String user_id = LoginUserUtil.getLoginUser(Utils.getApp()).getUser_id();
                        uploadDataResult.setOriginFilePath(localPath);
                        Call<ResponseBody> synGetQiNiuToken = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).synGetQiNiuToken(finalKey, type, user_id);
                        try {
                            // execute blocks this thread. That is acceptable only because the
                            // whole Observable is subscribed on Schedulers.io().
                            Response<ResponseBody> response = synGetQiNiuToken.execute();
                            ResponseBody body = response.body();
                            // A missing body is thrown as an IOException so the catch below
                            // records its message as the entry's error.
                            if (body == null) {
                                throw new IOException("请求token失败");
                            }
                            String json = body.string();
                            Gson gson = new Gson();
                            CommonResonseBean<QiNiuTokenEntity> commonResonseBean = gson.fromJson(json, new TypeToken<CommonResonseBean<QiNiuTokenEntity>>() {
                            }.getType());
                            // This endpoint's success is judged by the result field being
                            // "SUCCESS", while uploadSingleFileToQiNiu checks resultcode "0".
                            if (!"SUCCESS".equals(commonResonseBean.getResult())) {
                                uploadDataResult.setErrorMessage("请求token失败");
                            } else {
                                QiNiuTokenEntity qiNiuTokenEntity = commonResonseBean.getData();
                                // The URL stored on success comes from the token response, not
                                // from the upload response.
                                boolean uploaded = synUploadFile(localPath, finalKey, qiNiuTokenEntity.getToken());
                                if (uploaded) {
                                    uploadDataResult.setUrl(qiNiuTokenEntity.getUrl());
                                    count++;
                                } else {
                                    uploadDataResult.setErrorMessage("上传失败");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            uploadDataResult.setErrorMessage(e.getMessage());
                        }
                        uploadDataResultList.add(uploadDataResult);
                    }
                    // All or nothing: a single uncounted entry makes the whole batch fail.
                    if (count == fileCount) {
                        observer.onNext(uploadDataResultList);
                    } else {
                        observer.onError(new RuntimeException("上传失败"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * An empty path emits "" at once. Otherwise the token Observable is flat-mapped into an upload
     * whose callback emits the file URL. The token request and upload start on io, and emissions
     * are delivered on the main thread.
     */
    public Observable<String> uploadSingleFileToQiNiu(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return Observable.just("");
        }
        File file = new File(localPath);
        String fileName = file.getName();
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        String finalKey = UUID.randomUUID().toString() + "." + extension;
        // The user id comes from the stored login user and is sent with the key and type.
        String user_id = LoginUserUtil.getLoginUser(Utils.getApp()).getUser_id();
        return RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getQiNiuToken(finalKey, type, user_id)
                .flatMap((CommonResonseBean<QiNiuTokenEntity> data) -> RxJavaPlugins.onAssembly(new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        // This endpoint's success is resultcode "0". Any other code ends the
                        // stream with an error and nothing is uploaded.
                        if (!"0".equals(data.getResultcode())) {
                            observer.onError(new Exception("请求token失败"));
                        } else {
                            QiNiuTokenEntity tokenEntity = data.getData();
                            // The observer is handed to uploadFile, which signals it from the
                            // upload SDK's completion handler.
                            uploadFile(localPath, finalKey, tokenEntity.getToken(), tokenEntity.getUrl(), observer);
                        }
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Starts an asynchronous Qiniu upload over HTTPS with concurrent resumable upload in 3 tasks
     * and a fixed zone. On success it emits relKey, the URL from the token response; on failure it
     * signals an error. A new UploadManager is built for every call.
     */
    private void uploadFile(String localPath, String key, String token, String relKey, Observer<? super String> observer) {
        Configuration config = new Configuration.Builder()
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(3)
                .zone(FixedZone.zone1)
                .build();

        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(localPath, key, token,
                (String key1, ResponseInfo info, JSONObject res) -> {
                    if (info.isOK()) {
                        observer.onNext(relKey);
                    } else {
                        observer.onError(new Exception("图片上传失败"));
                    }
                }, null);
    }


    /**
     * Uses the same upload settings as uploadFile, but syncPut blocks until the upload ends. Only
     * the OK flag is returned, so the reason for a failure is lost. The only caller is the
     * io-thread loop in uploadMultiFileToQiNiu.
     */
    private boolean synUploadFile(String localPath, String key, String token) {
        Configuration config = new Configuration.Builder()
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(3)
                .zone(FixedZone.zone1)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        ResponseInfo responseInfo = uploadManager.syncPut(localPath, key, token, null);
        return responseInfo.isOK();
    }

    /**
     * 收藏
     */
    public static Observable<CommonResonseBean> collection(boolean isCollect, String topic_id, String fType) {

        // Being static, this can be called without getInstance. The user id is read from the
        // stored login user at call time.
        String user_id = LoginUserUtil.getLoginUser(Utils.getApp()).getUser_id();
        String fActionType = "";
        // isCollect picks the request path: true sends the collect action, false the uncollect
        // action.
        if (isCollect) {
            fActionType = "public/v1/collect";// 收藏
        } else {
            fActionType = "public/v1/uncollect";// 取消收藏
        }
        // The final argument is always "1" here.
        return RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .collection(fActionType, topic_id, fType, user_id, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared by every sendPhoneCode call. It is false from the moment a request is sent until that
     * request's success or error callback runs.
     */
    private static boolean taskOver = true;

    /**
     * While an earlier SMS request is still pending, this only shows a toast and returns, without
     * calling the listener.
     */
    public static void sendPhoneCode(String mobile, String type, onOptListener listener) {
        if (!taskOver) {
            ToastUtils.show(JNTVApplication.getAppContext(), "操作过于频繁，请稍后再试");
            return;
        }
        taskOver = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        // The sign text uses the same two values placed in params, in key=value form joined by
        // '#'. For example, mobile M and type T give "mobile=M#type=T".
        String signParams ="mobile="+mobile+"#"+"type="+type;
        ServiceGenerator.setDingDongSignXY(signParams);
        ServiceGenerator.createService(PansoftRetrofitInterface.class, "dingdongfm", "YOUR_CLIENT_SECRET")
                .sendSmsCode(params)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object response) {
                        // The flag is reset first, so it clears even when the response below is
                        // unusable and the method returns early.
                        taskOver = true;
                        LogUtils.e("sendSmsCode", response.toString());
                        // The listener is called only when the response is a JSONObject that
                        // contains mobileInfo. Otherwise success ends silently.
                        if (response == null || !(response instanceof JSONObject)) {
                            return;
                        }
                        JSONObject json = (JSONObject) response;
                        String effectiveTime = json.optString("effectiveTime");
                        JSONObject mobileInfo = json.optJSONObject("mobileInfo");
                        if (mobileInfo == null) {
                            return;
                        }
                        boolean isValid = mobileInfo.optBoolean("isValid");
                        // optBoolean yields false when "isUser" is missing, so a missing field
                        // reads as an unregistered phone.
                        boolean isPhoneExitsed = mobileInfo.optBoolean("isUser");
                        if (listener != null) {
                            listener.onOpt(effectiveTime, isPhoneExitsed);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A failure clears the flag so the user can retry, and shows the message
                        // as a toast. The listener is not told.
                        taskOver = true;
                        ToastUtils.show(JNTVApplication.getAppContext(), message);
                    }
                });
    }

    public interface onOptListener {
        void onOpt(String effectiveTime, boolean isPhoneExitsed);
    }


    /**
     * 点赞话题
     */
    public Observable<CommonResonseBean> updatePraise(boolean isPraise, String topic_id, ObservableTransformer<? super CommonResonseBean, ? extends CommonResonseBean> transformer) {
        // isPraise picks praise or unpraise. The two "1" arguments are fixed, and the user id is
        // read from the stored login at call time.
        String user_id = LoginUserUtil.getLoginUser().getUser_id();

        String fActionType = "";
        if (isPraise) {
            fActionType = "v1/praise";// 点赞
        } else {
            fActionType = "v1/unpraise";// 取消点赞
        }
        return RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .updatePraise(fActionType, topic_id, "1", user_id, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }

    public Observable<CommonResonseBean> deleteTopic(
            String topicId,
            ObservableTransformer<? super CommonResonseBean, ? extends CommonResonseBean> transformer) {
        // subscribeOn affects the upstream wherever it sits in the chain. So although it comes
        // after observeOn here, the request still runs on io and results still arrive on the main
        // thread before the transformer.
        return RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .deleteTopic(LoginUserUtil.getLoginUser().getUser_id(), topicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(transformer);

    }


    /**
     * Builds the guest-login parameters from GuesterLoginStrategy and forms the sign string as
     * key=value pairs joined by '#', followed by "#os=1#thirdpartyid=<id>". For example, params
     * {a:1,b:2} with party id X give "a=1#b=2#os=1#thirdpartyid=X". Empty params return before any
     * request, and no callback runs.
     */
    public static void guesterRegister(AbsOnCallBackListener onCallBackListener) {
        ThirdLoginStrategy thirdLoginStrategy = new GuesterLoginStrategy();
        StringBuffer stringBuffer = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            jsonObject = thirdLoginStrategy.buildParams();
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String s = key + "=" + jsonObject.get(key);
                stringBuffer = stringBuffer.append(s + "#");
            }
            if (stringBuffer.length() <= 0) {
                return;
            }
            // Removes the trailing '#' left by the loop, so the "#os=1" appended below adds
            // exactly one separator.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            Log.d(TAG, "onComplete: " + stringBuffer);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        String partyId = thirdLoginStrategy.getThirdPartyId();
        stringBuffer.append("#os=1").append("#thirdpartyid=").append(partyId);
        ServiceGenerator.setDingDongSignXY(stringBuffer.toString());
        ServiceGenerator.createService(PansoftRetrofitInterface.class)
                .thirdPartyLogin(params, "1", thirdLoginStrategy.getThirdPartyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LoginUserEntity>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<LoginUserEntity> commonResonseBean) {
                        // Only resultcode "0" counts as a successful login. Any other code passes
                        // the server message to onError.
                        if ("0".equals(commonResonseBean.getResultcode())) {
                            LoginUserEntity loginUser = commonResonseBean.getData();
                            String refresh_token = loginUser.getRefresh_token();
                            Log.d(TAG, "onSuccess: 刷新Token：" + refresh_token);
                            String user_id = loginUser.getUser_id();
                            // Hyphens are stripped from the user id before saving, so "ab-cd-ef"
                            // is stored as "abcdef". The user type is also forced to "0".
                            loginUser.setUser_id(user_id.replaceAll("-", ""));
                            loginUser.setUser_type("0");
                            // The previous local login is cleared before the new guest user is
                            // saved, so no old fields remain.
                            LoginUserUtil.clearLocal();
                            LoginUserUtil.saveToLocal(JNTVApplication.getAppContext(), loginUser);
                            if (onCallBackListener != null) {
                                onCallBackListener.onCallBack();
                            }
                        } else {
                            onCallBackListener.onError(commonResonseBean.getMessage());
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Forwards the failure message only when a listener was given.
                        if (onCallBackListener != null && onCallBackListener instanceof AbsOnCallBackListener) {
                            onCallBackListener.onError(e.getMessage());
                        }
                        return true;
                    }
                });
    }

    /**
     * A blocking form of guesterRegister that builds the same sign string but does not save
     * anything locally. Unlike guesterRegister, empty params do not stop the request. Retrofit's
     * body() is null for a non-2xx response, so callers must handle a null return. Because it
     * executes synchronously, it must run off the main thread.
     */
    public static CommonResonseBean<LoginUserEntity> guesterRegisterAsyn() throws IOException {
        ThirdLoginStrategy thirdLoginStrategy = new GuesterLoginStrategy();
        StringBuffer stringBuffer = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            jsonObject = thirdLoginStrategy.buildParams();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String s = key + "=" + jsonObject.get(key);
                stringBuffer = stringBuffer.append(s + "#");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            Log.d(TAG, "onComplete: " + stringBuffer);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String partyId = thirdLoginStrategy.getThirdPartyId();
        stringBuffer.append("#os=1").append("#thirdpartyid=").append(partyId);
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ServiceGenerator.setDingDongSignXY(stringBuffer.toString());
        Call<CommonResonseBean<LoginUserEntity>> userEntityCall = ServiceGenerator.createService(PansoftRetrofitInterface.class)
                .guestRegisterAsyn(params, "1", thirdLoginStrategy.getThirdPartyId());
        return userEntityCall.execute().body();
    }

    public interface onCallBackListener {
        void onCallBack();
    }

    /**
     * 操作话题
     */
    public Observable<CommonResonseBean> optionTopic(TopicEnum topicEnum, String topic_id) {
        // The request path comes from the TopicEnum value, and the user id from the stored login
        // at call time.
        return RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .optionTopic(topicEnum.getUrl(),LoginUserUtil.getLoginUser().getUser_id(), topic_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Synchronously exchanges the stored refresh token for new credentials, using grant type
     * "refresh_token" and scope "all". It returns the raw response without parsing it. Because the
     * call blocks, it must run off the main thread.
     */
    public Response<ResponseBody> refreshToken() throws IOException {
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        String refreshToken = loginUser.getRefresh_token();
        Log.d(TAG, "refreshToken: 刷新Token" + refreshToken);
        String grant_type = "refresh_token";
        String username = "dingdongfm";
        Call<ResponseBody> call = ServiceGenerator.createService(PansoftRetrofitInterface.class)
                .refreshAccessToken(grant_type, username, refreshToken, "all");
        if (call != null) {
            return call.execute();
        }
        return null;
    }


    public Observable<CommonResonseBean<ShareBean>> getShareDingdongFMAppData(ObservableTransformer<? super CommonResonseBean<ShareBean>, CommonResonseBean<ShareBean>> transformer) {
        // The transformer is composed before observeOn, so its operators run on io. Only what it
        // emits is moved to the main thread. The argument "101" is fixed.
        return RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getShareDingDongFMAppData("101")
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void download(String url, final OnDownloadCallBack onDownloadListener) {
        // Both subscription and observation are on io, so readStream and every OnDownloadCallBack
        // method run on a background thread. Listeners must switch threads themselves before
        // touching views. Request errors go to onDownloadFailed with the throwable's message.
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseBody -> readStream(responseBody, onDownloadListener), throwable -> onDownloadListener.onDownloadFailed(throwable.getMessage()));
    }

    /**
     * Writes the body into the public Downloads directory under Constants.APP_NAME.
     * FileOutputStream truncates any existing file with that name. Data is read in 2048-byte
     * chunks, and progress is reported after each chunk.
     */
    private void readStream(okhttp3.ResponseBody responseBody, final OnDownloadCallBack onDownloadListener) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        try {
            is = responseBody.byteStream();
            final long total = responseBody.contentLength();
            long sum = 0;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir, Constants.APP_NAME);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // contentLength is -1 when the length is unknown, and then no progress is
                // reported. For example, a total of 10000 bytes with 2048 read gives 20.48, which
                // the cast truncates to 20. Several chunks can report the same percentage.
                if (total > 0) {
                    int progress = (int) (sum * 1.0f / total * 100);
                    // 下载中
                    onDownloadListener.onDownloading(progress);
                }
            }
            fos.flush();
            // 下载完成
            onDownloadListener.onDownloadSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            Log.d("okhttp", e.getMessage());
            onDownloadListener.onDownloadFailed("下载失败");
        } finally {
            // Each stream is closed separately, and close errors are ignored, so a failure closing
            // the input does not stop the output from being closed.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * During a download, onDownloading may fire many times before onDownloadSuccess or
     * onDownloadFailed. All of these calls arrive on an io thread.
     */
    public interface OnDownloadCallBack {
        /**
         * 下载成功之后的文件
         */
        void onDownloadSuccess(String filePath);

        /**
         * 下载进度
         *
         * @param progress
         */
        void onDownloading(int progress);

        /**
         * 下载异常信息
         *
         * @param msg
         */
        void onDownloadFailed(String msg);
    }


}
