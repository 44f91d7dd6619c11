// Stand-in for iFlytek MSC's InitListener (vendor SDK not served): result of making a synthesizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
