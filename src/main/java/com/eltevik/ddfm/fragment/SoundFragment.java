/*
 * Builds a scrollable recommendation page from one server response, rendered through a Tangram
 * card engine. initView binds the views, registers card types by name, and attaches the engine and
 * a placeholder skeleton to the RecyclerView. initData fetches the page, turns each server module
 * into a card object whose "type" matches a registered name, and hands the list to the engine.
 * Pull-to-refresh and the retry button both rerun initData. initData uses the engine and skeleton
 * fields that initView sets, so initView must run first.
 */
package com.eltevik.ddfm.fragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.recomend.AdView;
import com.eltevik.ddfm.recomend.RecomendSoundTypeOneView;
import com.eltevik.ddfm.recomend.RecomendSoundTypeTwoView;
import com.eltevik.ddfm.recomend.SampleClickSupport;
import com.eltevik.ddfm.recomend.SoundTopBannerView;
import com.eltevik.ddfm.recomend.VVTEST;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SoundFragment extends LazyAndroidXFragment implements OnRefreshListener {

    @BindView(R.id.recyclerViewNewRecommend)
    RecyclerView mRecyclerViewNewRecommend;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView mMultipleStatusViewSmall;
    private static final String TAG = "NewRecomentFragment";
    private List<RadioEntity.DataBean> mDataBeans = new ArrayList<>();
    private JSONObject mJsonObject2;
    private TangramEngine engine;
    private TangramBuilder.InnerBuilder builder;
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    boolean fastClick = true;
    public static long currentTimeMillis;

    @Override
    protected void initView() {
        super.initView();
        // ButterKnife fills the three @BindView fields from mView, so this must run before any of
        // them is used below.
        ButterKnife.bind(this, mView);
        // Retry simply reissues the same request through initData.
        mMultipleStatusViewSmall.setOnRetryClickListener(v -> {
            initData();
        });
        mRefreshLayout.setOnRefreshListener(this);
        // Tangram's global setup with an image loader comes before the builder is created; every
        // image a cell asks for is loaded by Glide with the application context.
        TangramBuilder.init(getActivity(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                Glide.with(JNTVApplication.getAppContext()).load(url).into(view);
            }
        }, ImageView.class);
        builder = TangramBuilder.newInnerBuilder(JNTVApplication.getAppContext());
        // These names are the "type" values initData writes into each card object; "HotSound" and
        // "HotSoundTypeTwo" share one view class.
        builder.registerCell("lunbo", SoundTopBannerView.class);
        builder.registerCell("HotSound", RecomendSoundTypeTwoView.class);
        builder.registerCell("HotSoundTypeOne", RecomendSoundTypeOneView.class);
        builder.registerCell("HotSoundTypeTwo", RecomendSoundTypeTwoView.class);
        builder.registerCell("AdView", AdView.class);
        builder.registerVirtualView("vvtest");
        engine = builder.build();
        // The virtual view template for the "vvtest" type registered above is loaded from
        // VVTEST.BIN.
        engine.setVirtualViewTemplate(VVTEST.BIN);
        engine.bindView(mRecyclerViewNewRecommend);
        mRecyclerViewNewRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards every scroll of the list to the engine so it is kept informed of
                // scrolling.
                engine.onScrolled();
            }
        });
        GroupBasicAdapter groupBasicAdapter = engine.getGroupBasicAdapter();
        // The skeleton is given the engine's own adapter, so the hide() call in initData puts that
        // adapter back in place of the placeholder rows from fragment_sound_skeleton.
        mSkeletonScreen = Skeleton.bind(mRecyclerViewNewRecommend)
                .load(R.layout.fragment_sound_skeleton)
                .adapter(groupBasicAdapter)
                .show();
        engine.getLayoutManager().setFixOffset(0, 40, 0, 0);
        engine.addSimpleClickSupport(new SampleClickSupport(getActivity()));
    }

    @Override
    protected void initData() {
        // The user id comes from the logged-in user, and the second argument is a fixed string;
        // the request runs on the IO scheduler and results arrive on the main thread, where the
        // views and the engine are touched.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getDianboFirstPage(LoginUserUtil.getLoginUser().getUser_id(), "20221209")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<JSONObject>>(mRefreshLayout, mMultipleStatusViewSmall) {

                    @Override
                    public void onSuccess(CommonResonseBean<JSONObject> jsonObjectCommonResonseBean) {
                        // With no data the refresh spinner is stopped, and the current cards and
                        // skeleton stay as they are.
                        if (jsonObjectCommonResonseBean.getData() == null) {
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        JSONArray mJsonArray = new JSONArray();
                        JSONObject mData = jsonObjectCommonResonseBean.getData();
                        JSONArray mJsonArray_lunbo = mData.getJSONArray("lunbo");
                        JSONObject jsonObject1 = new JSONObject();
                        if (mJsonArray_lunbo != null) {
                            jsonObject1.put("type", "lunbo");
                            jsonObject1.put("items", mJsonArray_lunbo);
                            List<BannerBean> bannerBeans = JSON.parseArray(mJsonArray_lunbo.toJSONString(), BannerBean.class);
                        }

                        JSONArray module = mData.getJSONArray("module");
                        // mJsonArray collects the cards in display order, and the banner object is
                        // added before any module.
                        mJsonArray.add(jsonObject1);
                        if (module != null) {
                            // showType counts only 102 modules: with modules 102, 108, 102 the two
                            // HotSound cards get showType 0 and 1.
                            int showType = 0;
                            for (int i = 0; i < module.size(); i++) {
                                // getInteger returns a boxed value, so each module must carry
                                // moduleType, or unboxing it to int throws.
                                int moduleType = module.getJSONObject(i).getInteger("moduleType");
                                String moduleName = module.getJSONObject(i).getString("moduleName");
                                String moduleExt = module.getJSONObject(i).getString("moduleExt");
                                JSONObject jsonObject = module.getJSONObject(i);
                                JSONArray moduleContent = jsonObject.getJSONArray("moduleContent");
                                mJsonObject2 = new JSONObject();
                                JSONObject mJsonObject1 = new JSONObject();
                                // Module types map to card types: 102 to HotSound, 108 to AdView
                                // with the raw moduleContent as items, 112 to HotSoundTypeOne, and
                                // 113 to HotSoundTypeTwo. The three non-ad types pass the whole
                                // module as HotSoundData, along with its name and moduleExt. Any
                                // other type leaves mJsonObject2 empty, and it is still appended.
                                switch (moduleType) {
                                    case 102:
                                        mJsonObject2.put("showType", showType);
                                        mJsonObject2.put("type", "HotSound");
                                        mJsonObject2.put("HotSoundData", jsonObject);
                                        mJsonObject2.put("Title", moduleName);
                                        mJsonObject2.put("moduleExt", moduleExt);
                                        showType++;
                                        break;
                                    case 108:
                                        mJsonObject2.put("type", "AdView");
                                        mJsonObject2.put("items", moduleContent);
                                        break;
                                    case 112:
                                        mJsonObject2.put("type", "HotSoundTypeOne");
                                        mJsonObject2.put("HotSoundData", jsonObject);
                                        mJsonObject2.put("Title", moduleName);
                                        mJsonObject2.put("moduleExt", moduleExt);
                                        break;
                                    case 113:
                                        mJsonObject2.put("type", "HotSoundTypeTwo");
                                        mJsonObject2.put("HotSoundData", jsonObject);
                                        mJsonObject2.put("Title", moduleName);
                                        mJsonObject2.put("moduleExt", moduleExt);

                                        break;
                                }
                                // Two objects are appended for each module, so n modules plus the
                                // banner give 2n+1 entries.
                                mJsonArray.add(mJsonObject1);
                                mJsonArray.add(mJsonObject2);
                            }

                        }
                        // The engine takes an org.json array, so the fastjson result is serialized
                        // and parsed again; the skeleton is hidden only if that parse succeeds.
                        String jsondata = mJsonArray.toJSONString();
                        try {
                            org.json.JSONArray jsonArray = new org.json.JSONArray(jsondata);
                            mSkeletonScreen.hide();
                            engine.setData(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh fetches the page again and replaces the cards through initData.
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_recoment;
    }
}
