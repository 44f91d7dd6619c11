/*
 * Hosts the car-mode home screen: a three-tab ViewPager2, a bottom playback controller fragment, a
 * login button and AI traffic-police entry points. Pages and tabs are created only after the
 * radio-station list arrives from the server. The saved theme choice and the selected tab together
 * set the logo, login button style and background through changeTabBg. String events on EventBus
 * drive login, logout and theme refresh, so the activity registers in onCreate and unregisters in
 * onDestroy. On destroy it saves the play queue and position. Back either asks before exiting
 * during playback or needs a second press.
 */
package com.eltevik.ddfm.car.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.UpdateBean;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.car.adapters.MainPageVpAdapter;
import com.eltevik.ddfm.car.fragments.PlayControllerFragment;
import com.eltevik.ddfm.car.manager.AppUpdateManager;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.IOSDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private final String[] tabNames = {"推荐", "电台", "我的"};

    /**
     * Home-tab backgrounds indexed by the saved ThemeSelectedPosition, which must stay within
     * 0..14.
     */
    private final int[] bgImgs = {R.drawable.car_bg_1, R.drawable.car_bg_2, R.drawable.car_bg_3
            , R.drawable.car_bg_4, R.drawable.car_bg_5, R.drawable.car_bg_6
            , R.drawable.car_bg_7, R.drawable.car_bg_8, R.drawable.car_bg_9,
            R.drawable.car_bg_10, R.drawable.car_bg_11, R.drawable.car_bg_12,
            R.drawable.car_bg_13, R.drawable.car_bg_14, R.drawable.car_bg_15};

    /**
     * Selected-state tab images, matched by index to tabNames.
     */
    private final int[] tabImgs = {R.mipmap.car_tab_recommend, R.mipmap.car_tab_radio, R.mipmap.car_tab_my};
    private ImageView ivTabSelected;
    private TextView tvTabDefault;
    private RelativeLayout rlMain;
    private TextView tvLogin;
    /**
     * True selects the black background for non-home tabs and skips the text recoloring in
     * onTabSelected.
     */
    private boolean themeColor;
    private int selectedPosition;
    private View bottomViewBg;
    private ArrayList<RadioEntity.DataBean> list = new ArrayList<>();
    private IOSDialog iosDialog;
    /**
     * Counts back presses made while nothing is playing; it is never reset, so any press after the
     * first exits.
     */
    int backPressTime = 0;
    private int tabPosition;
    private AppCompatImageView ivMainLogo;
    private LinearLayout llAiPolice;
    private LinearLayout llAiPolice2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_main);
        EventBus.getDefault().register(this);
        // initViews must run before the tab listener, because changeTabBg needs rlMain,
        // ivMainLogo, tvLogin and bottomViewBg, which initViews and changeTheme assign.
        initViews(savedInstanceState);
        initRadioLivingDate();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelectedUI(tab);
                tabPosition = tab.getPosition();
                // Assumes exactly three tabs, each with the custom view from getTabView;
                // requireNonNull throws if a custom view is missing.
                TabLayout.Tab tab1 = tabLayout.getTabAt(0);
                TabLayout.Tab tab2 = tabLayout.getTabAt(1);
                TabLayout.Tab tab3 = tabLayout.getTabAt(2);
                TextView view1 = Objects.requireNonNull(tab1.getCustomView()).findViewById(R.id.tv_default_text);
                TextView view2 = Objects.requireNonNull(tab2.getCustomView()).findViewById(R.id.tv_default_text);
                TextView view3 = Objects.requireNonNull(tab3.getCustomView()).findViewById(R.id.tv_default_text);
                // Only in the non-black theme, the two unselected tabs' text is recolored: the
                // home tab uses car_main_title_color, and the other tabs use
                // color_main_title_color.
                if (!themeColor) {
                    if (tabPosition == 0) {
                        view2.setTextColor(getResources().getColor(R.color.car_main_title_color));
                        view3.setTextColor(getResources().getColor(R.color.car_main_title_color));
                    } else if (tabPosition == 1) {
                        view1.setTextColor(getResources().getColor(R.color.color_main_title_color));
                        view3.setTextColor(getResources().getColor(R.color.color_main_title_color));
                    } else if (tabPosition == 2) {
                        view1.setTextColor(getResources().getColor(R.color.color_main_title_color));
                        view2.setTextColor(getResources().getColor(R.color.color_main_title_color));
                    }
                }
                changeTabBg();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabSelectedUI(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabReselected: " + tab.getPosition());
                tabSelectedUI(tab);
            }
        });
        tabLayout.selectTab(tabLayout.getTabAt(0));

        checkVersion();
    }

    private void initViews(Bundle savedInstanceState) {

        viewPager = findViewById(R.id.vp_main);
        tabLayout = findViewById(R.id.tab_main);
        tvLogin = findViewById(R.id.tv_main_login);
        ivMainLogo = findViewById(R.id.tv_main_car_logo);
        bottomViewBg = findViewById(R.id.view_bottom_bg);
        llAiPolice = findViewById(R.id.ll_ai_police);
        llAiPolice2 = findViewById(R.id.ll_ai_police_2);

        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            tvLogin.setVisibility(View.VISIBLE);
        }

        changeTheme();

        PlayControllerFragment bottomControl = PlayControllManager.getInstance().getControllerView();
        // On recreation the fragment manager restores the controller fragment itself, so adding it
        // again would stack a second copy in fragment_bottomControl.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_bottomControl, bottomControl, null)
                    .commit();
        }

        tvLogin.setOnClickListener(v -> SecretLoginActivity.open());

        orientationConfig(getResources().getConfiguration().orientation);

        llAiPolice.setOnClickListener(v -> AiTrafficPoliceActivity.open());
        llAiPolice2.setOnClickListener(v -> AiTrafficPoliceActivity.open());

    }

    private void orientationConfig(int orientation) {
        // Landscape shows llAiPolice and portrait shows llAiPolice2; any other orientation value
        // falls back to the landscape choice.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llAiPolice.setVisibility(View.VISIBLE);
            llAiPolice2.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            llAiPolice2.setVisibility(View.VISIBLE);
            llAiPolice.setVisibility(View.GONE);
        } else {
            llAiPolice.setVisibility(View.VISIBLE);
            llAiPolice2.setVisibility(View.GONE);
        }
    }


    /**
     * Reapplies the entry-point choice when the activity handles the rotation itself instead of
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationConfig(newConfig.orientation);
    }

    /**
     * Each tab shows either its image (selected) or its text (unselected), never both.
     */
    private void tabSelectedUI(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            if (tab.isSelected()) {
                ((ImageView) view.findViewById(R.id.iv_selected_img)).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_default_text).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.iv_selected_img).setVisibility(View.GONE);
                view.findViewById(R.id.tv_default_text).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Position 0 (home) uses the white logo, the theme background bgImgs[selectedPosition], and an
     * image login button with no text. For example, a saved position of 2 shows car_bg_3. The
     * other tabs use the FM logo, a black or gray background depending on themeColor, and a blue
     * "登录" button.
     */
    private void changeTabBg() {
        if (tabPosition != 0) {
            ivMainLogo.setImageResource(R.mipmap.car_logo_fm);
            tvLogin.setBackgroundResource(R.drawable.car_blue_round_bt);
            bottomViewBg.setVisibility(View.GONE);
            if (themeColor) {
                rlMain.setBackgroundResource(R.drawable.car_bg_black);
            } else {
                rlMain.setBackgroundResource(R.drawable.car_bg_gray);
            }
            tvLogin.setText("登录");
        } else {
            ivMainLogo.setImageResource(R.mipmap.car_write_logo);
            rlMain.setBackgroundResource(bgImgs[selectedPosition]);
            tvLogin.setBackgroundResource(R.mipmap.car_recommend_login);
            tvLogin.setText("");
            bottomViewBg.setVisibility(View.VISIBLE);
        }
    }

    private View getTabView(String tabName, int img) {
        // Inflated without a parent so TabLayout can attach it; the ivTabSelected and tvTabDefault
        // fields are overwritten on each call and end up pointing at the last tab built.
        View inflate = LayoutInflater.from(this).inflate(R.layout.car_main_tab_item, null);
        ivTabSelected = inflate.findViewById(R.id.iv_selected_img);
        tvTabDefault = inflate.findViewById(R.id.tv_default_text);
        tvTabDefault.setText(tabName);
        ivTabSelected.setImageResource(img);
        ivTabSelected.setScaleType(ImageView.ScaleType.FIT_XY);
        return inflate;
    }


    /**
     * Reads the theme from the package-named preferences file, using black = false and background
     * 0 as defaults. It assigns rlMain before calling changeTabBg, which depends on it.
     */
    private void changeTheme() {

        SharedPreferences preferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        themeColor = preferences.getBoolean("Theme_Color", false);
        selectedPosition = preferences.getInt("ThemeSelectedPosition", 0);
        rlMain = findViewById(R.id.main);
        changeTabBg();

    }


    /**
     * "login_success" hides the login button, ends any IM session and logs in again as the current
     * user, posting TIM_LOGIN once that succeeds. IM login errors are ignored. "login_out" shows
     * the button and ends the IM session, "car_theme_change" reapplies the saved theme, and any
     * other string is ignored.
     */
    @Subscribe
    public void event(String s) {

        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        if ("login_success".equals(s)) {

            tvLogin.setVisibility(View.GONE);
            V2TIMManager.getInstance().logout(null);
            TIMUtils.timLogin(loginUser, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(EventString.TIM_LOGIN);
                }

                @Override
                public void onError(int code, String desc) {

                }
            });

        } else if ("login_out".equals(s)) {
            tvLogin.setVisibility(View.VISIBLE);
            V2TIMManager.getInstance().logout(null);

        } else if ("car_theme_change".equals(s)) {
            changeTheme();
        }

    }

    /**
     * Loads the radio stations on an IO thread and handles the result on the main thread. cache()
     * replays the single response to any later subscriber instead of repeating the request.
     */
    private void initRadioLivingDate() {

        RetrofitManager
                .getInstance()
                .create(PansoftRetrofitInterface.class)
                .queryRadioStation()
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<RadioEntity.DataBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<RadioEntity.DataBean>> response) {
                        // The cast requires getData to return an ArrayList.
                        list = (ArrayList<RadioEntity.DataBean>) response.getData();
                        viewPager.setAdapter(new MainPageVpAdapter(MainActivity.this, list));
                        // The mediator creates one tab per adapter page, and each position indexes
                        // the three-entry tabNames and tabImgs arrays, so the adapter must not
                        // exceed three pages.
                        new TabLayoutMediator(tabLayout, viewPager,
                                (tab, position) -> tab.setCustomView(getTabView(tabNames[position], tabImgs[position]))).attach();
                    }
                });
    }


    private void checkVersion() {
        AppUpdateManager appUpdateManager = new AppUpdateManager(this);
        appUpdateManager.loadAppVersionInfo()
                .subscribe(new CommonObserver<CommonResonseBean<UpdateBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<UpdateBean> response) {
                        // Only a result code of "0" is examined. checkAppVersion's result of 1 or
                        // 2 shows the update dialog, with "was it 1" passed as the first argument;
                        // any other value shows nothing.
                        if ("0".equals(response.getResultcode())) {
                            UpdateBean updateBean = response.getData();
                            int version = appUpdateManager.checkAppVersion(updateBean);
                            if (version == 1 || version == 2) {
                                appUpdateManager.showUpdateDialog(version == 1, updateBean, () -> {
                                });
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }
                });
    }


    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // While audio plays, a lazily created dialog offers two exits: the left button stops
        // playback and finishes, and the right button finishes while playback continues.
        if (PansoftAudioServiceController.getInstance().isPlaying()) {
            if (iosDialog == null) {
                iosDialog = new IOSDialog(this);
                iosDialog.getLeftTv().setOnClickListener(v -> {
                    PansoftAudioServiceController.getInstance().stop();
                    this.finish();
                });
                iosDialog.getRightTv().setOnClickListener(v -> {
                    this.finish();
                });
            }
            iosDialog.show();
        } else {
            backPressTime++;
            // The first press only shows a toast, and the second press finishes the activity and
            // passes Back to the default handling.
            if (backPressTime == 1) {
                ToastUtils.showShort("再按一次退回桌面");
            } else if (backPressTime > 1) {
                finish();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the queue only when it is non-empty, so an empty session does not overwrite a
        // previously saved playlist.
        List<Media> mediaList = PansoftAudioServiceController.getInstance().getCurrentMediaList();
        int currentPostion = PlayControllManager.getInstance().getCurrentPostion();

        if (!mediaList.isEmpty()){
            savePlaylist(this, mediaList, currentPostion);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Serializes the media list with Gson into "playlists_data" and stores the index in
     * "playPosition" in the "playlists" preferences file. apply() commits both asynchronously in
     * one edit.
     */
    public void savePlaylist(Context context, List<Media> mediaList, int playPosition) {
        String json = new Gson().toJson(mediaList);
        SharedPreferences sp = context.getSharedPreferences("playlists", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("playlists_data", json);
        editor.putInt("playPosition", playPosition);
        editor.apply();
    }
}
