/*
 * A menu text item labelled "撤回" that, on click, asks the Tencent IM message manager to revoke the
 * message it was built with. Success is passed on to the optional RevokeMessageSuccess listener.
 * Failure is only reported to the user through a short toast.
 */
package com.eltevik.ddfm.bean;

import android.view.View;

import com.eltevik.ddfm.utils.ToastUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class RevokeMessageTextHolder extends AbstractTextHolder {

    @Override
    public void onClick(final View v) {

        V2TIMManager.getMessageManager().revokeMessage(timMessage, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // No listener may have been supplied, in which case a successful revoke is silent.
                if (revokeMessageSuccess != null) {
                    revokeMessageSuccess.revokeMessageSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                // These three error codes show the time-limit toast; any other error shows a general failure toast.
                if (i==6223||i==10031||i==20016){
                    ToastUtils.showCustomeShortToast("撤回失败,发送时间超过两分钟");
                } else {
                    ToastUtils.showCustomeShortToast("撤回失败");
                }
            }
        });

    }

    /**
     * Callback for code that must update its own view once the server confirms the revoke.
     */
    public interface RevokeMessageSuccess {
        public void revokeMessageSuccess();
    }

    /**
     * Stores both arguments as given and passes a fixed label to the superclass.
     */
    public RevokeMessageTextHolder(V2TIMMessage message, RevokeMessageSuccess revokeMessageSuccess) {
        super("撤回");
        timMessage = message;
        this.revokeMessageSuccess = revokeMessageSuccess;
    }

    private V2TIMMessage timMessage;
    private RevokeMessageSuccess revokeMessageSuccess;

}
