/*
 * Shows a paged list of the users that another user follows, or of that user's fans, chosen by the
 * "category" extra that open() supplies. onCreate reads the extras, checks login, adds a count
 * header and a title, builds the adapter in initFocuseView and then calls loadData, which fetches
 * one page keyed by the last row's like time. Each row's follow button carries its bean and holder
 * as view tags. onClick reads those tags back, toggles the follow state through JNTV.focuseOpt
 * and, on success, updates the icon, the bean and the running count mCount. The adapter, loadData
 * and the item click handler all share dataList.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserFansActivity extends RecyclerViewActivity implements View.OnClickListener {


    /*查询类型：关注*/
    public static final String QUERY_TYPE_FOCUS = "0";
    /*查询类型：粉丝*/
    public static final String QUERY_TYPE_FANS = "1";

    /**
     * Expected to be QUERY_TYPE_FOCUS or QUERY_TYPE_FANS. It picks the title, the header text and
     * the empty-state tip, and it is sent to the server as the query type.
     */
    private String moreType; //类型:0关注, 1粉丝
    private int layoutId;


    private TextView tvCount;

    /**
     * Starts from the "count" extra and changes by one on each successful follow toggle in
     * onClick.
     */
    private int mCount;
    /**
     * Id of the user whose list is shown, taken from the "id" extra and sent as the first query
     * argument.
     */
    private String mOtherId;


    /**
     * Attached to the list in initFocuseView. It renders dataList directly, so any change to
     * dataList needs notifyDataSetChanged.
     */
    private CommonAdapter<UserHostBean> commonAdapter;
    private ArrayList<UserHostBean> dataList;
    private CommonAdapter<TopicEntity> topicAdapter;
    private ArrayList<TopicEntity> topicDataList;
    private CommonAdapter<ColumnEntity> columnAdapter;
    private ArrayList<ColumnEntity> columnDataList;

    /**
     * Paging cursor: empty for the first page, otherwise the like time of the last loaded row.
     */
    private String timestamp;
    private LoginUserEntity loginUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras these fields keep their defaults, null and 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            moreType = bundle.getString("category");
            mOtherId = bundle.getString("id");
            mCount = bundle.getInt("count");
        }

        /*用户未登录，禁止查看，关闭本界面*/
        if (!LoginUtils.loginToDo(UserFansActivity.this, false)) {
            ToastUtils.showCustomeShortToast("请先登录");
            finish();
        }

        // The header is inflated without a parent and then added to topLayout from the base class.
        View countView = LayoutInflater.from(this).inflate(R.layout.layout_focuse_count, null);
        tvCount = countView.findViewById(R.id.tv_more_count);
        topLayout.addView(countView);


        // A category that matches neither constant sets no title and no count text.
        switch (moreType) {
            case QUERY_TYPE_FOCUS:
                setTitleBar(titlebar, "关注");
                tvCount.setText("共关注了" + mCount + "个人");
                break;
            case QUERY_TYPE_FANS:
                setTitleBar(titlebar, "粉丝");
                tvCount.setText("共有" + mCount + "个粉丝");
                break;
        }

        // Must run before loadData, because loadData reads dataList and its callback uses
        // commonAdapter.
        initFocuseView();

        // Must be set before loadData, which reads the user id from it.
        loginUser = LoginUserUtil.getLoginUser(UserFansActivity.this);
        loadData(true);
    }

    private void initFocuseView() {
        dataList = new ArrayList<>();
        // Row binding: loads the avatar with Glide, using default_anchor as both placeholder and
        // error image, shows the name and detail, and picks the follow icon from isIsLike.
        commonAdapter = new CommonAdapter<UserHostBean>(UserFansActivity.this, R.layout.item_focus, dataList) {
            @Override
            protected void convert(ViewHolder holder, UserHostBean userHostBean, int position) {

                ImageView iconImg = holder.getView(R.id.icon);
                Glide.with(mContext)
                        .load(userHostBean.getImgIcon())
                        .dontAnimate()
                        .placeholder(R.mipmap.default_anchor)
                        .error(R.mipmap.default_anchor)
                        .into(iconImg);

                holder.setText(R.id.user_name, userHostBean.getFHostName());

                // An empty detail clears the view's text.
                if (!TextUtils.isEmpty(userHostBean.getFHostDetail())) {
                    holder.setText(R.id.user_sign, userHostBean.getFHostDetail());
                } else {
                    holder.setText(R.id.user_sign, "");
                }

                holder.setImageResource(R.id.focuse_btn, userHostBean.isIsLike() ? R.mipmap.ic_focused_greyfont : R.mipmap.ic_unfocus_bluefont);

                View focusBtn = holder.getView(R.id.focuse_btn);
                // The bean and the holder are stored under two resource-id keys so that the single
                // shared onClick can tell which row was tapped. The ids serve only as tag keys.
                focusBtn.setTag(R.id.focuse_btn, userHostBean);
                focusBtn.setTag(R.id.icon, holder);
                focusBtn.setOnClickListener(UserFansActivity.this);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the home page of the tapped row's host.
                UserHomePageActivity.open(dataList.get(position).getFHostId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);

    }


    @Override
    protected void loadData(final boolean isRefresh) {
        // Keyset paging. A refresh or an empty list sends "". Otherwise, if the last row's like
        // time is T, the server is asked for the page that follows T.
        if (isRefresh || dataList.isEmpty()) {
            timestamp = "";
        } else {

            timestamp = dataList.get(dataList.size() - 1).getLikeTime();

        }

        String userId = loginUser.getUser_id();
        // The request runs on the io scheduler and its results arrive on the main thread.
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserFocuseOrFans(mOtherId, userId, timestamp, moreType)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<UserHostBean>>>(refreshLayout, multipleStatusViewSmall) {


                    @Override
                    public void onSuccess(CommonResonseBean<List<UserHostBean>> resp) {
                        // A refresh clears the old rows first, so only the new page is shown. An
                        // empty page shows a tip chosen by moreType.
                        if (isRefresh) {
                            /*刷新*/
                            dataList.clear();
                            List<UserHostBean> data = resp.getData();
                            if (data != null && data.size() != 0) {
                                dataList.addAll(data);
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                String tip;
                                if (moreType.equals(QUERY_TYPE_FOCUS)) {
                                    tip = "您没有关注的人";
                                } else {
                                    tip = "您还有没有粉丝";
                                }
                                multipleStatusViewSmall.showEmpty(tip, tip);
                            }
                        } else {
                            /*加载更多*/
                            List<UserHostBean> data = resp.getData();
                            if (data != null && data.size() != 0) {
                                dataList.addAll(data);
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page on load-more calls finishLoadMore(true) and leaves
                                // the list unchanged.
                                refreshLayout.finishLoadMore(true);
                            }


                        }
                    }

                });
    }

    /**
     * Packs the extras that onCreate reads. The category should be one of the QUERY_TYPE
     * constants.
     */
    public static void open(String category, String otherUserId, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("id", otherUserId);
        bundle.putInt("count", count);
        ActivityUtils.startActivity(bundle, UserFansActivity.class);
    }


    @Override
    public void onClick(View v) {
        final UserHostBean bean = (UserHostBean) v.getTag(R.id.focuse_btn);
        final ViewHolder holder = (ViewHolder) v.getTag(R.id.icon);
        // Captured before the request, so the callback applies the opposite of the state that was
        // shown when the button was tapped.
        final boolean isLike = bean.isIsLike();
        JNTV.focuseOpt(bean.getFHostId(), isLike, new JNTV.OptListener() {
            @Override
            public void onOptListener() {
                // The holder may have been rebound to another row while the request was pending.
                // The icon is changed only if the button still carries this bean, but the bean and
                // the count are updated either way.
                if (holder.getView(R.id.focuse_btn).getTag(R.id.focuse_btn) == bean)
                    holder.setImageResource(R.id.focuse_btn, isLike ? R.mipmap.ic_unfocus_bluefont : R.mipmap.ic_focused_greyfont);
                // Example: if mCount is 5 and the user unfollows, it becomes 4 and the header
                // reads 4. On the fans list the count still changes, but the header is not
                // rewritten.
                if (isLike) {
                    bean.setIsLike(false);
                    mCount--;

                    if (QUERY_TYPE_FOCUS.equals(moreType))
                        tvCount.setText("共关注了" + mCount + "个人");
                } else {
                    bean.setIsLike(true);
                    mCount++;

                    if (QUERY_TYPE_FOCUS.equals(moreType))
                        tvCount.setText("共关注了" + mCount + "个人");
                }
            }
        });
    }
}
