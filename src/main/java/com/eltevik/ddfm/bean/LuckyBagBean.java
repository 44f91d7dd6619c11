/*
 * Pairs a FudaiBean record with an integer amount. The nested FudaiBean holds identifiers, counts,
 * a countdown, a duration, a creator's user id and nickname, and an image string, all as plain
 * fields with accessors and no behaviour.
 */
package com.eltevik.ddfm.bean;

public class LuckyBagBean {

    private FudaiBean fudai;
    private int amount;

    public FudaiBean getFudai() {
        return fudai;
    }

    public void setFudai(FudaiBean fudai) {
        this.fudai = fudai;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Declared static, so it can be instantiated on its own without an enclosing LuckyBagBean
     * instance, for example by a reflective JSON mapper.
     */
    public static class FudaiBean {

        private String fId;
        private int fTotal;
        private int fCredits;
        private int fCountdown;
        private int fDuration;
        private String fNickName;
        private String fCreateUserid;
        private String fImg;

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public int getFTotal() {
            return fTotal;
        }

        public void setFTotal(int fTotal) {
            this.fTotal = fTotal;
        }

        public int getFCredits() {
            return fCredits;
        }

        public void setFCredits(int fCredits) {
            this.fCredits = fCredits;
        }

        public int getFCountdown() {
            return fCountdown;
        }

        public void setFCountdown(int fCountdown) {
            this.fCountdown = fCountdown;
        }

        public int getFDuration() {
            return fDuration;
        }

        public void setFDuration(int fDuration) {
            this.fDuration = fDuration;
        }

        public String getFNickName() {
            return fNickName;
        }

        public void setFNickName(String fNickName) {
            this.fNickName = fNickName;
        }

        public String getFCreateUserid() {
            return fCreateUserid;
        }

        public void setFCreateUserid(String fCreateUserid) {
            this.fCreateUserid = fCreateUserid;
        }

        public String getFImg() {
            return fImg;
        }

        public void setFImg(String fImg) {
            this.fImg = fImg;
        }
    }
}
