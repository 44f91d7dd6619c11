/*
 * Shows one special-topic page: the id comes from the fragment arguments, the page's basic data is
 * fetched with Retrofit on an IO thread, and the result fills a collapsing header with images,
 * title, read count and summary. The same response yields a module list that feeds both a
 * horizontal row of navigation titles and a child SpecialContextFragment. An AppBarLayout offset
 * listener sorts every offset into expanded, collapsed or idle, and restyles the header only when
 * that state changes. The drop-down button and title taps both collapse the bar. The popup is
 * opened by the listener, and title taps post an IndexEvent. The response handler writes into
 * lists and views that initView creates.
 */
package com.eltevik.ddfm.fragment;

import android.graphics.Bitmap;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.SpecialActivity;
import com.eltevik.ddfm.activities.subject.SpecialContextFragment;
import com.eltevik.ddfm.activities.subject.adapters.ZhuanTiTitleAadpter;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.activities.subject.beans.ZhuanTiBean;
import com.eltevik.ddfm.activities.subject.views.TitlePopupWindow;
import com.eltevik.ddfm.events.IndexEvent;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.SpecialUtils;
import com.eltevik.ddfm.utils.StringFormat;
import com.eltevik.ddfm.utils.blankj.SpanUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialDetailFragment extends LazyAndroidXFragment {

    /**
     * Key under which newInstance stores the id and onCreate reads it back.
     */
    public static final String SPECIAL_ID = "special_id";
    /**
     * Longer summaries are cut to this many characters plus a coloured "..全文" suffix; for example,
     * a 55-character summary shows its first 40.
     */
    public static final int SHOW_MAX_LENGTH = 40;

    private AppBarLayout mAppBarLayout;
    private ImageView mImage;
    private TextView mTvSpecialTopTitle;
    private ImageView mIvSpecialBack;
    private ImageView mIvSpecialShare;
    private ImageView mIvSpecialBgTwo;
    /**
     * Last state seen by the offset listener. It starts as IDLE, so a first offset of 0 counts as
     * a change and restyles the header.
     */
    private SpecialActivity.State mCurrentState;
    private TextView mTvSpecialTitle;
    private TextView mTvSpecialSummary;
    private RelativeLayout mRlListTitle;
    private RecyclerView mRecyclerViewTitle;
    private ZhuanTiTitleAadpter mZhuanTiTitleAadpter;
    private ImageView mIvDropDown;
    private LinearLayout mLlSpecialSummary;
    private TextView mTvReadCount;
    private CoordinatorLayout coordinatorLayout;
    private ImageView mIvSpecialBgOne;
    private ImageView ivWriteTextBg;
    private ImageView ivImageTransition;
    /**
     * Every module passed to the child fragment, including the optional image module appended in
     * initData.
     */
    private List<ModulesBean> mModulesBeans;
    private ZhuanTiBean zhuanTiBean;
    private String specialId;
    private String mStrBgImgUrl;
    private String mTextColor;
    /**
     * Modules from mModulesBeans that have a navigation name, held as the same objects. The
     * adapter, the popup and changeTitleListColor all read this list.
     */
    private List<ModulesBean> mModulesTitleList;
    /**
     * Index into mModulesTitleList of the last tapped title; it is 0 until a tap, and the popup
     * receives it.
     */
    private int mSelectTitlePosition;
    /**
     * Set once showTitleList finds at least one named module; it gates the margin and background
     * changes in changeTitleLayout.
     */
    private boolean mShowSpecialTitle;
    /**
     * Raised by the drop-down button and cleared once the popup has been shown on full collapse.
     */
    private boolean isClickIvDropDown;

    public SpecialDetailFragment() {
        mCurrentState = SpecialActivity.State.IDLE;
    }

    public static SpecialDetailFragment newInstance(String specialId) {
        SpecialDetailFragment fragment = new SpecialDetailFragment();
        Bundle args = new Bundle();
        args.putString(SPECIAL_ID, specialId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments specialId stays null, and that null is what getZhuanTiBasic is called
        // with.
        if (getArguments() != null) {
            specialId = getArguments().getString(SPECIAL_ID);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_special_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        coordinatorLayout = mView.findViewById(R.id.coordinatorSpecial);
        mImage = mView.findViewById(R.id.image);
        mIvSpecialBgOne = mView.findViewById(R.id.iv_special_bg_one);
        mIvSpecialBgTwo = mView.findViewById(R.id.iv_special_bg_two);
        ivWriteTextBg = mView.findViewById(R.id.iv_special_write_text_bg);
        ivImageTransition = mView.findViewById(R.id.iv_image_transition);
        mRecyclerViewTitle = mView.findViewById(R.id.recyclerViewSpecialTitle);
        mAppBarLayout = mView.findViewById(R.id.app_bar);

        // When this page is nested in HomeFragment, the toolbar is hidden.
        if (getParentFragment() instanceof HomeFragment){
            Toolbar toolbar = mView.findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        }

        mIvSpecialBack = mView.findViewById(R.id.iv_special_back);
        mIvSpecialShare = mView.findViewById(R.id.iv_special_share);
        mTvSpecialTopTitle = mView.findViewById(R.id.tv_special_top_title);
        mTvReadCount = mView.findViewById(R.id.tv_read_count);
        mLlSpecialSummary = mView.findViewById(R.id.ll_special_summary);
        mTvSpecialTitle = mView.findViewById(R.id.tv_special_title);
        mTvSpecialSummary = mView.findViewById(R.id.tv_special_summary);
        mRlListTitle = mView.findViewById(R.id.rl_list_title);
        mIvDropDown = mView.findViewById(R.id.iv_drop_down);
        CollapsingToolbarLayout collapsingToolbarLayout = mView.findViewById(R.id.toolbar_layout);

        mIvSpecialBack.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().finish();

            }
        });

        // verticalOffset is 0 when fully expanded and grows more negative while collapsing.
        // changeTitleLayout runs before mCurrentState is updated, so it still sees the previous
        // state.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                if (mCurrentState != SpecialActivity.State.EXPANDED) {
                    changeTitleLayout(verticalOffset);
                }

                mCurrentState = SpecialActivity.State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != SpecialActivity.State.COLLAPSED) {
                    changeTitleLayout(verticalOffset);

                }
                mCurrentState = SpecialActivity.State.COLLAPSED;

                // Drop-down was requested while expanded: show the title popup once fully collapsed
                if (mCurrentState == SpecialActivity.State.COLLAPSED && isClickIvDropDown) {
                    // A new popup is built on each request from the current title list and
                    // selection, and it is anchored under the collapsing toolbar layout.
                    TitlePopupWindow titlePopupWindow = new TitlePopupWindow((AppCompatActivity) getActivity(), mModulesTitleList, mSelectTitlePosition);
                    titlePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    titlePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    titlePopupWindow.showAsDropDown(collapsingToolbarLayout, 0, 0);
                    // Clearing the flag keeps later collapses from reopening the popup.
                    isClickIvDropDown = false;
                }

            } else {
                // Any offset strictly between 0 and the full range is treated as idle.
                if (mCurrentState != SpecialActivity.State.IDLE) {
                    changeTitleLayout(verticalOffset);
                }
                mCurrentState = SpecialActivity.State.IDLE;
            }

        });

        // The titles scroll only horizontally; vertical scrolling is disabled on the manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerViewTitle.setLayoutManager(linearLayoutManager);
        mModulesBeans = new ArrayList<>();
        mModulesTitleList = new ArrayList<>();

        // The click only sets the flag and starts an animated collapse; the popup opens from the
        // offset listener.
        mIvDropDown.setOnClickListener(v -> {
            isClickIvDropDown = true;
            mAppBarLayout.setExpanded(false, true);

        });

    }

    @Override
    protected void initData() {
        super.initData();

        // Because of observeOn(mainThread), onSuccess runs on the UI thread. The runOnUiThread
        // blocks below therefore run at once, in order, before the child transaction.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getZhuanTiBasic(specialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ZhuanTiBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<ZhuanTiBean> bean) {
                        // A failed response or null data leaves the page unfilled; this handler
                        // takes no other action.
                        if (bean.isSuccess()) {
                            zhuanTiBean = bean.getData();
                            if (zhuanTiBean != null) {
                                // fBgimg3 becomes the background for the summary box and the title
                                // row, and it is also passed to the child fragment.
                                mStrBgImgUrl = zhuanTiBean.getfBgimg3();
                                mTextColor = zhuanTiBean.getfFontColor();
                                // showPageTopModule reads mStrBgImgUrl and mTextColor, so both are
                                // assigned first.
                                showPageTopModule(zhuanTiBean);
                                if (zhuanTiBean.getModules() != null) {
                                    mModulesBeans.addAll(zhuanTiBean.getModules());
                                    // This only happens when the modules are non-null and
                                    // fShowDingdong is 1. A synthetic module of type 4 is
                                    // appended, with one info holding the dingdong picture and the
                                    // pic-info string "710,280;".
                                    if (zhuanTiBean.getfShowDingdong() == 1) {
                                        ModulesBean modulesBean = new ModulesBean();
                                        List<InfosBean> infosBeanList = new ArrayList<>();
                                        InfosBean infosBean = new InfosBean();
                                        infosBean.setfPic(zhuanTiBean.getDingdong());
                                        infosBean.setfPicInfo("710,280;");
                                        infosBeanList.add(infosBean);
                                        modulesBean.setfType(4);
                                        modulesBean.setInfos(infosBeanList);
                                        mModulesBeans.add(modulesBean);
                                    }
                                }

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        showTitleList();
                                    });
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    // The child receives the full module list, including any
                                    // appended module, along with the background URL and text
                                    // colour.
                                    transaction.add(R.id.special_frame, SpecialContextFragment.newInstance(mModulesBeans, mStrBgImgUrl, mTextColor));
                                    transaction.commit();
                                }

                            }
                        }
                    }
                });

    }

    /**
     * Images are loaded inside runOnUiThread. The text, visibility and background work below runs
     * on the calling thread, which is the main thread when called from onSuccess.
     */
    private void showPageTopModule(ZhuanTiBean zhuanTiBean) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                Glide.with(JNTVApplication.getAppContext())
                        .load(zhuanTiBean.getfIcon())
                        .placeholder(R.drawable.special_default_img)
                        .error(R.drawable.special_default_img)
                        .into(mImage);

                // With no fBgimg1, the transition image is shown instead of loading the second
                // background.
                if (zhuanTiBean.getfBgimg1() == null) {
                    ivImageTransition.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(JNTVApplication.getAppContext())
                            .load(zhuanTiBean.getfBgimg1())
                            .placeholder(R.drawable.special_default_img)
                            .error(R.drawable.special_default_img)
                            .into(mIvSpecialBgTwo);
                }

                // The first background uses fBgimg2 and falls back to fBgimg1, which may itself be
                // null.
                if (zhuanTiBean.getfBgimg2() == null) {
                    SpecialUtils.loadBgImg(JNTVApplication.getAppContext(), zhuanTiBean.getfBgimg1(), mIvSpecialBgOne);
                } else {
                    SpecialUtils.loadBgImg(JNTVApplication.getAppContext(), zhuanTiBean.getfBgimg2(), mIvSpecialBgOne);
                }
            });
        }

        // A missing or malformed fFontColor leaves the text colours as they are.
        SpecialUtils.setTextColor(mTvSpecialTitle, mTextColor);
        SpecialUtils.setTextColor(mTvSpecialSummary, mTextColor);

        // The top title is set even when fTitle is null, whereas the large title below is hidden
        // in that case.
        mTvSpecialTopTitle.setText(zhuanTiBean.getfTitle());
        // The count is shown as the prefix "阅读 " followed by the fake read number formatted by
        // StringFormat.
        mTvReadCount.setText("阅读 " + StringFormat.getVoteString(zhuanTiBean.getfReadNumFake()));

        if (zhuanTiBean.getfTitle() != null) {
            mTvSpecialTitle.setText(zhuanTiBean.getfTitle());
        } else {
            mTvSpecialTitle.setVisibility(View.GONE);
        }

        String fSummary = zhuanTiBean.getfSummary();
        if (fSummary != null) {
            // Only summaries longer than SHOW_MAX_LENGTH are truncated; a summary of exactly 40
            // characters is shown whole.
            if (fSummary.length() > SHOW_MAX_LENGTH) {
                SpannableStringBuilder content = new SpanUtils()
                        .append(fSummary.subSequence(0, SHOW_MAX_LENGTH))
                        .append("..全文")
                        .setForegroundColor(getResources().getColor(R.color.text_color_nickname))
                        .create();
                mTvSpecialSummary.setText(content);
            } else {
                mTvSpecialSummary.setText(fSummary);
            }
        } else {
            mTvSpecialSummary.setVisibility(View.GONE);
        }


        // The summary container is hidden only when both the title and the summary are null.
        if (zhuanTiBean.getfTitle() == null && fSummary == null) {
            mLlSpecialSummary.setVisibility(View.GONE);
        } else {
            if (mStrBgImgUrl != null) {
                // The container is measured with the screen width as an upper bound and unlimited
                // height, so the bitmap can be requested at its size before layout happens.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mLlSpecialSummary.measure(widthSpec, heightSpec);
                int measuredHeight = mLlSpecialSummary.getMeasuredHeight();

                // Glide is bound to the fragment here, unlike the application-context loads above.
                // The bitmap is scaled to the measured size and set as a background with 20-pixel
                // rounded corners.
                Glide.with(this)
                        .asBitmap()
                        .override(mLlSpecialSummary.getMeasuredWidth(), measuredHeight)
                        .load(mStrBgImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.special_default_img)
                        .error(R.drawable.special_default_img)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(20.0f);
                                mLlSpecialSummary.setBackground(roundedBitmapDrawable);
                            }

                            // Nothing is done on clear, so the last background stays in place.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }

        // With a background URL, the title row gets that image and a white-styled drop-down icon.
        if (mStrBgImgUrl != null) {
            mIvDropDown.setImageResource(R.drawable.icon_write_more);
            SpecialUtils.loadBgImg(JNTVApplication.getAppContext(), mStrBgImgUrl, mRlListTitle);
        }

        // Tapping the summary shows the full text
        mTvSpecialSummary.setOnClickListener(view -> {
            // The untruncated summary is read again from the bean, which replaces the span with
            // plain text.
            mTvSpecialSummary.setText(zhuanTiBean.getfSummary());
        });
    }

    /**
     * Navigation titles are collected from modules with a non-empty fNvaName. Each module keeps
     * its index in mModulesBeans through setPosition. Only the module at index 0 is preselected.
     * For example, with modules [A unnamed, B, C], the titles are B at position 1 and C at
     * position 2, and none is selected.
     */
    private void showTitleList() {
        for (int i = 0; i < mModulesBeans.size(); i++) {
            if (!TextUtils.isEmpty(mModulesBeans.get(i).getfNvaName())) {
                ModulesBean modulesBean = mModulesBeans.get(i);
                if (i == 0) {
                    modulesBean.setSelected(true);
                }
                modulesBean.setPosition(i);
                modulesBean.setTextColor(mTextColor);
                mModulesTitleList.add(modulesBean);

            }
        }

        // Both the title row and the flag depend on having at least one named module.
        if (!mModulesTitleList.isEmpty()) {
            mShowSpecialTitle = true;
            // The adapter is created only on the first call; later calls just refresh it.
            if (mZhuanTiTitleAadpter == null) {
                mZhuanTiTitleAadpter = new ZhuanTiTitleAadpter(mModulesTitleList, mTextColor);
                mRecyclerViewTitle.setAdapter(mZhuanTiTitleAadpter);

                // position indexes mModulesTitleList. The event carries the module's index in the
                // full list instead; for example, tapping B above posts index 1.
                mZhuanTiTitleAadpter.setTitleItemClickListener(position -> {
                    mSelectTitlePosition = position;
                    for (int i = 0; i < mModulesTitleList.size(); i++) {
                        if (i == position) {
                            mModulesTitleList.get(i).setSelected(true);
                        } else {
                            mModulesTitleList.get(i).setSelected(false);
                        }
                    }
                    // Collapsing the bar lets the offset listener restyle the header.
                    mAppBarLayout.setExpanded(false, true);
                    EventBus.getDefault().post(new IndexEvent(mModulesTitleList.get(position).getPosition(), false));
                    mZhuanTiTitleAadpter.notifyDataSetChanged();
                });
            } else {
                mZhuanTiTitleAadpter.notifyDataSetChanged();
            }
        } else {
            // With no named modules, both the list and its container are hidden.
            mRecyclerViewTitle.setVisibility(View.GONE);
            mRlListTitle.setVisibility(View.GONE);
        }
    }

    /**
     * mCurrentState is the state being left, so the first block acts on the previous state. The
     * offset then picks the style. For example, an offset of -600 gives the dark style, while -300
     * or 0 gives the light one.
     */
    private void changeTitleLayout(int verticalOffset) {
        if (mCurrentState == SpecialActivity.State.IDLE) {
            mIvSpecialBgTwo.setVisibility(View.GONE);
        } else if (mCurrentState == SpecialActivity.State.EXPANDED) {
            mIvSpecialBgTwo.setVisibility(View.VISIBLE);
        }

        if (verticalOffset < -500) {
            // Dark back and share icons are used, and the top title becomes visible.
            changeTitleBar(R.drawable.ic_back_arrow_black, R.drawable.arrow_share_black, View.VISIBLE);
            ivWriteTextBg.setVisibility(View.GONE);

            if (mShowSpecialTitle) {
                // The list row is set flush with the screen edges on a white background.
                setRlListTitleMargin(0, 50);
                mRlListTitle.setBackgroundColor(getResources().getColor(R.color.white));
            }
            mIvDropDown.setImageResource(R.drawable.icon_gray_more);
            // The same fixed dark grey is applied to every title.
            changeTitleListColor("#ff282828");
            mIvSpecialBgTwo.setVisibility(View.GONE);

        } else {
            // Light back and share icons are used, and the top title is hidden.
            changeTitleBar(R.drawable.icon_write_back, R.drawable.icon_write_share, View.GONE);
            ivWriteTextBg.setVisibility(View.VISIBLE);

            if (mShowSpecialTitle) {
                // The list row gets 30-pixel side margins.
                setRlListTitleMargin(30, 60);

                // With a background URL, the row image and the server text colour are restored.
                // Without one, a fixed background drawable is used.
                if (mStrBgImgUrl != null) {
                    SpecialUtils.loadBgImg(getContext(), mStrBgImgUrl, mRlListTitle);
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
     * Does nothing until showTitleList has created the adapter. The colour is stored on every
     * title module before the refresh.
     */
    private void changeTitleListColor(String textColor) {
        if (mZhuanTiTitleAadpter != null) {
            for (int i = 0; i < mModulesTitleList.size(); i++) {
                mModulesTitleList.get(i).setTextColor(textColor);
            }
            mZhuanTiTitleAadpter.notifyDataSetChanged();
        }
    }

    private void changeTitleBar(int backRes, int shareRes, int visibility) {
        mIvSpecialBack.setImageResource(backRes);
        mIvSpecialShare.setImageResource(shareRes);
        mTvSpecialTopTitle.setVisibility(visibility);
    }

    /**
     * The cast requires mRlListTitle to be laid out by AppBarLayout. Left and right are set to
     * horizontalMargin, and top and bottom to 0.
     */
    private void setRlListTitleMargin(int horizontalMargin, int rightMargin) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mRlListTitle.getLayoutParams();
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        mRlListTitle.setLayoutParams(params);
    }

}
