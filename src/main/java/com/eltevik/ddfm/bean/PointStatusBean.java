/*
 * Plain data holder with one boolean and three int counters, each read and written by its own
 * getter and setter. An unfilled bean reads as false with zero counts, and toString prints all
 * four values.
 */
package com.eltevik.ddfm.bean;

public class PointStatusBean {
    /**
     * Defaults to false, and the three counters default to 0, until a setter runs.
     */
    private boolean todaySigned;
    private int continuousDays;
    private int todaySignPoint;
    private int unGetedPoints;

    public boolean isTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(boolean todaySigned) {
        this.todaySigned = todaySigned;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public int getTodaySignPoint() {
        return todaySignPoint;
    }

    public void setTodaySignPoint(int todaySignPoint) {
        this.todaySignPoint = todaySignPoint;
    }

    public int getUnGetedPoints() {
        return unGetedPoints;
    }

    public void setUnGetedPoints(int unGetedPoints) {
        this.unGetedPoints = unGetedPoints;
    }

    /**
     * Prints the fields in declaration order, which makes two snapshots easy to compare in logs.
     */
    @Override
    public String toString() {
        return "PointStatusBean{" +
                "todaySigned=" + todaySigned +
                ", continuousDays=" + continuousDays +
                ", todaySignPoint=" + todaySignPoint +
                ", unGetedPoints=" + unGetedPoints +
                '}';
    }
}
