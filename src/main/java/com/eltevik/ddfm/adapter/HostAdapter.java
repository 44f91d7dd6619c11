/*
 * Binds each HostBean to an item_radio_host row and lets the user follow or unfollow that host
 * from the row. convert loads the avatar with Glide, plays a grow-in scale animation, fills in the
 * name and signature, and wires two clicks. The avatar opens the host's home page. The follow
 * button sends a like or unlike request through the shared Retrofit manager. The button's tag
 * holds the bound bean, so a reply that arrives after the row was recycled still updates the
 * bean's like flag but leaves the new row's button alone.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.HostBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class HostAdapter extends CommonAdapter<HostBean> {

    private static final String TAG = "HostAdapter";
    List<HostBean> hostBeans = new ArrayList<>();

    public HostAdapter(Context context,List<HostBean> hostBeans) {
        super(context,R.layout.item_radio_host,hostBeans);
    }

    @Override
    protected void convert(ViewHolder holder, HostBean bean, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_item_radio_host);
        int width = relativeLayout.getMeasuredWidth();
        Log.d(TAG, "convert: "+width);
        ImageView avator_item_host = (ImageView) holder.getView(R.id.avator_item_host);
        // The image request is tied to whichever activity is on top rather than to the adapter's
        // context, and the default anchor picture shows while loading and when the load fails.
        Glide.with(ActivityUtils.getTopActivity())
                .load(bean.getImgIcon())
                .dontAnimate()
                .error(R.mipmap.default_anchor)
                .placeholder(R.mipmap.default_anchor)
                .into(avator_item_host);

        // Scales the avatar from 20% to full size on both axes around its own centre over 500 ms;
        // because it runs inside convert, the animation replays every time a row is bound,
        // including when scrolling back.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f,1.0f,0.2f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        avator_item_host.startAnimation(scaleAnimation);
        holder.setText(R.id.tv_host_name, bean.getFHostName());
        holder.getView(R.id.avator_item_host).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserHomePageActivity.open(bean.getFHostId());
            }
        });
        // The background is set in both branches because a recycled row would otherwise keep the
        // previous host's follow look.
        if (bean.isLike()) {
            holder.getView(R.id.btn_host_focuse).setBackgroundResource(R.mipmap.ic_focused_whitefont);
        } else {
            holder.getView(R.id.btn_host_focuse).setBackgroundResource(R.drawable.ic_unfocused_whitefont);
        }
        // Records which bean this button currently shows; the reply handler compares against it
        // before repainting.
        holder.getView(R.id.btn_host_focuse).setTag(bean);
        String signStr = bean.getfHostDetail();
        // TextUtils.isEmpty covers both null and "", so either falls back to the default signature
        // text.
        if (TextUtils.isEmpty(signStr)) {
            signStr = "这个人很懒,他还没有个性签名";
        }
        holder.setText(R.id.tv_host_sign, signStr);
        holder.getView(R.id.btn_host_focuse).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A request is built only when the login check passes; otherwise a short toast
                // asks the user to log in.
                if (LoginUtils.loginToDo(mContext,false)) {
                    HashMap<String, String> map = new HashMap();
                    map.put("starid", bean.getFHostId());
                    map.put("userid", LoginUserUtil.getLoginUser(mContext).getUser_id());
                    // The "os" entry is added only when the request will be a follow, never for an
                    // unfollow.
                    if (!bean.isLike()) {
                        map.put("os", "1");
                    }
                    PansoftRetrofitInterface retrofitInterface =
                            PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
                    Call call;
                    // Captured at tap time so that the choice between updateUnLike and updateLike
                    // and the later success handling agree, even if the bean's flag changes before
                    // the reply.
                    final boolean wasLike = bean.isLike();
                    if (wasLike) {
                        call = retrofitInterface.updateUnLike(map);
                    } else {
                        call = retrofitInterface.updateLike(map);
                    }
                    call.enqueue(new PansoftRetrofitCallback() {

                        @Override
                        public void onSucc(Object obj) {
                            int back;
                            // The state the request was sent for, so a second tap sent before the
                            // first reply sets the same state again instead of flipping it.
                            if (wasLike) {
                                ToastUtils.showShort("取消关注成功");
                                back = R.drawable.ic_unfocused_whitefont;
                                bean.setLike(false);
                            } else {
                                ToastUtils.showShort("关注成功");
                                back = R.mipmap.ic_focused_whitefont;
                                bean.setLike(true);
                            }
                            // Repaints only if this holder's button still carries the same bean;
                            // after recycling, the tag points at another host whose own bind
                            // already drew its state.
                            if (holder.getView(R.id.btn_host_focuse).getTag() == bean) {
                                holder.getView(R.id.btn_host_focuse).setBackgroundResource(back);
                            }
                        }

                        @Override
                        public void onError(String err) {
                            // An error only raises a toast; the bean's like flag and the button
                            // stay as they were.
                            ToastUtils.showShort("" + err);
                        }
                    });
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
            }
        });
    }
}
