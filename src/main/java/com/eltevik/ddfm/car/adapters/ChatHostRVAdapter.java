/*
 * Lists live-room hosts in a RecyclerView, each with a name, an avatar and a follow icon. Tapping
 * the icon asks a logged-out user to log in; a logged-in user sends updateLike with the host id,
 * the user id and os "1". On success a toast confirms it and the icon is hidden, and on error the
 * server message is shown. notifyDataSetChanged(List) swaps in a new host list and redraws.
 */
package com.eltevik.ddfm.car.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.util.HashMap;
import java.util.List;

public class ChatHostRVAdapter extends RecyclerView.Adapter<ChatHostRVAdapter.MyViewHolder> {
    private static final String TAG = "ChatHostRVAdapter";
    private LayoutInflater layoutInflater;
    private List<UserHostBean> mList;
    private Context mContext;

    /**
     * Holds the most recently inflated row view and is overwritten on every onCreateViewHolder
     * call.
     */
    public View mView;
    public ChatHostRVAdapter(List<UserHostBean> mList, Context mContext){
        Log.d(TAG, "ChatHostRVAdapter: ");
        this.mList = mList;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mView = layoutInflater.inflate(R.layout.item_chat_host, null);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + mList);
        // Host data is bound only when the list has entries; otherwise the row keeps its inflated
        // defaults.
        if (mList != null && mList.size() > 0){
            UserHostBean bean = mList.get(position);
            holder.tvLiveHostName.setText(bean.getFHostName());
            String headpic = bean.getImgIcon();
            bean.getFHostId();
            // With an empty avatar URL the default image is shown.
            if (!TextUtils.isEmpty(headpic)) {
                Glide.with(mContext).load(headpic).placeholder(R.mipmap.default_anchor)
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.hostAvatar);
            } else {
                // Clearing the Glide request stops an earlier avatar load for this recycled view
                // from landing after the default image is set.
                Glide.with(mContext).clear(holder.hostAvatar);
                holder.hostAvatar.setImageResource(R.mipmap.default_anchor);
            }
        }
        holder.hostAvatar.setOnClickListener(v-> {
        });
        // Made visible on every bind, which restores an icon hidden by a successful follow on a
        // recycled holder.
        holder.ivLiveFocuseHost.setVisibility(View.VISIBLE);
        // The position captured at bind time picks the host whose id is sent.
        holder.ivLiveFocuseHost.setOnClickListener(v -> focusHost(position, v));
    }

    private void focusHost(int position, View view) {
        if (mList == null) {
            return;
        }
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        // A user who must log in sees a login prompt and the login screen, and no request is sent.
        if (loginUser.isNeedLogin()) {
            ToastUtils.showCustomeShortToast(Utils.getApp().getString(R.string.please_login));
            LoginActivity.open();
            return;
        }
        mList.get(position).getFHostId();
        HashMap<String, String> params = new HashMap<>();
        params.put("starid", mList.get(position).getFHostId());
        params.put("userid", loginUser.getUser_id());
        params.put("os", "1");
        // The service is created with the user's access token for this follow request.
        PansoftRetrofitInterface request = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        request.updateLike(params).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object response) {
                ToastUtils.showCustomeShortToast("关注成功");
                // Only the tapped icon is hidden, so the host cannot be followed again from this
                // row until it is rebound.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onError(String str) {
                ToastUtils.showCustomeShortToast(str);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports one row, which onBindViewHolder draws without host data.
        return mList == null ? 1:mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView hostAvatar;
        TextView tvLiveHostName;
        ImageView ivLiveFocuseHost;

        MyViewHolder(View itemView) {
            super(itemView);
            hostAvatar = itemView.findViewById(R.id.host_avatar);
            tvLiveHostName = itemView.findViewById(R.id.tv_live_host_name);
            ivLiveFocuseHost = itemView.findViewById(R.id.iv_live_focuse_host);
        }
    }

    public void notifyDataSetChanged(List<UserHostBean> mList) {
        // The new list replaces the old reference, so a later focusHost call reads positions from
        // it.
        this.mList = mList;
        notifyDataSetChanged();
    }
}
