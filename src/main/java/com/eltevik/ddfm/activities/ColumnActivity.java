/*
 * Shows one radio column: the column id and the starting tab arrive as intent extras, and a
 * QueryColumnInfo request returns JSON. That JSON fills the header, the collect icon and a
 * two-page pager (community first, then review). The parsed entity then feeds the share, more,
 * channel and summary actions. The collect state lives in isCollect: the column info sets it
 * first, each collect or uncollect reply flips it, and results from MoreListActivity overwrite it.
 * Most click paths test entity for null because it stays unset until the first non-empty reply,
 * and onResume repeats the query once a guest has become a logged-in user.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ColumnDataEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.fragment.ColumnCommunityFragmentNew;
import com.eltevik.ddfm.fragment.ColumnReviewFragment;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnActivity extends BaseActivity {
    private static final String TAG = "ColumnActivity";
    /**
     * Parsed column info; null until callback gets a non-empty body, and replaced by every later
     * successful query.
     */
    private ColumnDataEntity entity;
    private String mGroupId;
    private String mLiveUrl;
    private String mMediaId;
    /**
     * Current collected state; collectSetting uses it to choose between the uncollect and collect
     * requests, and it is passed on to MoreListActivity.
     */
    private boolean isCollect;
    /**
     * Column id taken from the intent; it is sent with the info query and with the collect
     * requests, and it is the key written into DataManager.managerMap.
     */
    private String columnId;
    /**
     * Requested starting page: REVIEW selects the second page, and any other value, including
     * null, the first.
     */
    private String type;
    private CommonPagerAdapter adapter;
    public static final String REVIEW = "review";
    public static final String COMMUNITY = "community";
    /**
     * Tab titles in the same order as the pages added to mFragments: community at index 0, review
     * at index 1.
     */
    private static final String[] CONTENT = {"互动社区", "节目回听"};
    @BindView(R.id.column_main_bg)
    ImageView columnMainBg;
    @BindView(R.id.iv_column_back)
    ImageView ivColumnBack;
    @BindView(R.id.iv_column_collect)
    ImageView ivColumnCollect;
    @BindView(R.id.iv_column_share)
    ImageView ivColumnShare;
    @BindView(R.id.iv_column_more)
    ImageView ivColumnMore;
    @BindView(R.id.ll_column_top)
    LinearLayout llColumnTop;

    @BindView(R.id.iv_column_cover)
    ImageView ivColumnCover;

    @BindView(R.id.tv_column_host)
    TextView tvColumnHost;
    @BindView(R.id.iv_column_channel)
    TextView ivColumnChannel;
    @BindView(R.id.tv_column_intro)
    TextView tvColumnIntro;
    @BindView(R.id.tv_column_name)
    TextView tvColumnName;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.indicator_column)
    TabPageIndicator indicatorColumn;
    @BindView(R.id.vp_column)
    ViewPager vpColumn;
    private ArrayList<Fragment> mFragments;
    private String loginId;
    /**
     * Request code for MoreListActivity; onActivityResult branches on it.
     */
    private final int REQUESTCODE_MORE = 1;
    private LoginUserEntity loginUser;
    public String fVideoLiveUrl;
    /**
     * onStart sets these two flags from the login user; onResume treats both being true as a guest
     * who has since logged in.
     */
    public boolean mIsGuest = false;
    public boolean mIsDingDongUser = false;

    /**
     * Handles the QueryColumnInfo response. An empty body is logged and ignored instead of
     * building the page, so views stay unfilled until a later query returns a non-empty body.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object o) {
            if (o != null) {
                if (TextUtils.isEmpty(o.toString())) {
                    Log.w(ColumnActivity.TAG, "onSucc: empty column info for " + columnId);
                    return;
                }

                Gson gson = new Gson();
                // Gson maps the reply text straight onto ColumnDataEntity; the views below are
                // then filled from this object.
                ColumnActivity.this.entity = gson.fromJson(o.toString(), ColumnDataEntity.class);
                Log.d(ColumnActivity.TAG, "onSucc: " + entity.toString());

                {
                    ivColumnChannel.setText(entity.getFMediaName());

                    isCollect = entity.isIsCollect();
                    mMediaId = entity.getFMediaId();
                    mGroupId = entity.getfChatRoomId();
                    mLiveUrl = entity.getfOtherAudioLiveUrl();
                    fVideoLiveUrl = entity.getfVideoLiveUrl();

                    // The manager flag goes into DataManager's static maps, keyed by this column
                    // id, before the pages are built.
                    boolean isManager = ColumnActivity.this.entity.isManager();
                    DataManager.columnMap.put("columnid", columnId);
                    DataManager.managerMap.put(columnId, isManager);

                    List<ColumnDataEntity.HostsBean> hosts = entity.getHosts();
                    String fName = entity.getFName();
                    String briefIntroducation = entity.getFBriefIntroduction();
                    String picture = entity.getFPicture();
                    if (isCollect) {
                        ivColumnCollect.setImageResource(R.mipmap.heart_collectioned);
                    } else {
                        ivColumnCollect.setImageResource(R.mipmap.heart_uncollection);
                    }

                    // Host names are joined with spaces and trimmed, then given the label prefix:
                    // hosts A and B give "A B " and then "A B". With no hosts the string stays
                    // empty, no label is added, and the host text is cleared.
                    StringBuilder hoststr = new StringBuilder();
                    if (hosts != null && hosts.size() > 0) {
                        for (ColumnDataEntity.HostsBean hostsBean : hosts) {
                            hoststr.append(hostsBean.getFHostName()).append(" ");
                        }
                    }
                    String hoststring = hoststr.toString().trim();
                    if (hoststring.length() > 0) {
                        hoststring = "主播：" + hoststring;
                    }
                    tvColumnName.setText(fName);
                    tvColumnHost.setText(hoststring);
                    tvColumnIntro.setText(briefIntroducation);
                    // With no picture, the cover and the blurred background are not loaded at all.
                    if (!TextUtils.isEmpty(picture)) {
                        Glide.with(ColumnActivity.this)
                                .load(picture)
                                .placeholder(R.mipmap.default_icon)
                                .into(ivColumnCover);
                        setBlurBg(picture, columnMainBg);
                    }

                    entity.getCurrentLiveProgram();

                    // A new fragment list and adapter are built on every successful reply, so a
                    // repeated query from onResume replaces the pages instead of adding to them.
                    mFragments = new ArrayList<>();

                    ColumnCommunityFragmentNew communityFragment = ColumnCommunityFragmentNew.newInstance(entity);
                    mFragments.add(communityFragment);
                    ColumnReviewFragment reviewFragment = ColumnReviewFragment.newInstance(columnId, mMediaId);
                    mFragments.add(reviewFragment);
                    // Page choice: type "review" gives index 1; "community", null or any other
                    // value keeps index 0.
                    int tabIndex = 0;
                    if (REVIEW.equals(type)) {
                        tabIndex = 1;
                    } else if (COMMUNITY.equals(type)) {
                        tabIndex = 0;
                    }

                    adapter = new CommonPagerAdapter(getSupportFragmentManager());
                    adapter.setData(Arrays.asList(CONTENT), mFragments);

                    vpColumn.setAdapter(adapter);
                    indicatorColumn.setVisibility(View.VISIBLE);
                    // The indicator is attached only after the pager has its adapter, and
                    // setCurrentItem then moves the indicator and the pager together.
                    indicatorColumn.setViewPager(vpColumn);
                    indicatorColumn.setCurrentItem(tabIndex);

                    List<String> hostName = new ArrayList<>();
                    if (entity.getHosts() != null && entity.getHosts().size() > 0) {
                        for (int i = 0; i < entity.getHosts().size(); i++) {
                            hostName.add(entity.getHosts().get(i).getFHostName());
                        }
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("media_Name", entity.getFMediaName());  //电台名
                    map.put("community_Name", entity.getFName());  //栏目名
                    map.put("fhost", hostName); //主播
                }
            }
        }

        @Override
        public void onError(String errMsg) {
            // Request errors only show a toast, and the views keep their current content.
            ToastUtils.showCustomeShortToast(errMsg);
        }
    };

    /**
     * check collect state
     */
    private void checkCollectState() {
        // This loads the full column info, not just the collect flag: the columnid and userid pair
        // goes to QueryColumnInfo, and callback builds the whole page from the reply.
        loginId = LoginUserUtil.getLoginUser(tvColumnName.getContext()).getUser_id();

        PansoftRetrofitInterface anInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        HashMap<String, String> map = new HashMap<>();
        Log.d(TAG, "checkCollectState: " + columnId);

        map.put("columnid", columnId);
        map.put("userid", loginId);
        anInterface.QueryColumnInfo(map).enqueue(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated indicator uses the
        // styled attributes.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.frag_column);
        ButterKnife.bind(this);

        int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(this);
        // The header grows by the status bar height. For example, a dimension of 420 px with a 63
        // px status bar gives a 483 px header.
        rlHead.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.qb_px_420) + statusBarHeight);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        columnId = intent.getStringExtra("columnId");
        // A missing or empty id shows a toast and returns early. No query runs, the top margin is
        // not adjusted, and the screen stays open with empty views.
        if (TextUtils.isEmpty(columnId)) {
            ToastUtils.showCustomeShortToast("数据传递错误，请稍后再试~");
            return;
        }

        checkCollectState();
        int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) llColumnTop.getLayoutParams()).topMargin = statusBarHeight;

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: TopicDialogFragment");
        // The play control is shown only while the play manager has a current media.
        if (PlayControllManager.getInstance().getCurrentPlayMedia() != null) {
            showPlayControl();
        } else {
            hiddenPlayControl();
        }

        // A guest sets mIsGuest and clears mIsDingDongUser. A logged-in user sets mIsDingDongUser
        // but leaves mIsGuest as it was, so a guest who logs in leaves both true.
        if (LoginUserUtil.getLoginUser().isGuest()) {
            mIsGuest = true;
            mIsDingDongUser = false;
        } else {
            mIsDingDongUser = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is true only after a guest login turned into a real one. It then clears the guest
        // flag so the info and collect state are fetched once for the new user id.
        if (mIsGuest && mIsDingDongUser) {
            mIsGuest = false;
            checkCollectState();
        }
    }

    @Override
    protected void loadData(boolean isLoadMore) {
    }


    /**
     * One handler serves seven views, each wired up by the binding class; the case is chosen by
     * view id.
     */
    @OnClick({R.id.iv_column_back, R.id.iv_column_collect, R.id.iv_column_share, R.id.iv_column_more, R.id.iv_column_channel, R.id.tv_column_intro, R.id.iv_column_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_column_back:
                finish();
                break;
            case R.id.iv_column_collect:
                // The login user is read at click time so that collectSetting sends the current
                // user id.
                loginUser = LoginUserUtil.getLoginUser(view.getContext());
                collectSetting();
                break;
            case R.id.iv_column_share:
                // The share payload nests the column fields as a JSON string under fShareObject;
                // with no entity yet it stays empty.
                JSONObject jsonObject = new JSONObject();
                if (entity != null) {
                    try {
                        jsonObject.put("fCommunityId", entity.getfCommunityId());
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("fName", entity.getFName());
                        shareObject.put("fPicture", entity.getFPicture());
                        shareObject.put("fHostName", entity.getHostNames());
                        shareObject.put("fShowTime", entity.getFShowTime());
                        shareObject.put("fCollectNum", entity.getFCollectNum());
                        jsonObject.put("fShareObject", shareObject.toString());
                        jsonObject.put("fShareObjectType", "0");
                        jsonObject.put("fSource", 1);
                        jsonObject.put("fShareObjectId", columnId);
                        jsonObject.put("fSoundDuration", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_column_more:
                // A sticky event stays available to subscribers that register after it is posted.
                // Without an entity, no event is posted but the screen still opens.
                if (entity != null)
                    EventBus.getDefault().postSticky(new MoreListShare(entity.getFPicture(), "栏目|" + entity.getFName(), entity.getFBriefIntroduction(), 9, "", entity.getFColumnId()));
                Intent intent1 = new Intent(JNTVApplication.getAppContext(), MoreListActivity.class);
                intent1.putExtra("columnId", columnId);
                intent1.putExtra("isCollect", isCollect);
                // The result comes back to onActivityResult under REQUESTCODE_MORE.
                startActivityForResult(intent1, REQUESTCODE_MORE);
                break;
            case R.id.iv_column_channel:

                // mMediaId is null until the info has loaded, so taps before then do nothing.
                if (mMediaId != null)
                    ChannelActivity.open(mMediaId);
                break;

            // The cover and the intro text both open the summary screen, passing the entity as the
            // "json" extra.
            case R.id.iv_column_cover:
            case R.id.tv_column_intro:
                Intent intentTemp = new Intent(JNTVApplication.getAppContext(), SummaryActivity.class);
                intentTemp.putExtra("json", entity);
                startActivity(intentTemp);
                break;
        }
    }

    /**
     * Sends the toggle request. When isCollect is false it calls updateCollect with os set to "1";
     * when true it calls updateUnCollect without os. collectOpt handles the reply.
     */
    private void collectSetting() {
        HashMap<String, String> map = new HashMap<>();

        map.put("objectid", columnId);
        map.put("objecttype", "0");
        map.put("userid", loginUser.getUser_id()); //用户id
        if (!isCollect) {
            map.put("os", "1");
        }
        PansoftRetrofitInterface anInterface = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        (isCollect ? anInterface.updateUnCollect(map) : anInterface.updateCollect(map)).enqueue(collectOpt);

    }


    PansoftRetrofitCallback collectOpt = new PansoftRetrofitCallback() {

        @Override
        public void onSucc(Object o) {
            // A JSONObject reply with a non-empty access_token sends the same request again
            // through collectSetting, without changing isCollect or the icon.
            if (o != null && o instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) o).optString("access_token"))) {
                collectSetting();
                return;
            }
            int collectIconId = R.mipmap.heart_uncollection;
            String collectSuccInfo = "取消收藏成功";
            // The new state comes from the reply alone: null means uncollected, anything else
            // means collected. For example, tapping while uncollected calls updateCollect, a
            // non-null reply sets the filled heart and isCollect becomes true.
            if (o == null) {
                collectIconId = R.mipmap.heart_uncollection;
                isCollect = false;
                collectSuccInfo = "取消收藏成功";
            } else {
                collectIconId = R.mipmap.heart_collectioned;
                isCollect = true;
                collectSuccInfo = "收藏成功";
            }
            ivColumnCollect.setImageResource(collectIconId);
            ToastUtils.showCustomeShortToast(collectSuccInfo);
        }

        @Override
        public void onError(String errMsg) {
            ToastUtils.showCustomeShortToast(errMsg);
        }
    };

    public static void open(String columnId, String type) {
        // Starts this screen with the columnId and type extras that init reads back.
        Log.d(TAG, "open: " + columnId + "  " + type);
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnId);
        bundle.putString("type", type);
        ActivityUtils.startActivity(bundle, ColumnActivity.class);
    }

    @Override
    protected boolean isNeverHiddenPlayControll() {
        // Returns false to the base class hook for play-control visibility; onStart then shows or
        // hides the control itself.
        return false;
    }

    private void setBlurBg(String path, ImageView imageView) {
        // Glide blurs the picture with radius 300 at sampling 3 and shows the grey drawable until
        // the image is ready.
        BlurTransformation transformation = new BlurTransformation(300, 3);
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.bg_grey_3360)
                .transform(transformation)
                .into(imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUESTCODE_MORE:
                    // A null result from MoreListActivity reopens the channel screen for this
                    // column's mMediaId.
                    if (data != null) {
                        String type = data.getStringExtra("type");
                        if ("set_collect".equals(type)) {
                            int collectIconId = R.mipmap.heart_uncollection;
                            // A missing state extra defaults to false, so the icon falls back to
                            // uncollected.
                            isCollect = data.getBooleanExtra("state", false);
                            if (isCollect) {
                                collectIconId = R.mipmap.heart_collectioned;
                            } else {
                                collectIconId = R.mipmap.heart_uncollection;
                            }
                            ivColumnCollect.setImageResource(collectIconId);
                        } else {
                            String tag = data.getStringExtra("tag_column");
                            // The tag "summary" opens the summary screen with the current entity;
                            // any other tag or none opens the channel screen for the returned
                            // media_id.
                            if (tag != null && "summary".equals(tag)) {
                                Intent intentTemp = new Intent(JNTVApplication.getAppContext(), SummaryActivity.class);
                                intentTemp.putExtra("json", entity);
                                startActivity(intentTemp);
                            }
                            else {
                                String mediaId = data.getStringExtra("media_id");
                                Intent intent = new Intent(this, ChannelActivity.class);
                                intent.putExtra("media_id", mediaId);
                                startActivity(intent);
                            }

                        }
                    }else {
                        ChannelActivity.open(mMediaId);
                    }
                    break;
                // This result is passed on unchanged to this screen's own caller and the screen
                // finishes; without data nothing happens.
                case 16:
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }


 }
