/*
 * Binds vote works into a grid of spanCount columns: each cell gets a square cover sized from the
 * screen width, the work and author names, a colored rank badge and a vote button whose count is
 * drawn smaller. A tap on the button passes the work's id to the hosting fragment's vote method,
 * so the fragment given to the constructor must be a VoteProductFragment.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.fragment.VoteProductFragment;
import com.eltevik.ddfm.utils.StringFormat;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VoteAdapterHard extends CommonAdapter<WorkInfoBean> {

    private Context context;
    private final Fragment fragment;
    private int spanCount;

    public VoteAdapterHard(Context context, List<WorkInfoBean> data, Fragment fragment, int spanCount) {
        super(context, R.layout.fragment_vote_product_recyclerview_item_hard, data);
        this.context = context;
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    protected void convert(ViewHolder holder, WorkInfoBean workInfo, int position) {

        View root = holder.getView(R.id.root);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
        // position / spanCount is 0 only on the first row, e.g. with 2 columns positions 0 and 1
        // get the 15 px top margin; other rows reset it to 0 because holders are recycled.
        if (position/spanCount==0){
            layoutParams.topMargin = 15;
        }else {
            layoutParams.topMargin = 0;
        }
        layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.distance_8dp);


        /**1.动态改变高信息**/
        int width = (ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(15)*2) - ((spanCount-1)*SizeUtils.dp2px(8)))/spanCount;
        // The column width takes off two 15 dp edges and spanCount - 1 gaps of 8 dp, then divides;
        // at 3x density on a 1080 px screen with 2 columns that is (1080 - 90 - 24) / 2 = 483 px,
        // used as the cover height so the cover is square.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.getView(R.id.iv).getLayoutParams();
        lp.height = width;


        /**2.设置显示内容*/
        holder.setText(R.id.workNameTv, workInfo.getFName());//作品名称

        holder.setText(R.id.userNameTv, workInfo.getFUserName());//作者名称

        holder.setText(R.id.rankTv, workInfo.getRank() + "");//排名

        // Ranks 1 to 3 get their own badge colors; any other rank falls back to the half
        // transparent background.
        switch (workInfo.getRank()) {
            case 1:
                holder.getView(R.id.rankTv).setBackgroundResource(R.color.rankColor0);
                break;
            case 2:
                holder.getView(R.id.rankTv).setBackgroundResource(R.color.rankColor1);
                break;
            case 3:
                holder.getView(R.id.rankTv).setBackgroundResource(R.color.rankColor2);
                break;
            default:
                holder.getView(R.id.rankTv).setBackgroundResource(R.drawable.half_transparent);
        }

        //投票
        String voteCountStr = StringFormat.getVoteString(workInfo.getFVoteNum());
        // The prefix "投票" plus two spaces is four characters, so the count starts at index 4 and
        // the span covers exactly the count, shrinking it to 60% size.
        SpannableString  spannableString = new SpannableString("投票  "+voteCountStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan, 4, 4+voteCountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.voteTv)).setText(spannableString);

        //封面
        Glide.with(fragment).load(workInfo.getFPicture()).error(R.drawable.default_common).into((ImageView) holder.getView(R.id.iv));

        //投票点击事件
        holder.getView(R.id.voteTv).setOnClickListener(new View.OnClickListener() {
            // The listener is rebuilt on every bind so it always votes for the work this holder
            // shows now.
            @Override
            public void onClick(View v) {
                //投票
                ((VoteProductFragment)fragment).vote(workInfo.getFId());
            }
        });


    }


}
