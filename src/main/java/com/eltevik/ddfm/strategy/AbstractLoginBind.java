/*
 * Runs third-party account bind and unbind requests with RxJava and reports each outcome to a
 * registered LoginListener while managing a loading dialog. unBind posts the user id, third-party
 * id and type. submitData runs a ThirdLoginStrategy through BindFunction. Both hide the dialog on
 * the main thread before calling the listener.
 */
package com.eltevik.ddfm.strategy;

import android.app.Dialog;

import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.strategy.function.BindFunction;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public abstract class AbstractLoginBind implements InterBind {
    private Dialog mLoginingDialog;
    /**
     * This may be null. Every callback checks it first, so results are dropped if registerListener
     * was never called.
     */
    protected LoginListener loginListener;


    public void registerListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // The dialog is created once and reused until hideProgress clears it. Calling this again
        // while the dialog is showing does nothing.
        if (mLoginingDialog == null) {
            mLoginingDialog = DialogUtil.customLoadingDialogWhiteInfo(ActivityUtils.getTopActivity(), "请稍候...");
        }
        if (!mLoginingDialog.isShowing()) {
            mLoginingDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        if (mLoginingDialog != null && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
            // Clearing the reference makes the next showProgress build a new dialog on whatever
            // activity is then on top.
            mLoginingDialog = null;
        }
    }

    @Override
    public void unBind(String openID, String type) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        map.put("thirdpartyid", openID);
        map.put("thirdpartytype", type);
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        // The request is subscribed on the IO scheduler and results arrive on the main thread, so
        // the dialog and listener are touched only on the UI thread. A result code of "0" counts
        // as success; any other code passes the server message to faile.
        pansoftRetrofitInterface.unBindAccount(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        hideProgress();
                        if ("0".equals(commonResonseBean.getResultcode())) {
                            if (loginListener != null) loginListener.success();
                        } else {
                            if (loginListener != null) loginListener.faile(commonResonseBean.getMessage());
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        hideProgress();
                        if (loginListener != null) loginListener.faile(e.getMessage());
                        return true;
                    }
                });
    }

    /**
     * This method does not show the dialog itself, so callers show it first if they need it. Any
     * value emitted by the bind chain counts as success, and any error's message goes to faile.
     */
    public final void submitData(ThirdLoginStrategy strategy) {
        Observable.just(strategy)
                .flatMap(new BindFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Object>() {
                    @Override
                    public void onSuccess(Object repailObject) {
                        hideProgress();
                        if (loginListener != null) loginListener.success();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        hideProgress();
                        if (loginListener != null) loginListener.faile(e.getMessage());
                        return true;
                    }
                });

    }

    public interface LoginListener {

        void success();

        void faile(String msg);
    }

}
