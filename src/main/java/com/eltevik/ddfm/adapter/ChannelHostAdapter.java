/*
 * Fills a host list from a List of UserHostBean, one row per host with an avatar, a shortened
 * name, a sign line and a follow button. getView recycles rows through a ViewHolder kept as the
 * view's tag and sets new click listeners on every call. Tapping the avatar opens the host's home
 * page. Tapping the follow button sends a like or unlike request and, on success, flips the bean's
 * isLike flag and the button image. The bean list is held by reference and handed out through
 * getList, and the logged-in user is read once at construction.
 */
package com.eltevik.ddfm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import java.util.HashMap;
import java.util.List;

public class ChannelHostAdapter extends BaseAdapter {
    /**
     * 相关属性
     */
    private List<UserHostBean> mList;
    /**
     * Read once in the constructor; its user id is reused as userid in every follow request.
     */
    private final LoginUserEntity loginUser;

    /**
     * 构造
     *
     * @param list
     */
    public ChannelHostAdapter(List<UserHostBean> list) {
        mList = list;
        loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
    }


    public List<UserHostBean> getList() {

        return mList;
    }

    /**
     * 获取条目数
     *
     * @return 条目数
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 获取条目
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; callers read the data through getList
        // instead.
        return null;
    }

    /**
     * 获取条目 id
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取 view
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the list without adding it, since the list adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_host, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept on the view so that a recycled row skips the id lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        final UserHostBean bean = mList.get(position);
        /**需求：主持人姓名不超过6个汉字，超过6个汉字显示为前6个汉字+“...”*/
        if (!TextUtils.isEmpty(bean.getFHostName()) && bean.getFHostName().length() > 6) {
            // Example: a seven-character name becomes its first six characters followed by "...".
            // A name of six characters or fewer, or an empty one, is shown as is.
            String shortText = bean.getFHostName().substring(0, 6);
            viewHolder.tvHostName.setText(shortText + "...");
        } else {
            viewHolder.tvHostName.setText(bean.getFHostName());
        }

        viewHolder.tvHostSign.setText(bean.getFHostDetail());
        boolean isLike = bean.isIsLike();
        viewHolder.btnHostFocuse.setBackgroundResource(isLike ? R.mipmap.ic_focused_whitefont : R.drawable.ic_unfocused_whitefont);
        // The tag marks which bean this button currently shows. The reply handler compares against
        // it before touching the image, because by then the row may have been recycled for another
        // host.
        viewHolder.btnHostFocuse.setTag(bean);
        final String hostId = bean.getFHostId();

        viewHolder.avatorItemHost.setOnClickListener(v -> {
            UserHomePageActivity.open(bean.getFHostId());
        });

        // This effectively final copy lets the lambda and the callback reach this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.btnHostFocuse.setOnClickListener(v -> {
            //判断用户是否登录
            if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("starid", hostId);//明星ID
                params.put("userid", loginUser.getUser_id());//用户ID
                //未关注时传 os
                if (!bean.isIsLike())
                    params.put("os", "1");

                final boolean wasLike = bean.isIsLike();
                // A new service proxy is created on each tap. wasLike picks unlike for a followed
                // host and like otherwise, and the os entry goes only into the like request.
                PansoftRetrofitInterface retrofitInterface = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
                (wasLike ? retrofitInterface.updateUnLike(params) : retrofitInterface.updateLike(params)).enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object data) {
                        int followResId;
                        // wasLike holds the state the request was sent for, so a second tap sent
                        // before the first reply sets the same state again instead of flipping it.
                        if (wasLike) {
                            //如果已经关注
                            ToastUtils.show(JNTVApplication.getAppContext(), "取消关注成功");
                            followResId = R.drawable.ic_unfocused_whitefont;
                            bean.setIsLike(false);
                        } else {
                            //如果未关注
                            ToastUtils.show(JNTVApplication.getAppContext(), "关注成功");
                            followResId = R.mipmap.ic_focused_whitefont;
                            bean.setIsLike(true);
                        }
                        // Example: if the row now shows another host's bean, this bean still gets
                        // its new flag, but the button keeps the other host's image.
                        if (holder.btnHostFocuse.getTag() == bean) {
                            holder.btnHostFocuse.setBackgroundResource(followResId);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On failure neither the flag nor the image changes; only the error
                        // message is shown.
                        ToastUtils.show(JNTVApplication.getAppContext(), errorMsg);
                    }
                });
            } else {
                // Reached when loginToDo returns false; no request is sent and the bean is left
                // untouched.
                ToastUtils.showCustomeShortToast("请先登录");
            }
        });

        //主持人头像
        String imgIcon = bean.getImgIcon();
        // With a null URL Glide shows the default avatar.
        Glide.with(viewHolder.avatorItemHost.getContext())
                .load(imgIcon)
                .placeholder(R.mipmap.default_anchor)
                .dontAnimate()
                .error(R.mipmap.default_anchor)
                .into(viewHolder.avatorItemHost);
        return convertView;
    }

    /**
     * Holds the four row views, which ButterKnife fills from the ids below when the holder is
     * constructed.
     */
    static class ViewHolder {
        @BindView(R.id.avator_item_host)
        ImageView avatorItemHost;
        @BindView(R.id.tv_host_name)
        TextView tvHostName;
        @BindView(R.id.tv_host_sign)
        TextView tvHostSign;
        @BindView(R.id.btn_host_focuse)
        ImageButton btnHostFocuse;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
