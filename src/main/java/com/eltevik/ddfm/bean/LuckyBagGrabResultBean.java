package com.eltevik.ddfm.bean;

/**
 * One winner of a lucky bag: the user's nickname and the points won.
 */
public class LuckyBagGrabResultBean {
    private String nickName;
    private int amount;

    public String getNickName() {
        return nickName;
    }

    public int getAmount() {
        return amount;
    }
}
