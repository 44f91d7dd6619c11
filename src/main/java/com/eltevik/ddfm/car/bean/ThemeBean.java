package com.eltevik.ddfm.car.bean;

/**
 * One background in the theme picker: its drawable, whether it is the background in use and
 * whether its box is ticked.
 */
public class ThemeBean {
    private int image;
    private boolean using;
    private boolean selected;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
