/*
 * Base for request listeners: a subclass must implement both the success callback of
 * RequestDataManager.onCallBackListener and onError, which receives the message.
 */
package com.eltevik.ddfm.listener;

import com.eltevik.ddfm.nets.RequestDataManager;

/**
 * 请求结果回调：成功时 onCallBack，失败时 onError 携带提示文字
 */
public abstract class AbsOnCallBackListener implements RequestDataManager.onCallBackListener {

    @Override
    public abstract void onCallBack();

    public abstract void onError(String message);
}
