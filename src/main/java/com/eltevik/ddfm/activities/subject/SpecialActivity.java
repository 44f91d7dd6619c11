/*
 * Shows one special-topic page: it reads a topic id from the launch extras, fetches the topic from
 * the network, fills a collapsing header (icon, backgrounds, title, read count, summary) and adds
 * a content fragment for the topic's modules. Modules with a navigation name also become a
 * horizontal title strip. The app bar's scroll offset drives a three-state machine that restyles
 * the title bar and strip and can open a title popup. Title choices travel over EventBus: a tap
 * posts an IndexEvent, and an incoming IndexTitleEvent moves the selection back into the strip.
 */
package com.eltevik.ddfm.activities.subject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MoreListActivity;
import com.eltevik.ddfm.activities.subject.adapters.ZhuanTiTitleAadpter;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.activities.subject.beans.ZhuanTiBean;
import com.eltevik.ddfm.activities.subject.views.TitlePopupWindow;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.events.IndexEvent;
import com.eltevik.ddfm.events.IndexTitleEvent;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.SpecialUtils;
import com.eltevik.ddfm.utils.StringFormat;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.SpanUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialActivity extends BaseActivity {
    /**
     * Number of summary characters shown before the text is cut and followed by a highlighted
     * "..全文" tail.
     */
    public static final int SHOW_MAX_LENGTH = 40;
    /**
     * Extras key for the topic id; open() writes it and onCreate reads it.
     */
    public static final String SPECIAL_ID = "special_id";
    private ImageView mImage, ivSpecialBgOne, mIvSpecialBgTwo, ivWriteTextBg, ivImageTransition;
    /**
     * Set true by showTitleList once at least one titled module exists; changeTitleLayout restyles
     * the title strip only while this is true.
     */
    private boolean mShowSpecialTitle;
    private RecyclerView mRecyclerViewTitle;

    private AppBarLayout mAppBarLayout;
    private ImageView mIvSpecialBack, mIvSpecialMore, mIvDropDown;
    private TextView mTvSpecialTopTitle, mTvReadCount, mTvSpecialTitle, mTvSpecialSummary;
    private LinearLayout mLlSpecialSummary;
    /**
     * Last known app bar state; the offset listener compares against it so changeTitleLayout runs
     * only when the state changes.
     */
    private State mCurrentState = State.IDLE;
    private RelativeLayout mRlListTitle;
    /**
     * mModulesBeans holds every module passed to the content fragment; mModulesTitleList holds the
     * same objects (not copies) for modules with a navigation name, so colour or selection changes
     * made through one list show in the other.
     */
    private List<ModulesBean> mModulesBeans, mModulesTitleList;

    private ZhuanTiTitleAadpter mZhuanTiTitleAadpter;

    private ZhuanTiBean zhuanTiBean;
    private CoordinatorLayout coordinatorLayout;
    private String mStrBgImgUrl, mTextColor;
    /**
     * Index into mModulesTitleList of the selected title, handed to the popup so it can mark the
     * current entry.
     */
    private int mSelectTitlePosition;
    /**
     * Set by the drop-down button so the next full collapse opens the title popup, then cleared so
     * one click opens it once.
     */
    private boolean isClickIvDropDown;

    /**
     * Puts the id into a Bundle under SPECIAL_ID and starts this activity through ActivityUtils.
     */
    public static void open(String specialId) {
        Bundle bundle = new Bundle();
        bundle.putString(SPECIAL_ID, specialId);
        ActivityUtils.startActivity(bundle, SpecialActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the extras check, so onDestroy's unregister always has a
        // matching register even when the early return is taken.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_special);
        // Without extras the views are never bound and no request is made, so the page stays as
        // the bare layout.
        if (getIntent().getExtras() == null) return;
        String specialId = getIntent().getExtras().getString(SPECIAL_ID);
        initView();
        initData(specialId);

    }

    @Override
    protected void loadData(boolean isRefresh) {
    }

    /**
     * Binds views, sets the back, more and drop-down click handlers, installs the app bar offset
     * listener and prepares the horizontal title list with empty module lists that initData later
     * fills.
     */
    private void initView() {
        coordinatorLayout = findViewById(R.id.coordinatorSpecial);
        mImage = findViewById(R.id.image);
        ivSpecialBgOne = findViewById(R.id.iv_special_bg_one);
        mIvSpecialBgTwo = findViewById(R.id.iv_special_bg_two);
        ivWriteTextBg = findViewById(R.id.iv_special_write_text_bg);
        ivImageTransition = findViewById(R.id.iv_image_transition);
        mRecyclerViewTitle = findViewById(R.id.recyclerViewSpecialTitle);
        mAppBarLayout = findViewById(R.id.app_bar);
        mIvSpecialBack = findViewById(R.id.iv_special_back);
        mIvSpecialMore = findViewById(R.id.iv_special_more);
        mTvSpecialTopTitle = findViewById(R.id.tv_special_top_title);
        mTvReadCount = findViewById(R.id.tv_read_count);
        mLlSpecialSummary = findViewById(R.id.ll_special_summary);
        mTvSpecialTitle = findViewById(R.id.tv_special_title);
        mTvSpecialSummary = findViewById(R.id.tv_special_summary);
        mRlListTitle = findViewById(R.id.rl_list_title);
        mIvDropDown = findViewById(R.id.iv_drop_down);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);

        mIvSpecialBack.setOnClickListener(v -> finish());
        // Opens the list screen with the loaded topic bean and a flag telling it the call comes
        // from this detail page.
        mIvSpecialMore.setOnClickListener(v -> {
            Intent intent = new Intent(this, MoreListActivity.class);
            intent.putExtra("SpecialData", zhuanTiBean);
            intent.putExtra("From_Special_Detail", true);
            startActivity(intent);
        });

        //监听AppBarLayout距离屏幕的上限的距离，变化时可以使标题栏跟着改变
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Offset 0 means fully expanded, an absolute offset at or past getTotalScrollRange
            // means fully collapsed, and anything between is IDLE; changeTitleLayout runs before
            // mCurrentState is updated, so it still sees the previous state.
            if (verticalOffset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    changeTitleLayout(verticalOffset);
                }
                mCurrentState = State.EXPANDED;//展开状态
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    changeTitleLayout(verticalOffset);
                }
                mCurrentState = State.COLLAPSED;//折叠状态
                // The drop-down button collapses the bar with animation; only on reaching
                // COLLAPSED does the popup open, anchored under the collapsing toolbar at full
                // width.
                if (mCurrentState == State.COLLAPSED && isClickIvDropDown) {
                    //标题列表折叠时，若是点击下拉按钮触发的，则展示popwindow，展示标题列表
                    TitlePopupWindow popupWindow = new TitlePopupWindow(this, mModulesTitleList, mSelectTitlePosition);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAsDropDown(toolbarLayout, 0, 0);
                    isClickIvDropDown = false;
                }
            } else {
                if (mCurrentState != State.IDLE) {
                    changeTitleLayout(verticalOffset);
                }
                mCurrentState = State.IDLE;//中间状态
            }
        });

        // Reports that the list cannot scroll vertically; with horizontal orientation the titles
        // scroll only sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewTitle.setLayoutManager(layoutManager);
        mModulesBeans = new ArrayList<>();
        mModulesTitleList = new ArrayList<>();
        // Collapsing the bar here is what later opens the popup, through isClickIvDropDown in the
        // offset listener.
        mIvDropDown.setOnClickListener(v -> {
            isClickIvDropDown = true;
            mAppBarLayout.setExpanded(false, true);
        });
    }

    /**
     * Switches the header between two looks. Past 500 px of upward scroll (offset -600, for
     * example) it uses dark back and more icons, shows the top title, hides the white text
     * backdrop, gives the strip a white background with no side margin and a dark text colour.
     * Otherwise (offset -300, for example) it uses white icons, hides the top title and gives the
     * strip 30 px side margins and the topic background image with the topic text colour, or a
     * default drawable when the topic has no background image.
     */
    private void changeTitleLayout(int verticalOffset) {
        if (mCurrentState == State.IDLE) {
            mIvSpecialBgTwo.setVisibility(View.GONE);
        } else if (mCurrentState == State.EXPANDED) {
            mIvSpecialBgTwo.setVisibility(View.VISIBLE);
        }
        // Both branches set mIvSpecialBgTwo's visibility at their end, so the final visibility
        // follows the offset.
        if (verticalOffset < -500) {
            changeTitleBar(R.drawable.ic_back_arrow_black, R.mipmap.p3_more_black, View.VISIBLE);
            ivWriteTextBg.setVisibility(View.GONE);
            if (mShowSpecialTitle) {
                setRlListTitleMargin(0, 50);
                mRlListTitle.setBackgroundColor(getColor(R.color.white));
            }
            mIvDropDown.setImageResource(R.drawable.icon_gray_more);
            changeTitleListColor("#ff282828");
            mIvSpecialBgTwo.setVisibility(View.GONE);
        } else {
            changeTitleBar(R.drawable.icon_write_back, R.mipmap.p3_more_white, View.GONE);
            ivWriteTextBg.setVisibility(View.VISIBLE);
            if (mShowSpecialTitle) {
                setRlListTitleMargin(30, 60);
                if (mStrBgImgUrl != null) {
                    SpecialUtils.loadBgImg(this, mStrBgImgUrl, mRlListTitle);
                    changeTitleListColor(mTextColor);
                    mIvDropDown.setImageResource(R.drawable.icon_write_more);
                } else {
                    mRlListTitle.setBackgroundResource(R.drawable.bg_special_main);
                }
            }
            mIvSpecialBgTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the colour into every title bean and redraws the strip; it does nothing before
     * showTitleList has created the adapter.
     */
    private void changeTitleListColor(String textColor) {
        if (mZhuanTiTitleAadpter != null) {
            for (int i = 0; i < mModulesTitleList.size(); i++) {
                mModulesTitleList.get(i).setTextColor(textColor);
            }
            mZhuanTiTitleAadpter.notifyDataSetChanged();
        }
    }

    private void changeTitleBar(int backId, int moreId, int visibility) {
        mIvSpecialBack.setImageResource(backId);
        mIvSpecialMore.setImageResource(moreId);
        mTvSpecialTopTitle.setVisibility(visibility);
    }

    /**
     * Sets only the left and right margins, cast to AppBarLayout params because the strip is a
     * direct child of the app bar.
     */
    private void setRlListTitleMargin(int startAndEnd, int paddingSize) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mRlListTitle.getLayoutParams();
        params.setMargins(startAndEnd, 0, startAndEnd, 0);
        mRlListTitle.setLayoutParams(params);
    }

    /**
     * Requests the topic on the io scheduler and handles the reply on the main thread, so the
     * runOnUiThread calls below run at once, in order.
     */
    private void initData(String specialId) {
        RetrofitManager
                .getInstance()
                .create(PansoftRetrofitInterface.class)
                .getZhuanTiBasic(specialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ZhuanTiBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<ZhuanTiBean> commonResonseBean) {
                        if (commonResonseBean.isSuccess()) {
                            zhuanTiBean = commonResonseBean.getData();
                            if (zhuanTiBean != null) {
                                //设置页面顶部模块
                                mStrBgImgUrl = zhuanTiBean.getfBgimg3();
                                mTextColor = zhuanTiBean.getfFontColor();
                                showPageTopModule(zhuanTiBean);
                                if (zhuanTiBean.getModules() != null) {
                                    mModulesBeans.addAll(zhuanTiBean.getModules());
                                    //在列表末尾追加叮咚图片模块
                                    if (zhuanTiBean.getfShowDingdong() == 1) {
                                        ModulesBean modulesBean = new ModulesBean();
                                        List<InfosBean> infosBeans = new ArrayList<>();
                                        InfosBean infosBean = new InfosBean();
                                        infosBean.setfPic(zhuanTiBean.getDingdong());
                                        infosBean.setfPicInfo("710,280;");
                                        infosBeans.add(infosBean);
                                        modulesBean.setfType(4);
                                        modulesBean.setInfos(infosBeans);
                                        mModulesBeans.add(modulesBean);
                                    }
                                }
                                //显示标题列表
                                runOnUiThread(() -> showTitleList());

                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // The fragment gets the full module list, including any appended
                                // picture module, plus the background URL and text colour.
                                SpecialContextFragment fragment = SpecialContextFragment.newInstance(mModulesBeans, mStrBgImgUrl, mTextColor);
                                transaction.add(R.id.special_frame, fragment);
                                transaction.commit();
                            }
                        }
                    }
                });
    }

    /**
     * Fills the header from the topic. Image loads go through Glide on the UI thread with a
     * default image for the placeholder and error. A background-one image falls back from fBgimg2
     * to fBgimg1, and a missing fBgimg1 shows ivImageTransition instead of loading the second
     * background.
     */
    private void showPageTopModule(ZhuanTiBean zhuanTiBean) {
        runOnUiThread(() -> {
            Glide
                    .with(SpecialActivity.this)
                    .load(zhuanTiBean.getfIcon())
                    .placeholder(R.drawable.special_default_img)
                    .error(R.drawable.special_default_img)
                    .into(mImage);
            if (zhuanTiBean.getfBgimg1() == null) {
                ivImageTransition.setVisibility(View.VISIBLE);
            } else {
                Glide
                        .with(SpecialActivity.this)
                        .load(zhuanTiBean.getfBgimg1())
                        .placeholder(R.drawable.special_default_img)
                        .error(R.drawable.special_default_img)
                        .into(mIvSpecialBgTwo);
            }
            if (zhuanTiBean.getfBgimg2() == null) {
                SpecialUtils.loadBgImg(this, zhuanTiBean.getfBgimg1(), ivSpecialBgOne);
            } else {
                SpecialUtils.loadBgImg(this, zhuanTiBean.getfBgimg2(), ivSpecialBgOne);
            }
        });
        // Color.parseColor throws IllegalArgumentException for strings it cannot read; in that
        // case the title and summary keep their layout colours.
        if (mTextColor != null) {
            try {
                int textColor = Color.parseColor(mTextColor);
                mTvSpecialTitle.setTextColor(textColor);
                mTvSpecialSummary.setTextColor(textColor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mTvSpecialTopTitle.setText(zhuanTiBean.getfTitle());
        String readCount = "阅读 " + StringFormat.getVoteString(zhuanTiBean.getfReadNumFake());
        mTvReadCount.setText(readCount);
        if (zhuanTiBean.getfTitle() != null) {
            mTvSpecialTitle.setText(zhuanTiBean.getfTitle());
        } else {
            mTvSpecialTitle.setVisibility(View.GONE);
        }
        String fSummary = zhuanTiBean.getfSummary();
        if (fSummary != null) {
            // A 55-character summary shows characters 0 to 39 followed by "..全文" in the nickname
            // colour; a summary of 40 characters or fewer is shown whole.
            if (fSummary.length() > SHOW_MAX_LENGTH) {
                SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                        .append(fSummary.subSequence(0, SHOW_MAX_LENGTH))
                        .append("..全文")
                        .setForegroundColor(getResources().getColor(R.color.text_color_nickname))
                        .create();
                mTvSpecialSummary.setText(spannableStringBuilder);
            } else {
                mTvSpecialSummary.setText(fSummary);
            }
        } else {
            mTvSpecialSummary.setVisibility(View.GONE);
        }
        // The summary block is hidden only when both title and summary are null; otherwise it gets
        // a rounded copy of the background image.
        if (zhuanTiBean.getfTitle() == null && fSummary == null) {
            //没有数据，隐藏布局块
            mLlSpecialSummary.setVisibility(View.GONE);
        } else {
            if (mStrBgImgUrl != null) {
                // The block may not be laid out yet, so it is measured here with at most the
                // screen width and an unbounded height, giving Glide a target size for the bitmap.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mLlSpecialSummary.measure(widthMeasureSpec, heightMeasureSpec);
                int width = mLlSpecialSummary.getMeasuredWidth();
                int height = mLlSpecialSummary.getMeasuredHeight();
                //mLlSpecialSummary设置圆角
                Glide
                        .with(this)
                        .asBitmap()
                        .override(width, height)
                        .load(mStrBgImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.special_default_img)
                        .error(R.drawable.special_default_img)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                // The radius is in pixels; the rounded drawable replaces the
                                // block's background once the bitmap arrives.
                                rbd.setCornerRadius(20);
                                mLlSpecialSummary.setBackground(rbd);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }
        // With a background image the strip starts in the expanded look: white drop-down icon and
        // the topic background.
        if (mStrBgImgUrl != null) {
            mIvDropDown.setImageResource(R.drawable.icon_write_more);
            SpecialUtils.loadBgImg(this, mStrBgImgUrl, mRlListTitle);
        }
        // Tapping the summary replaces the cut text with the full summary; there is no handler
        // that cuts it again.
        mTvSpecialSummary.setOnClickListener(v -> {
            mTvSpecialSummary.setText(zhuanTiBean.getfSummary());
        });
    }

    /**
     * Collects modules with a non-empty navigation name into the title list, storing each one's
     * index in mModulesBeans as its position. For modules A (named), B (unnamed) and C (named),
     * the titles are A with position 0 and C with position 2. Only a title taken from index 0 is
     * preselected, so if the first module has no name, no title starts selected.
     */
    private void showTitleList() {
        for (int i = 0; i < mModulesBeans.size(); i++) {
            if (!TextUtils.isEmpty(mModulesBeans.get(i).getfNvaName())) {
                ModulesBean modulesBean = mModulesBeans.get(i);
                if (i == 0) {//默认选中第一个
                    modulesBean.setSelected(true);
                }
                modulesBean.setPosition(i);
                modulesBean.setTextColor(mTextColor);
                mModulesTitleList.add(modulesBean);
            }
        }
        // With no titles, both the list and its container are hidden, and mShowSpecialTitle stays
        // false so later restyling skips the strip.
        if (!mModulesTitleList.isEmpty()) {
            mShowSpecialTitle = true;
            if (mZhuanTiTitleAadpter == null) {
                mZhuanTiTitleAadpter = new ZhuanTiTitleAadpter(mModulesTitleList, mTextColor);
                mRecyclerViewTitle.setAdapter(mZhuanTiTitleAadpter);
                // A tap marks only the tapped title selected, collapses the bar with animation and
                // posts the module's position in the full list, not the title index, with the
                // popup flag false.
                mZhuanTiTitleAadpter.setTitleItemClickListener(index -> {
                    mSelectTitlePosition = index;
                    for (int i = 0; i < mModulesTitleList.size(); i++) {
                        if (i == index) {
                            mModulesTitleList.get(i).setSelected(true);
                        } else {
                            mModulesTitleList.get(i).setSelected(false);
                        }
                    }
                    mAppBarLayout.setExpanded(false, true);//折叠AppBarLayout
                    EventBus.getDefault().post(new IndexEvent(mModulesTitleList.get(index).getPosition(), false));
                    mZhuanTiTitleAadpter.notifyDataSetChanged();
                });
            } else {
                mZhuanTiTitleAadpter.notifyDataSetChanged();
            }
        } else {
            mRecyclerViewTitle.setVisibility(View.GONE);
            mRlListTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Receives title changes on the main thread. It marks the given index selected, scrolls the
     * strip to it, collapses the bar without animation and then forwards the matching module
     * position with the sender's popup flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexTitleEvent event) {
        int index = event.index;
        mSelectTitlePosition = index;
        boolean fromPopWindow = event.fromPopWindow;
        for (int i = 0; i < mModulesTitleList.size(); i++) {
            if (i == index) {
                mModulesTitleList.get(index).setSelected(true);
            } else {
                mModulesTitleList.get(i).setSelected(false);
            }
        }
        mZhuanTiTitleAadpter.notifyDataSetChanged();
        mRecyclerViewTitle.smoothScrollToPosition(index);
        mAppBarLayout.setExpanded(false, false);
        if (index < mModulesTitleList.size())
            EventBus.getDefault().post(new IndexEvent(mModulesTitleList.get(index).getPosition(), fromPopWindow));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Header states derived from the app bar offset in the listener in initView.
     */
    public enum State {
        EXPANDED,//展开状态
        COLLAPSED,//折叠状态
        IDLE//中间状态
    }

}
