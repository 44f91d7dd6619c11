/*
 * Splits a list into consecutive chunks of threshold items when it is built, then hands the chunks
 * out one at a time in a cycle. switchPosition advances the index and wraps to 0 after the last
 * chunk, and getSubList returns the chunk at the current index.
 */
package com.eltevik.ddfm.bean;

import java.util.HashMap;
import java.util.List;

public class SwitchList<T> {

    /**
     * 切换门槛
     */
    private int threshold;
    private List<T> items;
    private int switchPosition = 0;
    private int switchThreshold;
    HashMap<Integer, List<T>> hashMap = new HashMap<>();

    public SwitchList(int threshold, List<T> items) {
        this.threshold = threshold;
        this.items = items;
        clipList(items, hashMap);
        //计算切换阈值
        switchThreshold = hashMap.size();
    }

    /**
     * threshold must be above zero, because size / threshold throws ArithmeticException when it is
     * zero. Null or empty items leave the map empty, so getSubList returns null.
     */
    private void clipList(List<T> items, HashMap hashMap) {
        if (items == null) {
            return;
        }

        // Example with size 7 and threshold 3: times is 3 and the chunks are [0,3), [3,6) and
        // [6,7). With size 6 the third slice is empty, so the loop stops after two chunks.
        int size = items.size();
        int times = size / threshold + 1;//切割次数
        int start = 0;
        for (int i = 0; i < times; i++) {
            int end = threshold * (i + 1) > size ? size : threshold * (i + 1);//起始位置以阈值的倍数增长
            List<T> sub = items.subList(start, end);
            if (sub == null || sub.size() == 0) {
                break;
            }
            start = end;
            hashMap.put(i, sub);
        }
    }


    public void switchPosition() {
        switchPosition++;
        if (switchPosition >= switchThreshold) {
            switchPosition = 0;
        }
    }

    public List<T> getSubList() {
        return hashMap.get(switchPosition);
    }

}
