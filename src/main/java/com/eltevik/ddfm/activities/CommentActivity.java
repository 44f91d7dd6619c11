/*
 * Shows the comment list for one object on a titled screen with a bottom bar. `open` packs the
 * object id, type and owner id into a Bundle, and `onCreate` reads those same keys back to build a
 * `CommentFragment` in the `R.id.comment` container. The bottom bar's comment button asks that
 * fragment to start a new comment. The activity registers with EventBus in `onStart` and
 * unregisters in `onDestroy`, so the latest sticky `MoreListShare` is stored in `shareBean` while
 * it is alive.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.fragment.CommentFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.WonderfulBottomView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends BaseActivity{
    @BindView(R.id.comment)
    FrameLayout comment;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.bottomView)
    WonderfulBottomView bottomView;
    MoreListShare shareBean;

    @Override
    protected void loadData(boolean isRefresh) {

    }

    /**
     * Because the subscription is sticky, the last `MoreListShare` posted before registration is
     * still delivered when `onStart` registers. POSTING runs this method on the thread that posted
     * the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void shareEvent(MoreListShare share) {
        shareBean = share;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        setTitleBar(titlebar, "评论");

        // The extra keys must match the ones written by `open`: lowercase "objid", "objType" and
        // "objOwnerId".
        CommentFragment commentFragment = CommentFragment.newInstance(getIntent().getExtras().getString("objid"), getIntent().getExtras().getInt("objType"), getIntent().getExtras().getString("objOwnerId"));
        getSupportFragmentManager().beginTransaction().add(R.id.comment, commentFragment).commit();
        // Both pull-to-refresh and paging are switched on for the fragment's list.
        commentFragment.setEnableRefresh(true);
        commentFragment.setEnableLoadMore(true);
        bottomView.showComment();
        bottomView.getCommentView().setOnClickListener(v -> {
            commentFragment.makeComment();
        });
        bottomView.getShareView().setOnClickListener(v -> {
        });
        bottomView.getPraiseView().setOnClickListener(v -> {
            commentFragment.makeComment();
        });
    }

    @Override
    protected void onStart() {
        // `onStart` runs every time the activity becomes visible again, and EventBus rejects a
        // second registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Static entry point. The Bundle keys here are the contract with `onCreate`.
     */
    public static void open(String objId, int objType, String objownerId) {
        Bundle bundle = new Bundle();
        bundle.putString("objid", objId);
        bundle.putString("objOwnerId", objownerId);
        bundle.putInt("objType", objType);
        ActivityUtils.startActivity(bundle, CommentActivity.class);
    }
}
