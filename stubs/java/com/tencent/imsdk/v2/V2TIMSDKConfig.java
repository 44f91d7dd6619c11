// Stand-in for Tencent IM's V2TIMSDKConfig (SDK not usable here): SDK options; the in-process store has none to set.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
