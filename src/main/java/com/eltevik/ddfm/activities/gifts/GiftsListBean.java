package com.eltevik.ddfm.activities.gifts;

import java.util.List;

/**
 * The gift list of the live room and the user's points (fScore) to pay for them.
 */
public class GiftsListBean {
    private int fScore;
    private List<GiftsBean> gifts;

    public int getFScore() {
        return fScore;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    /**
     * One gift: id, name, icon URL and price in points; choose marks it highlighted in the grid.
     */
    public static class GiftsBean {
        private String fId;
        private String fName;
        private String fIcon;
        private int fPoint;
        private boolean choose;

        public GiftsBean(String fId, String fName, String fIcon, int fPoint) {
            this.fId = fId;
            this.fName = fName;
            this.fIcon = fIcon;
            this.fPoint = fPoint;
        }

        public String getFId() {
            return fId;
        }

        public String getFName() {
            return fName;
        }

        public String getFIcon() {
            return fIcon;
        }

        public int getFPoint() {
            return fPoint;
        }

        public boolean isChoose() {
            return choose;
        }
    }
}
