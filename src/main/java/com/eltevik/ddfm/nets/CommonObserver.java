/*
 * Base RxJava observer for network calls. It updates optional UI parts (a loading dialog, a
 * refresh layout and a status view) and turns server codes and errors into toasts before handing
 * control to subclasses. onNext keeps a CommonResonseBean response and stops the loading
 * indicators. It opens login for code 099033 when login is needed, shows toasts for most non-zero
 * codes, and then always calls onSuccess. onError turns HTTP statuses and connection failures into
 * readable messages and gives onFailure the first chance to handle them. The default toast and
 * error status appear only when onFailure returns false.
 */
package com.eltevik.ddfm.nets;

import android.app.Dialog;
import android.text.TextUtils;

import com.classic.common.MultipleStatusView;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.exception.TokenErrorException;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.blankj.NetworkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONObject;

/**
 * 输入泛型为后台返回
 */

public abstract class CommonObserver<T> implements Observer<T> {
    private Dialog loadingDialog;
    /**
     * Set only when an emitted item is a CommonResonseBean, and it keeps its value across later
     * onNext calls. showToast reads it and expects it to be non-null.
     */
    private CommonResonseBean commonResonseBean;
    MultipleStatusView statusView;
    SmartRefreshLayout layout;

    protected CommonObserver() {
    }

    protected CommonObserver(Dialog loadingDialog) {

        this.loadingDialog = loadingDialog;
    }

    protected CommonObserver(SmartRefreshLayout layout, Dialog loadingDialog) {

        this.layout = layout;

        this.loadingDialog = loadingDialog;
    }

    protected CommonObserver(SmartRefreshLayout layout) {

        this.layout = layout;
    }
    protected CommonObserver(SmartRefreshLayout layout, MultipleStatusView statusView) {

        this.layout = layout;

        this.statusView = statusView;
    }
    private void showToast() {
        // A code starting with "1" replaces the server message with a generic text. A code
        // starting with "0" shows the server's own message. Any other code, or a null code, shows
        // nothing. Example: "100001" gives the generic text and "099001" gives the server message.
        String code = commonResonseBean.getResultcode();
        String message = commonResonseBean.getMessage();
        if (code == null) {
            return;
        }
        boolean show = false;
        if (code.startsWith("1")) {
            show = true;
            message = "服务器开小差";
        } else if (code.startsWith("0")) {
            show = true;
        }
        if (show) {
            ToastUtils.showCustomeShortToast(message);
        }
    }

    protected CommonObserver(MultipleStatusView statusView) {

        this.statusView = statusView;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T entity) {
        if (entity instanceof CommonResonseBean) {
            commonResonseBean = (CommonResonseBean) entity;
        }
        // Clears every loading indicator that was given, whatever the result code is.
        if (statusView != null) {
            statusView.showContent();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (layout != null) {
            layout.finishRefresh();
            layout.finishLoadMore();
        }


        if (commonResonseBean != null) {
            // Code 099033 sends the user to login only if the current user needs to log in;
            // otherwise the normal toast rules apply.
            if ("099033".equals(commonResonseBean.getResultcode())) {
                if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                    ToastUtils.showCustomeShortToast(Utils.getApp().getString(R.string.please_login));
                    SecretLoginActivity.open();
                } else {
                    showToast();
                }
            } else if (!"000007".equals(commonResonseBean.getResultcode()) && !"000008".equals(commonResonseBean.getResultcode())  &&!"000011".equals(commonResonseBean.getResultcode())  && !"000012".equals(commonResonseBean.getResultcode())  && !"000013".equals(commonResonseBean.getResultcode()) && !"000014".equals(commonResonseBean.getResultcode())) {
                if (!"0".equals(commonResonseBean.getResultcode())) {
                    showToast();
                }
            }
        }
        // Warns about the network when the device reports no connection, even though a response
        // arrived.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(Utils.getApp().getString(R.string.bad_net));
        }
        // Called for every emitted item whatever its result code, so subclasses must check the
        // code themselves.
        onSuccess(entity);


    }

    public abstract void onSuccess(T entity);

    public static final String FAILED_TO_CONNECT_TO = "failed to connect to";

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (layout != null) {
            layout.finishRefresh();
            layout.finishLoadMore();
        }


        // Stays the original exception unless one of the branches below sets a readable message.
        Throwable throwable = e;
        String errorBody = "";
        String resultcode = "";
        //获取到具体的异常 但是具体的错误信息只有后台才给我们 只有通过解析 e.response().errorBody().string()
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            switch (exception.code()) {
                case 401:
                    try {
                        // For 401, the message and resultcode are read from the JSON error body.
                        // If reading or parsing fails, the error is logged and both values stay
                        // empty.
                        String body = exception.response().errorBody().string();
                        String message = new JSONObject(body).getString("message");
                        resultcode = new JSONObject(body).getString("resultcode");
                        errorBody = message;
                    } catch (Exception e1) {
                        LogUtils.e(e1.toString());
                    }

                    break;
                case 403:
                    // For 403, a user who needs to log in is sent to login; any other user gets a
                    // no-permission message.
                    if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                        errorBody = Utils.getApp().getString(R.string.please_login);
                        SecretLoginActivity.open();
                    } else {
                        errorBody = Utils.getApp().getString(R.string.no_permission);
                    }
                    break;
                case 503:
                case 504:
                    // 503 and 504 are told apart by connectivity: online means a server problem,
                    // offline means a network message and the no-network status.
                    if (NetworkUtils.isConnected()) {
                        errorBody = Utils.getApp().getString(R.string.server_bad);
                        if (statusView != null) {
                            statusView.showError();
                        }
                    } else {
                        errorBody = Utils.getApp().getString(R.string.bad_net);
                        if (statusView != null) {
                            statusView.showNoNetwork();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (e instanceof TokenErrorException) {
            errorBody = Utils.getApp().getString(R.string.get_token_error);
        } else if (e instanceof UnknownHostException) {
            errorBody = Utils.getApp().getString(R.string.bad_net);
        } else if (e.getMessage() != null && e.getMessage().contains(FAILED_TO_CONNECT_TO)) {
            errorBody = Utils.getApp().getString(R.string.bad_net);
        } else if (e instanceof ConnectException) {
            errorBody = Utils.getApp().getString(R.string.bad_net);
        }

        // When a readable message was set, onFailure receives a plain Throwable carrying that text
        // instead of the original exception.
        if (!TextUtils.isEmpty(errorBody)) {
            throwable = new Throwable(errorBody);
        }
        // A subclass that returns true from onFailure prevents the default error status and toast.
        if (!onFailure(throwable)) {
            String msg = throwable.getMessage();
            // resultcode is only set by the 401 branch, so this login-expired text can only appear
            // after a 401.
            if ("099032".equals(resultcode)) {
                errorBody = "登录过期请重新登录！";
            }
            if (statusView != null) {
                statusView.showError();
            }
            //当结果为空的时候显示通用提示语
            if (TextUtils.isEmpty(errorBody) && !TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            } else {
                ToastUtils.showShort(errorBody);
            }
        }
    }

    /**
     * Default hook: returning false lets onError show its standard error handling.
     */
    public boolean onFailure(Throwable e) {
        return false;
    }

    @Override
    public void onComplete() {

    }
}
