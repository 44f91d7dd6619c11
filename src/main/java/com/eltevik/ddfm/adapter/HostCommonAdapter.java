/*
 * Shows a horizontal strip of hosts from UserHostBean items, where a null entry stands for a
 * trailing "look more" tile. convert resets each view's visibility on every bind and picks a medal
 * icon from the host type. It wires the follow button to clickFoucs, which sends a like or unlike
 * request and, after a successful follow, removes that host from the list. The constructor
 * registers the adapter as its own item click listener. A row tap opens the full host list for the
 * null tile, or that host's home page otherwise.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.RadioHostActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class HostCommonAdapter extends CommonAdapter<UserHostBean> implements MultiItemTypeAdapter.OnItemClickListener {


    public HostCommonAdapter(Context context, List<UserHostBean> datas) {
        super(context, R.layout.h_recycler_view_item, datas);
        // Registering here means onItemClick below receives row taps without callers having to
        // wire it up.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, UserHostBean o, int position) {

        //首项左边距较大，其余项较小
        View rootView = holder.getView(R.id.root);
        // The margin is written on every bind because a recycled view that once held the first row
        // would otherwise keep the wide margin.
        RecyclerView.LayoutParams rootParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (position == 0){
            rootParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.distance_15dp);
        }else{
            rootParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.distance_3dp);
        }

        ImageView playIconIv = holder.getView(R.id.playIconIv);
        ImageView ivFineImg = holder.getView(R.id.avator_item_host);
        TextView tvName = holder.getView(R.id.tv_host_name);
        ImageButton iBFocus = holder.getView(R.id.btn_host_focuse);
        TextView moreTv = holder.getView(R.id.tv_look_more);

        // A null item renders only the "look more" text, and returning early skips the medal,
        // follow and avatar setup that need a bean.
        if (o == null) {
            playIconIv.setVisibility(View.GONE);
            ivFineImg.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            iBFocus.setVisibility(View.GONE);
            playIconIv.setVisibility(View.GONE);
            moreTv.setVisibility(View.VISIBLE);
            return;
        } else {
            // Every view is made visible again because this holder may last have shown the null
            // tile.
            playIconIv.setVisibility(View.VISIBLE);
            ivFineImg.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            iBFocus.setVisibility(View.VISIBLE);
            playIconIv.setVisibility(View.VISIBLE);
            moreTv.setVisibility(View.GONE);
        }

        // Types "30" and "20" each get their own medal image; any other type, including null,
        // hides the icon that the branch above just made visible.
        if ("30".equals(o.getfType())) {
            playIconIv.setImageResource(R.mipmap.personal_live_medal_default_11);
        } else if ("20".equals(o.getfType())) {
            playIconIv.setImageResource(R.mipmap.personal_live_medal_default_12);
        } else {
            playIconIv.setVisibility(View.GONE);
        }

        //按钮点击关注事件
        iBFocus.setOnClickListener(v -> {
            // The position passed on is the one at bind time; clickFoucs checks it against the
            // list again before removing anything.
            clickFoucs(o, position, iBFocus);
        });

        //关注按钮背景
        iBFocus.setBackgroundResource(o.isIsLike() ? R.mipmap.ic_focused_whitefont : R.drawable.ic_unfocused_whitefont);
        tvName.setText(o.getFHostName());

        //头像
        Glide.with(mContext)
                .load(o.getImgIcon())
                .dontAnimate()
                .placeholder(R.mipmap.default_anchor)
                .error(R.mipmap.default_anchor)
                .into(ivFineImg);


    }


    /**
     * 主播关注点击事件
     *
     * @param iBFocus
     */
    private void clickFoucs(UserHostBean o, int position, ImageButton iBFocus) {
        // Without a successful login check nothing is sent, and a toast asks the user to log in.
        if (LoginUtils.loginToDo(mContext, false)) {
            HashMap<String, String> pamars = new HashMap();
            pamars.put("starid", o.getFHostId());
            pamars.put("userid", LoginUserUtil.getLoginUser(mContext).getUser_id());
            // The "os" entry goes out with follow requests only.
            if (!o.isIsLike()) {
                pamars.put("os", "1");
            }
            PansoftRetrofitInterface retrofitInterface = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
            Call call;
            // A snapshot of the state at tap time; it decides both which endpoint is called and
            // what the success handler sets.
            final boolean wasLike = o.isIsLike();
            if (wasLike) {
                call = retrofitInterface.updateUnLike(pamars);
            } else {
                call = retrofitInterface.updateLike(pamars);
            }

            call.enqueue(new PansoftRetrofitCallback() {
                @Override
                public void onSucc(Object result) {
                    int back;
                    // The state set is the one the request was sent for, so a second tap sent
                    // before the first reply sets it again. A successful follow also removes the
                    // host from this list, once.
                    if (wasLike) {
                        ToastUtils.showShort("取消关注成功");
                        back = R.drawable.ic_unfocused_whitefont;
                        o.setIsLike(false);
                    } else {
                        ToastUtils.showShort("关注成功");
                        back = R.mipmap.ic_focused_whitefont;
                        o.setIsLike(true);
                        int itemCount = mDatas.size();
                        // Removal happens only if the list still holds this very bean at the
                        // captured index; if the list shifted since binding and the index or
                        // object no longer matches, nothing is removed.
                        if (position < itemCount && mDatas.get(position) == o) {
                            mDatas.remove(position);
                            notifyItemRemoved(position);
                            // itemCount is the size before removal, so with 5 items and position 2
                            // the changed range starts at 2 with a count of 3; rebinding those
                            // rows refreshes the positions their click handlers captured.
                            notifyItemRangeChanged(position, itemCount - position);
                        }
                    }

                    iBFocus.setBackgroundResource(back);
                }

                @Override
                public void onError(String err) {
                    // A failure shows the error text and leaves the bean and the button unchanged.
                    ToastUtils.showShort(err);
                }
            });

        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }


    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A null entry is the look-more tile and opens the host list; any other entry opens that
        // host's home page by its id.
        if (mDatas.get(position) == null) {
            RadioHostActivity.open();
        } else {
            UserHomePageActivity.open(mDatas.get(position).getFHostId());
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


}
