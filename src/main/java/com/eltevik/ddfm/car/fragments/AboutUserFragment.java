/*
 * Builds the user center screen: a header that switches between a logged-out area and a logged-in
 * area with avatar and nickname, plus a menu list whose items come from the
 * car_user_center_item.json asset. onCreateView binds the views and registers with EventBus.
 * onViewCreated then fills the header, creates the adapter, wires item clicks, measures cache
 * sizes and, for a logged-in user, fetches the point score; both of these last steps write into
 * the adapter. A login_success event refreshes the header, logout clears the stored user, and menu
 * items open cache clearing, the user agreement page, a version check or certificates.
 */
package com.eltevik.ddfm.car.fragments;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.ClearCacheActivity;
import com.eltevik.ddfm.activities.ProfileEditActivity;
import com.eltevik.ddfm.bean.Item;
import com.eltevik.ddfm.bean.UpdateBean;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.car.activities.CertificatesActivity;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.car.adapters.UserCenterMenuAdapter;
import com.eltevik.ddfm.car.manager.AppUpdateManager;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.manager.DataCleanManager;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.GetJsonDataUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AboutUserFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p>
 * 关于用户
 */
public class AboutUserFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate; changing one side without the other leaves
     * mParam1 or mParam2 null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    private String mParam1;
    private String mParam2;
    private ListView listView;
    private CircleImageView circleImageView;
    private LinearLayout llNoLogin;
    private RelativeLayout rlHadLogin;
    private TextView tvUserName;
    private UserCenterMenuAdapter mAdapter;
    private List<Item> mMenuItem;

    /**
     * Byte counts measured by getAllCacheData and passed to ClearCacheActivity when the cache item
     * is tapped. They hold 0 until measured and are not refreshed after onViewCreated in this
     * class.
     */
    private long mTempSize;
    private long mPictureSize;
    private long mMusicSize;
    private long mAllSize;
    private ImageView ivRange;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AboutUserFragment.
     */
    public static AboutUserFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle rather than through a constructor so they survive the
        // fragment being recreated by the system.
        AboutUserFragment fragment = new AboutUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The isRegistered check prevents a second registration when the view is rebuilt while the
        // same fragment instance lives on, because registration happens here but unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_user, container, false);
        listView = view.findViewById(R.id.lv_action);
        Button myLogin = view.findViewById(R.id.bt_MyLogin);
        circleImageView = view.findViewById(R.id.avatar_user);
        llNoLogin = view.findViewById(R.id.ll_no_login);
        rlHadLogin = view.findViewById(R.id.rl_had_login);
        tvUserName = view.findViewById(R.id.tv_user_name);
        ivRange = view.findViewById(R.id.iv_user_identity);

        view.findViewById(R.id.bt_logout).setOnClickListener(this);
        view.findViewById(R.id.bt_edit_userInfo).setOnClickListener(this);
        myLogin.setOnClickListener(v -> SecretLoginActivity.open());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUserInfo();
        // The adapter is built before getAllCacheData and getPointStatus because both write into
        // it. With a null adapter, the cache size update would hit the catch in getAllCacheData
        // and be lost.
        mAdapter = new UserCenterMenuAdapter(getActivity());
        mMenuItem = prepareMenus();
        mAdapter.setMenu(mMenuItem);
        listView.setAdapter(mAdapter);
        listViewItemClick(listView);
        //初始化缓存
        getAllCacheData();
        if (!LoginUserUtil.getLoginUser().isNeedLogin()) {
            // 获取积分状态
            getPointStatus();
        }
    }

    private List<Item> prepareMenus() {
        // Returns null when the fragment is not attached; the click handler treats a null or empty
        // menu as nothing to do.
        if (getActivity() != null) {
            String json = new GetJsonDataUtil().getJson(getActivity(), "car_user_center_item.json");
            return JSON.parseArray(json, Item.class);
        } else {
            return null;
        }

    }

    @Subscribe
    public void event(String what) {
        // Any other String posted on the default EventBus is ignored here.
        if ("login_success".equals(what)) {
            initUserInfo();
        }
    }

    private void initUserInfo() {
        // Only the logged-in case is handled. When login is needed, the header views keep their
        // current visibility, so showing the logged-out area relies on the layout or on loginOut.
        if (!LoginUserUtil.getLoginUser().isNeedLogin()) {
            llNoLogin.setVisibility(View.GONE);
            rlHadLogin.setVisibility(View.VISIBLE);
            // default_anchor is set as both placeholder and error image, so a missing or failed
            // avatar still shows it.
            Glide.with(this).load(LoginUserUtil.getLoginUser().getUser_img()).dontAnimate().placeholder(R.mipmap.default_anchor).error(R.mipmap.default_anchor).into(circleImageView);
            tvUserName.setText(LoginUserUtil.getLoginUser().getUser_nickname());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_edit_userInfo) {
            ActivityUtils.startActivity(ProfileEditActivity.class);
        } else if (id == R.id.bt_logout) {
            loginOut();
        }
    }

    /**
     * 退出
     */
    private void loginOut() {
        // The views switch to the logged-out state before the stored user is cleared. No server
        // request is made here; only local user data is removed.
        ToastUtils.showCustomeShortToast("已退出登录");
        rlHadLogin.setVisibility(View.GONE);
        llNoLogin.setVisibility(View.VISIBLE);
        ivRange.setVisibility(View.GONE);
        circleImageView.setImageResource(R.mipmap.car_user_default);
        LoginUserUtil.clearUserData();
    }


    private void listViewItemClick(ListView listView) {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks with a null or empty menu do nothing, and a negative position is also
            // ignored.
            if (this.mMenuItem == null || this.mMenuItem.size() <= 0) {
                return;
            }
            if (position < 0)
                return;
            int itemType = this.mMenuItem.get(position).itemType;
            // itemType comes from the JSON asset. Values 1 to 4 map to the actions below, and any
            // other value passes through with no effect.
            switch (itemType) {
                case 1://清理缓存
                    ClearCacheActivity.open(mAllSize, mMusicSize, mPictureSize, mTempSize);
                    break;
                case 2:
                    BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户协议");
                    break;
                case 3:
                    AppUpdateManager appUpdateManager = new AppUpdateManager(getContext());
                    appUpdateManager.loadAppVersionInfo().subscribe(new CommonObserver<CommonResonseBean<UpdateBean>>() {
                        @Override
                        public void onSuccess(CommonResonseBean<UpdateBean> bean) {
                            // Only resultcode "0" is handled; any other code ends the check with
                            // no message.
                            if ("0".equals(bean.getResultcode())) {
                                UpdateBean data = bean.getData();
                                int checkVersion = appUpdateManager.checkAppVersion(data);
                                // A checkVersion result of 0 or -1 shows the up-to-date toast. Any
                                // other result opens the dialog, whose first argument is true only
                                // when the result is 1: a result of 1 passes true, and 2 passes
                                // false.
                                if (checkVersion == 0 || checkVersion == -1) {
                                    //当前已是最新版本
                                    ToastUtils.showCustomeShortToast("当前已是最新版本");
                                } else {
                                    //有更新版本
                                    appUpdateManager.showUpdateDialog(checkVersion == 1, data, null);
                                }
                            }
                        }

                        @Override
                        public boolean onFailure(Throwable e) {
                            // No message is shown from this override on failure; what returning
                            // true changes is decided by CommonObserver.
                            return true;
                        }
                    });
                    break;
                case 4:
                    CertificatesActivity.open();
                    break;
            }
        });
    }

    /**
     * 计算所有缓存
     */
    private void getAllCacheData() {
        try {
            File file = new File(getActivity().getCacheDir().getAbsolutePath() + "/images");
            File imageFile = new File(Constants.appRootDir + "/picture");
            File tempFile = new File(Constants.SAVE_REAL_PATH);
            //获取图片目录大小
            mPictureSize = FileUtils.getDirLength(imageFile);
            mMusicSize = FileUtils.getDirLength(new File(Constants.MUSIC_DOWN));
            // The temp size adds the app cache total from DataCleanManager to the SAVE_REAL_PATH
            // directory, and mAllSize then sums pictures, music and temp.
            mTempSize = DataCleanManager.getTotalCacheSizeLong(getContext()) + FileUtils.getDirLength(tempFile);
            mAllSize = mPictureSize + mMusicSize + mTempSize;
            String cacheSize = Formatter.formatFileSize(Utils.getApp(), mAllSize);
            // Totals of 10000 bytes or less display as 0B, so 8000 bytes shows 0B while 2500000
            // bytes shows the string produced by Formatter.
            if (mAllSize > 10000) {
                mAdapter.setCacheSize(cacheSize);
            } else {
                mAdapter.setCacheSize("0B");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPointStatus() {
        // The request runs on the io scheduler and delivers its result on the main thread, where
        // updating the adapter is allowed.
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<UserInfoDataEntity>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<UserInfoDataEntity> commonResonseBean) {
                        if (commonResonseBean.isSuccess()) {
                            int point = commonResonseBean.getData().getFScore();
                            // Only a successful response with a positive score updates the
                            // adapter; a score of 0 or below leaves the current display unchanged.
                            if (point > 0) {
                                mAdapter.setScore(point);
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Defers to the default failure handling in CommonObserver.
                        return super.onFailure(e);
                    }
                });
    }
}
