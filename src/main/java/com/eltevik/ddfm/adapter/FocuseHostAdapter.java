/*
 * ListView adapter for a program's hosts: each row shows the host's name and avatar, and a follow
 * button only for hosts not yet liked. ViewHolder binds its views through ButterKnife and also
 * acts as the follow button's click listener. getView stores the row index in the button's tag,
 * and onClick reads it back and calls FocuseListener.onFocuse only after LoginUtils reports the
 * user as logged in.
 */
package com.eltevik.ddfm.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ProgramInfoDataEntity;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import java.util.List;

public class FocuseHostAdapter extends BaseAdapter {

    private List<ProgramInfoDataEntity.HostsBean> hostList;
    private FocuseListener mListener;

    public FocuseHostAdapter(List<ProgramInfoDataEntity.HostsBean> hostsBeanList, FocuseListener mListener) {
        this.hostList = hostsBeanList;
        this.mListener = mListener;

    }


    @Override
    public int getCount() {
        // hostList is used without a null check, so the constructor must be given a non-null list.
        return hostList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_column_host, viewGroup, false);
            viewHolder =new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Clears the background and sets the width to MATCH_PARENT on every bind, so nothing
        // carries over from a recycled row.
        viewHolder.llAvaterBg.setBackgroundResource(0);
        viewHolder.llAvaterBg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The tag is the only way onClick learns which host was tapped.
        viewHolder.ivLiveFocuseHost.setTag(i);
        // A new weighted params object on every bind lets the name take the leftover width of the
        // row, with a 5dp left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        params.setMargins(FileUtil.dip2px(viewGroup.getContext(),5),0,0,0);
        viewHolder.tvLiveHostName.setLayoutParams(params);

        viewHolder.tvLiveHostName.setText(hostList.get(i).getFHostName());
        String imgIcon = hostList.get(i).getImgIcon();
        // An empty or null URL clears the avatar, so a recycled row does not show the previous
        // host's picture.
        if(!TextUtils.isEmpty(imgIcon)) {
            viewHolder.hostAvatar.setImageURI(Uri.parse(imgIcon));
        } else {
            viewHolder.hostAvatar.setImageURI(null);
        }
        boolean isLike = hostList.get(i).isIsLike();
        // Liked hosts hide the button. The other branch sets the visibility, listener and icon on
        // every bind, because a recycled row may have been hidden for a liked host.
        if (isLike){
            viewHolder.ivLiveFocuseHost.setVisibility(View.GONE);
        }else {
            viewHolder.ivLiveFocuseHost.setVisibility(View.VISIBLE);
            viewHolder.ivLiveFocuseHost.setOnClickListener(viewHolder);
            viewHolder.ivLiveFocuseHost.setImageResource(R.mipmap.ic_unfocused_whitefont_);
        }
        return view;
    }

    public interface FocuseListener{
        void onFocuse(int position ,View view);
    }
    class ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.host_avatar)
        ImageView hostAvatar;
        @BindView(R.id.host_avatar2)
        ImageView hostAvatar2;
        @BindView(R.id.tv_live_host_name)
        TextView tvLiveHostName;
        @BindView(R.id.iv_live_focuse_host)
        ImageView ivLiveFocuseHost;
        @BindView(R.id.ll_avater_bg)
        LinearLayout llAvaterBg;
        ViewHolder (View view){
            ButterKnife.bind(this , view);

        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag set in getView for this row.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.iv_live_focuse_host:
                    //关注主播
                    boolean loggedIn = LoginUtils.loginToDo(view.getContext(), false);
                    // The listener is called only when loginToDo returns true and a listener was
                    // given.
                    if (loggedIn && mListener != null) {
                        mListener.onFocuse(position, view);
                    }
                    break;
            }

        }
    }



}
