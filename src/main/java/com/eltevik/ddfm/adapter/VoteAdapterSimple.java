/*
 * Binds vote works into a single-column list: name, author, a rank number colored for the top
 * three, the raw vote count and the cover. The vote button passes the work id to the hosting
 * fragment, which must be a VoteProductFragment for the cast in the click handler.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.fragment.VoteProductFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VoteAdapterSimple extends CommonAdapter<WorkInfoBean> {

    private final Fragment fragment;

    public VoteAdapterSimple(Context context, List<WorkInfoBean> data, Fragment fragment) {
        super(context, R.layout.fragment_vote_product_recyclerview_item_simple, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, WorkInfoBean workInfo, int position) {


        // Only the first row gets a 15 px top margin; the else branch resets it to 0 so a recycled
        // holder does not keep the gap.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.root).getLayoutParams();
            layoutParams.topMargin = 15;
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.root).getLayoutParams();
            layoutParams.topMargin = 0;
        }


        holder.setText(R.id.workNameTv, workInfo.getFName());//作品名称

        holder.setText(R.id.userNameTv, workInfo.getFUserName());//作者名称

        holder.setText(R.id.rankTv, workInfo.getRank() + "");//排名

        // Here the rank colors the text rather than a background; ranks outside 1 to 3 use the
        // main text color.
        switch (workInfo.getRank()) {
            case 1:
                holder.setTextColorRes(R.id.rankTv, R.color.rankColor0);
                break;
            case 2:
                holder.setTextColorRes(R.id.rankTv, R.color.rankColor1);
                break;
            case 3:
                holder.setTextColorRes(R.id.rankTv, R.color.rankColor2);
                break;
            default:
                holder.setTextColorRes(R.id.rankTv, R.color.main_text_color);
        }

        // The count is shown as a plain number, unlike the grid adapter's formatted string.
        holder.setText(R.id.ticketCountTv, workInfo.getFVoteNum() + "");//票数

        // Glide ties the request to the fragment's lifecycle, and the default picture shows if
        // loading fails.
        Glide.with(fragment).load(workInfo.getFPicture()).error(R.drawable.default_common).into((ImageView) holder.getView(R.id.iv));

        //投票
        holder.getView(R.id.voteTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //投票
                ((VoteProductFragment) fragment).vote(workInfo.getFId());
            }
        });


    }


}
