// Stand-in for Tencent IM's V2TIMFaceElem (SDK not usable here): emoticon element type (the app builds none).
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {
}
