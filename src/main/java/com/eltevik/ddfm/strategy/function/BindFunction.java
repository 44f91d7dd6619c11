/*
 * Turns a third-party login strategy into an Observable that links the currently logged-in user to
 * that third-party account through the remote bindAccount call. The user and third-party fields
 * are read as soon as apply runs, but the request is only sent when the returned Observable is
 * subscribed. A result code of "0" emits the single value "success" and then completes. Any other
 * code ends the stream with an error that carries the server's message.
 */
package com.eltevik.ddfm.strategy.function;

import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.strategy.ThirdLoginStrategy;
import com.eltevik.ddfm.utils.LoginUserUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class BindFunction implements Function<ThirdLoginStrategy,ObservableSource<Object>>{
    @Override
    public ObservableSource<Object> apply(ThirdLoginStrategy thirdLoginStrategy) throws Exception {
        // The login user is read at apply time, not at subscription, so a later login change does
        // not affect an Observable that is already built.
        String userid = LoginUserUtil.getLoginUser().getUser_id();
        String thirdpartyid = thirdLoginStrategy.getThirdPartyId();
        String thirdpartyname = thirdLoginStrategy.getUserName();
        String thirdpartytype = thirdLoginStrategy.getLoginType();
        return RxJavaPlugins.onAssembly(new Observable<Object>() {
            @Override
            protected void subscribeActual(Observer<? super Object> observer) {
                // doOnSubscribe passes the request's Disposable to the outer observer, so
                // disposing downstream cancels the network call. doOnError forwards request
                // failures to the same observer.
                RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                        .bindAccount(userid,thirdpartyid,thirdpartytype,thirdpartyname,"","","")
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(observer::onSubscribe)
                        .doOnError(observer::onError)
                        .subscribe(new CommonObserver<CommonResonseBean>() {
                            @Override
                            public void onSuccess(CommonResonseBean commonResonseBean) {
                                // Only the string "0" counts as success. Any other code, including
                                // null, becomes an Exception built from getMessage().
                                if ("0".equals(commonResonseBean.getResultcode())){
                                    observer.onNext("success");
                                    observer.onComplete();
                                }else {
                                    observer.onError(new Exception(commonResonseBean.getMessage()));
                                }
                            }
                        });
            }
        });
    }
}
