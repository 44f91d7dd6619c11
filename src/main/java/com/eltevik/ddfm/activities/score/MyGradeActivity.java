/*
 * Shows the logged-in user's level screen. The level passed in the intent is displayed at once,
 * then loadData fetches level info and fills the progress view, an optional level picture and the
 * remaining-experience text. onCreate binds the views and reads userLevel before calling loadData,
 * because the response handler uses both. Progress within the current level comes from
 * getNeedLevel, which indexes the rules by userLevel. The remaining-experience text is found
 * separately, by matching the fetched experience against each rule's range.
 */
package com.eltevik.ddfm.activities.score;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NumberUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.GradeProgressView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class MyGradeActivity extends BaseActivity {

    private static final String TAG = "MyGradeActivity";

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @BindView(R.id.currentGradeTv) TextView currentGradeTv;
    @BindView(R.id.updateConditionTv) TextView updateConditionTv;
    @BindView(R.id.doTask) ImageView doTask;
    @BindView(R.id.gradeProgressView) GradeProgressView gradeProgressView;


    @BindView(R.id.gradePicView) ImageView gradePicView;
    /**
     * Pixel size of the downloaded level picture, set in onResourceReady and used to scale the
     * height of gradePicView.
     */
    private int imgOriginalWidth;
    private int imgOriginalHeight;
    /**
     * Looked up with findViewById in onCreate instead of being bound, so the view binding neither
     * sets nor clears it.
     */
    private HorizontalScrollView horizontalScrollView;

    @BindView(R.id.tv_user_grade_level) TextView tvUserGradeLevel;



    /**
     * Level from the USER_LEVEL extra, or 0 when the extra is absent. It selects the rule used for
     * progress, so a value outside 1..rule count skips the progress update.
     */
    public int userLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grade);
        ButterKnife.bind(this);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);

        userLevel  = getIntent().getIntExtra("USER_LEVEL",0);
        tvUserGradeLevel.setText("LV"+userLevel);

        titlebar.getRightTextView().setOnClickListener(view -> BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/gradeRule", "升级攻略"));

        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                Log.d(TAG, "onClicked: " + action);
                // Only ACTION_LEFT_TEXT closes the screen. Other title bar actions are only logged.
                if (action==CommonTitleBar.ACTION_LEFT_TEXT){
                    MyGradeActivity.this.finish();
                }
            }
        });

        // loadData runs once, after the views are bound, and does not read isPullRefresh.
        loadData(true);

        // MyScoreActivity.open sends a user who still needs to log in to LoginActivity instead.
        doTask.setOnClickListener(v-> {
                MyScoreActivity.open();
        });

    }

    @Override
    protected void loadData(boolean isPullRefresh) {
        // Requests level info for the logged-in user's id on the io scheduler and handles the
        // result on the main thread, because the handler touches views. A response whose isSuccess
        // is false leaves the screen unchanged.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).
                getUserLevelInfo(LoginUserUtil.getLoginUser().getUser_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<GradeBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<GradeBean> result) {
                        if (result.isSuccess()) {
                            GradeBean gradeBean = result.getData();
                            List<GradeBean.LevelRulesBean> gradeBonus = gradeBean.getLevelRules();

                            gradeProgressView.setPointCount(gradeBonus.size());

                            if(result.getData().getLevelInfoPicUrl() != null) {

                                String imgUrl = result.getData().getLevelInfoPicUrl();
                                // The image is loaded once as a Bitmap only to read its size. The
                                // same URL is then loaded again into gradePicView after the view
                                // has been resized.
                                Glide.with(MyGradeActivity.this)
                                        .asBitmap()
                                        .load(imgUrl)
                                        .into(new CustomTarget<Bitmap>() {
                                                  @Override
                                                  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                      imgOriginalWidth = resource.getWidth();
                                                      imgOriginalHeight = resource.getHeight();
                                                      // 动态调整图片ImageView的高度
                                                      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gradePicView.getLayoutParams();
                                                      int screenwidth  = (int) JNTVApplication.getAppResources().getDimension(R.dimen.qb_px_620);
                                                      // Keeps the aspect ratio at the qb_px_620 width. If
                                                      // that dimension resolves to 620px, a 1000x3000
                                                      // image gets a height of 3000*620/1000 = 1860px. The
                                                      // integer math truncates, and a zero-width bitmap
                                                      // falls back to twice the width.
                                                      int screenheight = imgOriginalWidth > 0 ? (imgOriginalHeight * screenwidth / imgOriginalWidth) : screenwidth * 2;
                                                      // 重新设置ImageView高度
                                                      params.width = screenwidth;
                                                      params.height = screenheight;
                                                      gradePicView.setLayoutParams(params);

                                                      Glide.with(MyGradeActivity.this).load(imgUrl).fitCenter().into(gradePicView);
                                                  }

                                                  @Override
                                                  public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                      super.onLoadFailed(errorDrawable);
                                                      // If the bitmap cannot be read, the image is still
                                                      // requested straight into the view at its current
                                                      // layout size.
                                                      Glide.with(MyGradeActivity.this).load(imgUrl).fitCenter().into(gradePicView);
                                                  }

                                                  @Override
                                                  public void onLoadCleared(@Nullable Drawable placeholder) {
                                                  }
                                              }
                                        );
                            }

                            // Guards the get(userLevel-1) in getNeedLevel: with 3 rules, only
                            // levels 1 to 3 update the progress.
                            if (gradeBonus.size() > 0 && userLevel >= 1 && userLevel <= gradeBonus.size()) {
                                float level = getNeedLevel(gradeBean, gradeBonus);
                                float roundedLevel = NumberUtils.percentFormatFloatTwo(level);
                                if(userLevel>1){
                                    // Progress counts the whole levels below the current one plus
                                    // the fraction of the current one. At level 3 with rule
                                    // 200..300 and experience 250, that gives 2 + 0.5 = 2.5. This
                                    // branch uses the unrounded fraction, and only level 1 uses
                                    // roundedLevel.
                                    gradeProgressView.setProgress((userLevel - 1) + level);

                                    // 级别大于4级时，水平滚动到当前级别附近
                                    if(userLevel>4) {
                                        // Scrolls 200px for each level above 4, so level 6 scrolls
                                        // to x = 400.
                                        horizontalScrollView.smoothScrollTo((userLevel-4) * 200, 0);
                                    }
                                }else if (userLevel==1){
                                    gradeProgressView.setProgress(roundedLevel);
                                }
                            }

                            // Finds the rule whose range [fStart, fEnd) holds the experience. With
                            // experience 250 and rule 200..300, the text asks for 300 - 250 = 50
                            // more points. When no range matches, such as experience at or above
                            // every fEnd, the max-level message is shown.
                            List<GradeBean.LevelRulesBean> levelBean = StreamSupport.stream(gradeBonus)
                                    .filter(item -> gradeBean.getExperience() >= item.getFStart() && gradeBean.getExperience() < item.getFEnd())
                                    .collect(Collectors.toList());

                            if (levelBean.size() > 0) {
                                int differ = levelBean.get(0).getFEnd() - gradeBean.getExperience();
                                updateConditionTv.setText(String.format("升级还需要%d经验值", differ));
                            }else{
                                updateConditionTv.setText("您已处于满级状态");
                            }
                        }
                    }
                });
    }

    /**
     * 根据用户当前经验值和当前等级的规则，计算当前等级内的进度比例
     */
    private float getNeedLevel(GradeBean gradeBean, List<GradeBean.LevelRulesBean> gradeBonus) {
        // Needs 1 <= userLevel <= rule count, which the caller checks. The subtraction is done in
        // int and cast to float before the division, so (250-200)/(300-200) gives 0.5. Experience
        // outside the rule's range gives a value below 0 or above 1.
        int minStartPoint = gradeBonus.get(userLevel-1).getFStart();
        int maxEndPoint = gradeBonus.get(userLevel-1).getFEnd();
        return (float) (gradeBean.getExperience() - minStartPoint) /(maxEndPoint - minStartPoint);
    }

    public static void open(int level){
        // Uses the same USER_LEVEL key that onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("USER_LEVEL",level);
        ActivityUtils.startActivity(bundle, MyGradeActivity.class);
    }
}
