/*
 * Lists blocked users with avatar, name and description. Taps on each row's release icon are
 * reported to a listener set through setDeleteBlackUser, which is left to do the actual removal.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BlackPerson;
import com.eltevik.ddfm.utils.GlideCricleTransform;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BlackPersonAdapter extends CommonAdapter<BlackPerson.BlackusersBean> {

    /**
     * Null until setDeleteBlackUser is called; taps before then are ignored.
     */
    private DeleteBlackUser mDeleteBlackUser;

    public BlackPersonAdapter(Context context, int layoutId, List<BlackPerson.BlackusersBean> datas) {
        super(context, layoutId, datas);

    }


    @Override
    protected void convert(ViewHolder holder, BlackPerson.BlackusersBean blackPerson, int position) {
        holder.setText(R.id.tv_anchor_name, blackPerson.getFHostName());
        holder.setText(R.id.tv_anchor_dec, blackPerson.getFHostDetail());
        // The circle transform crops the avatar round, while the placeholder and error states
        // share the same default image.
        Glide.with(mContext)
                .load(blackPerson.getImgIcon())
                .placeholder(R.mipmap.default_anchor)
                .error(R.mipmap.default_anchor)
                .transform(new GlideCricleTransform())
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.iv_anchor_icon));


        ImageView imageView = holder.getView(R.id.iv_anchor_arrow);
        // The arrow view is reused as the release icon by swapping its image on every bind.
        imageView.setImageResource(R.mipmap.personal_user_relieve);

        // A fresh listener is set on every bind, so a recycled row reports its current item and
        // the position it was bound at.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteBlackUser != null) {
                    mDeleteBlackUser.onDelete(blackPerson, position);
                }
            }
        });

    }

    public void setDeleteBlackUser(DeleteBlackUser deleteBlackUser) {
        mDeleteBlackUser = deleteBlackUser;
    }

    public interface DeleteBlackUser {
        public void onDelete(BlackPerson.BlackusersBean bean, int position);
    }
}
