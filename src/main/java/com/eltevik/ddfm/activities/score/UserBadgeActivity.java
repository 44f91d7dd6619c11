/*
 * Shows a user's medals and identity tags in two three-column grids, fetched from the server by
 * host id. open() puts four extras into a Bundle, and onCreate reads them back by the same keys,
 * binds the views, builds both grids and then starts one request. The request runs on the IO
 * scheduler and delivers on the main thread. There it refills the medal list, sets the count text
 * and appends the identity entries plus one trailing placeholder tile. Both adapters are notified
 * after their lists change.
 */
package com.eltevik.ddfm.activities.score;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.BadgeBean;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.DividerGridItemDecoration;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserBadgeActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.badgeListRecyclerView)
    RecyclerView badgeListRecyclerView;
    @BindView(R.id.userHeader)
    CircleImageView userHeader;
    @BindView(R.id.nickNameTv)
    TextView nickNameTv;
    @BindView(R.id.badgeDesc)
    TextView badgeDesc;
    @BindView(R.id.identityListRecyclerView)
    RecyclerView identityListRecyclerView;
    @BindView(R.id.tv_anchor_add)
    TextView tvAnchorAdd;
    private BadgeAdater adapter;
    private BadgeAdater identityAdapter;
    private List<BadgeBean.MedalsBean> identityDataList;
    private ArrayList<BadgeBean.MedalsBean> dataList;
    private static final String TAG = "UserBadgeActivity";
    private String userNickName;
    private String userHeaderImage;
    private String hostId;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the extras Bundle that open() supplies; the keys read here must match the ones
        // open() writes.
        userNickName = getIntent().getExtras().getString("userNickName");
        userHeaderImage = getIntent().getExtras().getString("userHeaderImage");
        hostId = getIntent().getExtras().getString("hostId");
        // getInt yields 0 when the key is absent, which takes the non-20 icon branch in loadData.
        userType = getIntent().getExtras().getInt("userType");
        setContentView(R.layout.activity_user_badge);
        // Must follow setContentView so the views exist, and must come before the title-bar
        // listeners and initView, which use the bound fields.
        ButterKnife.bind(this);
        titlebar.getLeftTextView().setOnClickListener(view -> finish());
        titlebar.getRightTextView().setOnClickListener(view -> BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/medalRule", "勋章规则"));
        // initView creates the lists and adapters that the loadData callback writes into, so it
        // has to run first.
        initView();
        loadData(true);


    }

    private void initView() {
        // If the image URL fails to load, the default_anchor mipmap is shown instead.
        Glide.with(this).load(userHeaderImage).error(R.mipmap.default_anchor).into(userHeader);
        nickNameTv.setText(userNickName);
        badgeListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        dataList = new ArrayList<>();
        // This is the list object that loadData clears and refills before it calls
        // notifyDataSetChanged.
        adapter = new BadgeAdater(this, dataList);
        badgeListRecyclerView.setAdapter(adapter);
        badgeListRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, (int) getResources().getDimension(R.dimen.qb_px_20), getResources().getColor(R.color.white)));

        identityDataList = new ArrayList<>();
        identityAdapter = new BadgeAdater(this,identityDataList);
        identityListRecyclerView.setAdapter(identityAdapter);
        identityListRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        identityListRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, (int) getResources().getDimension(R.dimen.qb_px_20), getResources().getColor(R.color.white)));
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // subscribeOn puts the network call on the IO scheduler, and observeOn delivers onSuccess
        // on the main thread, where the lists and views may be changed.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserMedals(hostId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean<BadgeBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<BadgeBean> data) {
                        Log.d(TAG, "onSuccess: "+data);
                        // When the response is not marked successful, nothing on screen changes.
                        if (data.isSuccess() == true){
                            BadgeBean badgeBean = data.getData();
                            List<BadgeBean.MedalsBean> medalsBeans = badgeBean.medals;
                            // Clearing before addAll makes a reload replace the medal grid instead
                            // of appending to it.
                            dataList.clear();
                            dataList.addAll(medalsBeans);
                            adapter.notifyDataSetChanged();
                            int medalCnt = badgeBean.medalsCnt;
                            // The count comes from medalsCnt, not from the list size; for example,
                            // 5 fills %d with 5.
                            badgeDesc.setText(String.format("已获得%d枚勋章",medalCnt));
                            // 身份标签
                            List<BadgeBean.MedalsBean> medalBean = badgeBean.identity;
                            identityDataList.addAll(medalBean);
                            if (identityDataList.size() > 0){
                                // Only the last server-supplied identity entry gets this
                                // description; with two entries that is index 1. The size check
                                // avoids get(-1) when the list is empty.
                                identityDataList.get(identityDataList.size()-1).fDesc = "拥有更多特权";
                            }
                            // The placeholder tile is added after the description step, so it is
                            // always the final grid cell and carries only an icon.
                            BadgeBean.MedalsBean bean = new BadgeBean.MedalsBean();
                            // Integer.parseInt("20") is simply 20, so userType 20 gets the
                            // live-medal icon and every other value gets the default medal icon.
                            if (userType == Integer.parseInt("20")){
                                bean.fIcon = R.mipmap.personal_live_medal_default_12;
                            }else {
                                bean.fIcon = R.mipmap.personal_medal1default_3;
                            }
                            identityDataList.add(bean);
                            identityAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * The single entry point that writes the extras onCreate reads; it passes hostId through
     * unchanged as the request parameter.
     */
    public static void open(String hostId, String userNickName, String userHeaderImage,int userType){
        Bundle bundle = new Bundle();
        bundle.putString("userNickName",userNickName);
        bundle.putString("userHeaderImage",userHeaderImage);
        bundle.putString("hostId",hostId);
        bundle.putInt("userType",userType);
        ActivityUtils.startActivity(bundle, UserBadgeActivity.class);
    }

    /**
     * Tapping tv_anchor_add opens the anchor-resident page in BaseWebActivity, using the URL and
     * title constants from JNTV.
     */
    @OnClick(R.id.tv_anchor_add)
    public void onViewClicked() {
        BaseWebActivity.open(JNTV.ANCHOR_RESIDENT_URL,JNTV.ANCHOR_RESIDENT_TITLE);
    }
}
