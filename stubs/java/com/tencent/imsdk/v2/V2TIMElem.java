// Stand-in for Tencent IM's V2TIMElem (SDK not usable here): base of the message elements kept in the in-process store.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    public static final int V2TIM_ELEM_TYPE_TEXT = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
    public static final int V2TIM_ELEM_TYPE_IMAGE = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;

    public class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        public V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
