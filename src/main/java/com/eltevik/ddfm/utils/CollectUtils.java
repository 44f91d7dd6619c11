/*
 * Sends add or remove favourite requests for an object and picks favourite icons for image views.
 * collect chooses the endpoint from the current state, queues the call and reports completion
 * through CollectCallBack. The icon helpers only map a boolean to drawable resources.
 */
package com.eltevik.ddfm.utils;

import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Desc 收藏工具类
 */
public final class CollectUtils {


    public static void collect(String objectId, final boolean isCollect, String
            objectType, final CollectCallBack collectCallBack) {
        // A missing user id is sent as an empty string instead of stopping the request.
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        if (userId == null) userId = "";
        HashMap<String, String> params = new HashMap<>();
        // A null objectId returns before any request is made, and the callback is never invoked in
        // that case.
        if (objectId == null) return;
        params.put("objectid", objectId);
        params.put("objecttype", objectType);
        params.put("userid", userId);
        params.put("os", "1");
        PansoftRetrofitInterface pansoftRetrofitInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        Call<ResponseBody> call;
        // isCollect is the current state: true sends the remove request and false the add request,
        // and the success toast text follows the same flag.
        if (isCollect) {//已收藏
            call = pansoftRetrofitInterface.updateUnCollect(params);
        } else {
            call = pansoftRetrofitInterface.updateCollect(params);
        }

        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {
                // Both outcomes pass null to the callback, so callers learn only that the call
                // finished; the success path also shows a toast.
                collectCallBack.onResult(null);
                ToastUtils.showCustomeShortToast(isCollect ? "已取消收藏" : "已添加到我的收藏");
            }

            @Override
            public void onError(String errorMsg) {
                collectCallBack.onResult(null);
            }
        });
    }

    public interface CollectCallBack {
        public void onResult(CommonResonseBean commonResonseBean);
    }

    /**
     * 已收藏： show_video_collectl_2
     * 未收藏： show_video_collectl_3
     *
     * @param isCollect 是否已收藏
     * @param view      View
     */
    public static void selectTvStatus(boolean isCollect, ImageView view) {
        view.setImageResource(isCollect ? R.drawable.show_video_collectl_2 : R.drawable.show_video_collectl_3);
    }

    //白色图标
    public static void initCollectStatusWhiteIcon(boolean isCollect, ImageView view) {
        selectStatus(isCollect, view, true);
    }

    //灰色图标
    public static void initCollectStatus(boolean isCollect, ImageView view) {
        selectStatus(isCollect, view, false);
    }

    private static void selectStatus(boolean isCollect, ImageView view, boolean isWhiteIcon) {
        // A collected item uses radio_collection_2 in both styles; only the uncollected icon
        // differs between white and grey.
        view.setImageResource(isCollect ? R.drawable.radio_collection_2 : isWhiteIcon ? R.drawable.topic_video_collectl_1 : R.drawable.radio_collection_1);
    }
}
