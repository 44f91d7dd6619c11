/*
 * Reports one play to the server through Retrofit's plusNum call, but only for a logged-in user.
 * The request's type code depends on the media type. The request runs on the io scheduler, and its
 * result and any error are ignored.
 */
package com.eltevik.ddfm.mediaplayer.recoder;

import android.util.Log;

import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 播放记录产生请求
 */
public class PlayRecord {
    private static final String TAG = "PlayRecord";

    public void recordPlayTimes(String mediaId,String type) {
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        // Without a logged-in user no request is sent.
        if(loginUser == null) {
            return;
        }
        PansoftRetrofitInterface retrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        retrofitInterface.plusNum(mediaId,type,loginUser.getUser_id(),"1","0")
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer(),Functions.EMPTY_ACTION);
    }

    public void recordPlayTimes(Media media) {
        Log.d(TAG, "recordPlayTimes: "+media);
        if(media == null) {
            return;
        }

        // Type 1 sends the media id with code "2", and type 3 sends the current program id with
        // code "4". Any other type, or a null media, sends nothing.
        if(1 == media.getType()) {
            recordPlayTimes(media.getMediaId(),"2");
        }else if(3 == media.getType()) {
            recordPlayTimes(media.getCurrentProgramId(),"4");
        }
    }

}
