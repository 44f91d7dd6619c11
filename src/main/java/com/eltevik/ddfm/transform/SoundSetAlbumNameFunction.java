/*
 * An RxJava map step that copies album info into the sounds of an album-detail response and
 * returns the same response object, changed in place.
 */
package com.eltevik.ddfm.transform;

import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.AlbuminfoBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.nets.CommonResonseBean;

import io.reactivex.functions.Function;

/**
 * Gives each sound of the page the album's name and id, when the response carries the album info.
 */
public class SoundSetAlbumNameFunction implements Function<CommonResonseBean<AlbumDetailBean>, CommonResonseBean<AlbumDetailBean>> {

    @Override
    public CommonResonseBean<AlbumDetailBean> apply(CommonResonseBean<AlbumDetailBean> response) {
        AlbumDetailBean data = response.getData();
        // If any part is missing, the response passes on untouched rather than failing the stream.
        if (data == null || data.getAlbuminfo() == null || data.getSounds() == null) {
            return response;
        }
        AlbuminfoBean albuminfo = data.getAlbuminfo();
        for (SoundBean sound : data.getSounds()) {
            if (sound == null) continue;
            sound.setfAlbumName(albuminfo.getFName());
            // The album name is always overwritten, but an album id is set only when the sound has
            // a null or empty one.
            if (sound.getFAlbumId() == null || sound.getFAlbumId().isEmpty()) {
                sound.setFAlbumId(albuminfo.getFId());
            }
        }
        return response;
    }
}
