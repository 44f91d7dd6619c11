/*
 * Numbers the sounds of an album detail response in place and returns the same response object.
 * When sortType is "0", positions count up from beginIndex + 1. Otherwise they count down from the
 * album total (when beginIndex is 0) or from beginIndex. A seed SoundBean holds the starting
 * value, and reduce carries each sound's position on to the next one.
 */
package com.eltevik.ddfm.transform;

import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.nets.CommonResonseBean;

import io.reactivex.functions.Function;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

public class SortSoundFunction implements Function<CommonResonseBean<AlbumDetailBean>,CommonResonseBean<AlbumDetailBean>>{
    private int beginIndex;
    private String sortType;
    public SortSoundFunction(String sortType, int beginIndex) {
        this.sortType = sortType;
        this.beginIndex = beginIndex;
    }

    @Override
    public CommonResonseBean<AlbumDetailBean> apply(CommonResonseBean<AlbumDetailBean> albumDetailBeanCommonResonseBean) {
        final SoundBean sound = new SoundBean();
        if (("0".equals(sortType))) {
            sound.setPositon(beginIndex);
        } else {
            // Descending example: beginIndex 0 and total 5 give a seed of 6, so the sounds become
            // 5, 4, 3 and so on. beginIndex 7 gives a seed of 8, so the first sound becomes 7.
            int seed;
            if (beginIndex == 0) {
                seed = albumDetailBeanCommonResonseBean.getData() == null
                        ? 0 : albumDetailBeanCommonResonseBean.getData().getTotal();
            } else {
                seed = beginIndex;
            }
            sound.setPositon(++seed);
        }
        // reduce is used only for its side effects and its result is discarded. Null data or a
        // null sound list gives an empty stream, which leaves the response unchanged.
        Optional.ofNullable(albumDetailBeanCommonResonseBean.getData())
                .map(AlbumDetailBean::getSounds)
                .stream()
                .flatMap(StreamSupport::stream)
                .reduce(sound, (accs, p) -> {
                    if (p != null) {
                        if ("0".equals(sortType)) {
                            // Ascending example: beginIndex 10 makes the seed 10, so the sounds
                            // become 11, 12, 13 and so on.
                            p.setPositon(accs.getPositon() + 1);
                        } else {
                            p.setPositon(accs.getPositon() - 1);
                        }
                    }
                    return p;
                });
        return albumDetailBeanCommonResonseBean;
    }
}
