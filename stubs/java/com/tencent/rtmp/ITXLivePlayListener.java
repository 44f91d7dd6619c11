// Stand-in for LiteAV's ITXLivePlayListener (native SDK can't load here): play events and network status of TXLivePlayer.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
