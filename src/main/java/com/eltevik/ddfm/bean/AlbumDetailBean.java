package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * An album page: the album's info (when asked for with needalbuminfo), one page of its sounds and
 * the album's total sound count.
 */
public class AlbumDetailBean {
    private AlbuminfoBean albuminfo;
    private List<SoundBean> sounds;
    private int total;

    public AlbuminfoBean getAlbuminfo() {
        return albuminfo;
    }

    public List<SoundBean> getSounds() {
        return sounds;
    }

    public void setSounds(List<SoundBean> sounds) {
        this.sounds = sounds;
    }

    public int getTotal() {
        return total;
    }
}
