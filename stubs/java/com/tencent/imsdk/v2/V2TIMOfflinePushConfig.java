// Stand-in for Tencent IM's V2TIMOfflinePushConfig (SDK not usable here): vendor push token settings; the app passes
// none, which leaves offline push off.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
}
