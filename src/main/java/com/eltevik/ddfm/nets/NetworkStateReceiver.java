/*
 * Handles connectivity-change broadcasts and posts a NetStateEvent on EventBus's default bus. Its
 * flag is true only when the active network is connected mobile data. Broadcasts with any other
 * action are ignored.
 */
package com.eltevik.ddfm.nets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltevik.ddfm.events.NetStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播：连接变化时发出 {@link NetStateEvent}，当前为移动数据时 is4GConnectState 为 true
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        // Wi-Fi, no network, or a network that is still connecting all give false, so this flag
        // alone can't separate being offline from being on Wi-Fi.
        boolean isMobile = networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        EventBus.getDefault().post(new NetStateEvent(isMobile));
    }
}
