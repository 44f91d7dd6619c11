/*
 * Builds the recommendation feed by turning server JSON into Tangram card descriptions and
 * rendering them in a RecyclerView through a TangramEngine. initView registers the cell types,
 * builds and binds the engine, shows a skeleton placeholder, and installs an async loader that
 * fills the live-radio container. initData fetches the whole feed in one request, wraps each
 * section and module in a card object, and hands the result to the engine. Because initData uses
 * the engine and skeleton, it needs initView to have run first. A sticky EventBus subscriber
 * updates the radio card or refreshes the engine, and onResume decides when to request the popup
 * ad.
 */
package com.eltevik.ddfm.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.ColumnRecommendBean;
import com.eltevik.ddfm.bean.HostBean;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.common.AdUtil;
import com.eltevik.ddfm.events.BannerDataEvent;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.recomend.AdView;
import com.eltevik.ddfm.recomend.ColumnRecommendView;
import com.eltevik.ddfm.recomend.HeaderView;
import com.eltevik.ddfm.recomend.HostsView;
import com.eltevik.ddfm.recomend.HotActivityView;
import com.eltevik.ddfm.recomend.HotThematicView;
import com.eltevik.ddfm.recomend.LiveCardView;
import com.eltevik.ddfm.recomend.LivingActivityView;
import com.eltevik.ddfm.recomend.NewHotThematicView;
import com.eltevik.ddfm.recomend.NewsView;
import com.eltevik.ddfm.recomend.RecomendSoundTypeOneView;
import com.eltevik.ddfm.recomend.RecomendSoundTypeTwoView;
import com.eltevik.ddfm.recomend.RecommendVideoTypeOneView;
import com.eltevik.ddfm.recomend.RecommendVideoTypeTwoView;
import com.eltevik.ddfm.recomend.SampleClickSupport;
import com.eltevik.ddfm.recomend.TopBannerView;
import com.eltevik.ddfm.recomend.TopMenuView;
import com.eltevik.ddfm.recomend.VVTEST;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.view.TopicCellHome;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

// 新推荐页
public class NewRecommentFragment extends LazyAndroidXFragment implements OnRefreshListener {
    private static final String TAG = "NewRecomentFragment";
    private RecyclerView mRecyclerViewNewRecommend;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Each module in initData's loop assigns a fresh object here before filling it, so after the
     * loop this field only holds the last module's card.
     */
    private JSONObject mJsonObject2;
    private TangramEngine engine;
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    /**
     * Starts empty. The async loader replaces it with the server list, and receiveLiveEvent
     * empties and refills whichever list it holds at that moment.
     */
    private List<RadioEntity.DataBean> mDataBeans = new ArrayList<RadioEntity.DataBean>();
    private MultipleStatusView mMultipleStatusViewSmall;
    /**
     * Set on every popup response, but only currentTimeMillis and mFInterval are read back, in
     * onResume.
     */
    private long mNowTime;//获取广告时的系统时间
    /**
     * In seconds, as onResume multiplies it by 1000. It stays 0 until the first popup response
     * arrives.
     */
    private int mFInterval;//启动弹框间隔
    /**
     * Static, so all instances share it, while fastClick below is kept per instance.
     */
    public static long currentTimeMillis;//上次展示弹框的系统时间
    /**
     * Stays true until a popup response with non-null data arrives, so every resume before that
     * requests the popup again.
     */
    boolean fastClick = true;//控制第一次启动弹框


    @Override
    protected void initView() {
        super.initView();
        // Registration happens before the engine is built. A sticky list event delivered at this
        // point reaches receiveLiveEvent while engine is still null, which its null checks cover.
        // It is undone in onDestroyView.
        EventBus.getDefault().register(this);
        mRecyclerViewNewRecommend = mView.findViewById(R.id.recyclerViewNewRecommend);
        mRefreshLayout = mView.findViewById(R.id.refreshLayout);
        mMultipleStatusViewSmall = mView.findViewById(R.id.multiple_status_view_small);
        mRefreshLayout.setOnRefreshListener(this);

        // A retry reruns the full feed request rather than only the part that failed.
        mMultipleStatusViewSmall.setOnRetryClickListener(v -> {
            initData();
        });

        // Installs the image loader Tangram uses for its cells, which loads every URL through
        // Glide with the application context.
        TangramBuilder.init(getActivity(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                Glide.with(JNTVApplication.getAppContext()).load(url).into(view);
            }
        }, ImageView.class);

        //创建builder
        builder = TangramBuilder.newInnerBuilder(JNTVApplication.getAppContext());

        // Each string here is a "type" value that initData, getLiveJsonArray and getJsonArray
        // write into the JSON, so renaming one side without the other leaves those cells
        // unmatched.
        builder.registerCell("lunbo", TopBannerView.class);
        builder.registerCell("menu", TopMenuView.class);
        builder.registerCell("news", NewsView.class);
        builder.registerCell("Live", LiveCardView.class);
        builder.registerCell("ColumnRecommend", ColumnRecommendView.class);
        builder.registerCell("Header", HeaderView.class);
        builder.registerCell("hosts", HostsView.class);
        builder.registerCell("hotTopic", TopicCellHome.class);
        builder.registerCell("HotActivity", HotActivityView.class);
        builder.registerCell("LivingActivity", LivingActivityView.class);//活动
        builder.registerCell("HotThematic", HotThematicView.class);//热门专题
        builder.registerCell("NewHotThematic", NewHotThematicView.class);
        // "HotSound" and "HotSoundTypeTwo" both map to RecomendSoundTypeTwoView, so modules 102
        // and 113 render with the same view class.
        builder.registerCell("HotSound", RecomendSoundTypeTwoView.class);

        builder.registerCell("HotSoundTypeOne", RecomendSoundTypeOneView.class);//声音模式一 
        builder.registerCell("HotSoundTypeTwo", RecomendSoundTypeTwoView.class);//声音模式二

        builder.registerCell("VideoTypeOne", RecommendVideoTypeOneView.class);//视频模式一
        builder.registerCell("VideoTypeTwo", RecommendVideoTypeTwoView.class);//视频模式二
        builder.registerCell("AdView", AdView.class);//广告


        // Registers the virtual view type "vvtest", whose template bytes are loaded from
        // VVTEST.BIN right after the engine is built.
        builder.registerVirtualView("vvtest");
        engine = builder.build();
        engine.setVirtualViewTemplate(VVTEST.BIN);
        //绑定RecyclerView到引擎
        engine.bindView(mRecyclerViewNewRecommend);
        // The engine's adapter is passed to the skeleton so that hide() can put the real adapter
        // back on the RecyclerView.
        GroupBasicAdapter groupBasicAdapter = engine.getGroupBasicAdapter();

        mSkeletonScreen = Skeleton.bind(mRecyclerViewNewRecommend)
                .load(R.layout.fragment_new_recoment_sekelton)
                .adapter(groupBasicAdapter)
                .show();

        // Cards that carry a "load" key, such as the empty live container built in initData, get
        // their items from this loader instead of from the feed JSON.
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, LoadedCallback callback) {
                RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                        .queryRadioStation()
                        .cache()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<CommonResonseBean<List<RadioEntity.DataBean>>>() {
                            @Override
                            public void onSuccess(CommonResonseBean<List<RadioEntity.DataBean>> bean) {
                                // A null payload becomes an empty list, so getLiveJsonArray still
                                // returns a container, just with no Live cells.
                                mDataBeans = bean.getData() != null ? bean.getData() : new ArrayList<RadioEntity.DataBean>();

                                JSONArray liveJsonArray = getLiveJsonArray(mDataBeans);
                                // A null array only comes from a JSONException in
                                // getLiveJsonArray, and then callback.finish is never called for
                                // this card.
                                if (liveJsonArray != null) {
                                    List<BaseCell> baseCells = engine.parseComponent(liveJsonArray);
                                    callback.finish(baseCells);
                                }
                            }
                        });
            }
        }));


        //添加滚动监听事件
        mRecyclerViewNewRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the engine informed of scrolling so its scroll-driven work runs alongside
                // the RecyclerView.
                engine.onScrolled();
            }
        });

        // Sets the layout manager's fixed offset values, with 40 in the second argument and 0
        // elsewhere.
        engine.getLayoutManager().setFixOffset(0, 40, 0, 0);

//        simpleClick case start
        engine.addSimpleClickSupport(new SampleClickSupport(getActivity()));
        //simpleClick case end
    }

    @Override
    protected void initData() {
/**
 * 新接口 全部数据一次返回
 */

        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getNewRecommendData(LoginUserUtil.getLoginUser().getUser_id(), "20221209")
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<JSONObject>>(mRefreshLayout, mMultipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<JSONObject> bean) {
                        // Hidden before the null check, so an empty response removes the
                        // placeholders instead of leaving them on screen.
                        mSkeletonScreen.hide();

                        // With no data, the engine keeps whatever it showed before and only the
                        // pull-to-refresh indicator is stopped.
                        if (bean.getData() == null) {

                            mRefreshLayout.finishRefresh();
                            return;
                        }

                        // Collects the cards in display order: banner, menu and news first, then
                        // each module's header followed by its content card.
                        com.alibaba.fastjson.JSONArray contentJSONArray = new com.alibaba.fastjson.JSONArray();
                        JSONObject lunboObj = bean.getData();

                        // Missing sections still leave an empty object in their slot, because
                        // lunboA, menuB and newsC are added at 255 to 257 whether or not they were
                        // filled.
                        com.alibaba.fastjson.JSONArray lunboJSONArray = lunboObj.getJSONArray("lunbo");

                        JSONObject lunboA = new JSONObject();
                        if (lunboJSONArray != null) {
                            lunboA.put("type", "lunbo");
                            lunboA.put("items", lunboJSONArray);
                            // The banner items are also parsed into BannerBean objects and
                            // broadcast, so listeners other than the feed get the same banner
                            // list.
                            List<BannerBean> bannerBeans = JSON.parseArray(lunboJSONArray.toJSONString(), BannerBean.class);

                            EventBus.getDefault().post(new BannerDataEvent(bannerBeans));
                        }

                        com.alibaba.fastjson.JSONArray menuArray = lunboObj.getJSONArray("menu");

                        JSONObject menuB = new JSONObject();
                        if (menuArray != null) {
                            menuB.put("type", "menu");
                            menuB.put("items", menuArray);
                        }

                        com.alibaba.fastjson.JSONArray newsArray = lunboObj.getJSONArray("news");

                        JSONObject newsC = new JSONObject();
                        if (newsArray != null) {
                            newsC.put("type", "news");
                            newsC.put("items", newsArray);
                        }

                        com.alibaba.fastjson.JSONArray moduleArray = lunboObj.getJSONArray("module");

                        //添加流媒体
                        JSONObject liveObject = new JSONObject();
                        liveObject.put("id", "LiveCard2");
                        liveObject.put("loadType", "-1");
                        liveObject.put("type", "container-oneColumn");
                        liveObject.put("load", "com.tmall.request.load.more");
                        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
                        liveObject.put("items", array);//needRequestArraay
                        //添加模块

                        contentJSONArray.add(lunboA);
                        contentJSONArray.add(menuB);
                        contentJSONArray.add(newsC);
                        if (moduleArray != null) {
                            for (int i = 0; i < moduleArray.size(); i++) {
                                JSONObject jsonObject;
                                com.alibaba.fastjson.JSONArray moduleContent;
                                // getInteger returns an Integer that is unboxed here, so a module
                                // without moduleType throws a NullPointerException inside this
                                // callback.
                                int moduleType = moduleArray.getJSONObject(i).getInteger("moduleType");
                                String moduleName = moduleArray.getJSONObject(i).getString("moduleName");
                                // Types 101, 105 and 109 call methods on this array, so for those
                                // types a module without moduleContent throws.
                                moduleContent = moduleArray.getJSONObject(i).getJSONArray("moduleContent");

                                // The whole module object, not just its content, is what types
                                // 102, 112 and 113 pass to their cells.
                                jsonObject = moduleArray.getJSONObject(i);
                                mJsonObject2 = new JSONObject();
                                JSONObject headerJSON = new JSONObject();
                                switch (moduleType) {
                                    case 104:
                                        mJsonObject2.put("type", "HotActivity");
                                        mJsonObject2.put("items", moduleContent);
                                        // Every module with a header gets its own header cell
                                        // carrying the name, the type and its index i in the
                                        // module array, which is not its position in
                                        // contentJSONArray.
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;

                                    case 103:
                                        // Items here are HostBean objects rather than JSON. Their
                                        // fields become JSON again when contentJSONArray is
                                        // serialized at 398.
                                        List<HostBean> hostBeans = JSONObject.parseArray(moduleContent.toJSONString(), HostBean.class);
                                        mJsonObject2.put("type", "hosts");
                                        mJsonObject2.put("items", hostBeans);
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;
                                    case 100:
                                        // Type 100 appends its header and the live container
                                        // directly. Afterwards the common code at 388 still
                                        // appends the empty header and the empty mJsonObject2, so
                                        // this module adds four entries.
                                        contentJSONArray.add(getHeaderJSON(moduleName, moduleType, i));
                                        contentJSONArray.add(liveObject);
                                        break;
                                    case 101:
                                        // The column beans are wrapped by getJsonArray in a
                                        // horizontal scroll container, which then becomes the only
                                        // item of this one-column container.
                                        List<ColumnRecommendBean> columnRecommendBeans = JSONObject.parseArray(moduleContent.toJSONString(), ColumnRecommendBean.class);
                                        com.alibaba.fastjson.JSONArray columnRecommendArray = getJsonArray(columnRecommendBeans);
                                        mJsonObject2.put("type", "container-oneColumn");
                                        mJsonObject2.put("items", columnRecommendArray);
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;


                                    case 107:
                                        mJsonObject2.put("type", "hotTopic");
                                        mJsonObject2.put("items", moduleContent);
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;

                                    case 106://活动状态
                                        mJsonObject2.put("type", "LivingActivity");
                                        mJsonObject2.put("items", moduleContent);
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;

                                    case 108://添加广告模块
                                        mJsonObject2.put("type", "AdView");
                                        mJsonObject2.put("items", moduleContent);
                                        break;
                                    case 105://两列表格
                                        JSONObject gridStyle = new JSONObject();
                                        // The padding is given as a string holding a four-value
                                        // list with nulls, for example top and bottom unset and 15
                                        // on the left and right.
                                        gridStyle.put("padding", "[null, \"15\",null, \"15\"]");
                                        gridStyle.put("bgColor", "#FFFFFF");
                                        gridStyle.put("hGap", "8");//组件左右间距
                                        mJsonObject2.put("type", "container-twoColumn");
                                        mJsonObject2.put("style", gridStyle);

                                        com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
                                        // Each raw content object is wrapped as a HotThematic cell
                                        // and kept whole under HotThematicData for that view to
                                        // read.
                                        for (int j = 0; j < moduleContent.size(); j++) {
                                            JSONObject jsonObject1 = moduleContent.getJSONObject(j);
                                            JSONObject hotThematic = new JSONObject();
                                            hotThematic.put("type", "HotThematic");
                                            hotThematic.put("HotThematicData", jsonObject1);
                                            items.add(hotThematic);
                                        }
                                        mJsonObject2.put("items", items);
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;
                                    case 109://横向滚动
                                        JSONObject scrollStyle = new JSONObject();
                                        scrollStyle.put("padding", "[null, \"15\",null, \"15\"]");
                                        scrollStyle.put("bgColor", "#FFFFFF");
                                        // Unlike getScrollContainerJson, these page sizes are
                                        // fixed values and are not derived from dimensions and
                                        // screen density.
                                        scrollStyle.put("pageWidth", "144");//组件宽度
                                        scrollStyle.put("pageHeight", "158");
                                        scrollStyle.put("scrollMarginRight", "8");//右侧间距

                                        mJsonObject2.put("type", "container-scroll");
                                        mJsonObject2.put("style", scrollStyle);

                                        com.alibaba.fastjson.JSONArray items1 = new com.alibaba.fastjson.JSONArray();
                                        for (int j = 0; j < moduleContent.size(); j++) {
                                            JSONObject jsonObject1 = moduleContent.getJSONObject(j);
                                            JSONObject hotThematic = new JSONObject();
                                            hotThematic.put("type", "NewHotThematic");
                                            hotThematic.put("HotThematicData", jsonObject1);
                                            items1.add(hotThematic);

                                        }
                                        mJsonObject2.put("items", items1);
                                        headerJSON = getHeaderJSON(moduleName, moduleType, i);
                                        break;


                                    // Sound and video modules have no separate header cell. Their
                                    // title travels inside the card as "Title", so the empty
                                    // headerJSON from 268 is what gets appended below.
                                    case 102:
                                        mJsonObject2.put("type", "HotSound");
                                        mJsonObject2.put("HotSoundData", jsonObject);
                                        mJsonObject2.put("Title", moduleName);
                                        break;

                                    case 112:
                                        mJsonObject2.put("type", "HotSoundTypeOne");
                                        mJsonObject2.put("HotSoundData", jsonObject);
                                        mJsonObject2.put("Title", moduleName);
                                        break;

                                    case 113:
                                        mJsonObject2.put("type", "HotSoundTypeTwo");
                                        mJsonObject2.put("HotSoundData", jsonObject);
                                        mJsonObject2.put("Title", moduleName);
                                        break;

                                    case 110:
                                        mJsonObject2.put("type", "VideoTypeOne");
                                        mJsonObject2.put("VideoData", moduleContent);
                                        mJsonObject2.put("Title", moduleName);
                                        break;

                                    case 111:
                                        mJsonObject2.put("type", "VideoTypeTwo");
                                        mJsonObject2.put("VideoData", moduleContent);
                                        mJsonObject2.put("Title", moduleName);
                                        break;


                                }

                                // Appended for every module whatever its type. For types without a
                                // header, or types no case matches, these are empty objects; for
                                // example, an unmatched type adds two.
                                contentJSONArray.add(headerJSON);
                                contentJSONArray.add(mJsonObject2);


                            }


                        }


                        // The engine's setData takes an org.json array, so the fastjson tree is
                        // serialized to text and parsed again. This step also turns the HostBean
                        // and ColumnRecommendBean items into plain JSON.
                        String json = contentJSONArray.toJSONString();
                        try {
                            JSONArray dataArray = new JSONArray(json);
                            //设置数据源
                            engine.setData(dataArray);
                            //取消SkeletonScreen
                            mSkeletonScreen.hide();
                        } catch (JSONException e) {
                            // If parsing fails, the engine keeps its previous data and nothing
                            // else in this method reports the error.
                            e.printStackTrace();
                        }
                    }
                });


    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume always asks for the popup. Later resumes compare the current time with
        // the last popup time, with fInterval in seconds, for example 300 becomes 300000 ms.
        if (fastClick) {
            getPopupWindowData();
        } else {
            // The interval is multiplied as an int before being added to the long, so it only
            // stays correct up to 2147483 seconds.
            if (System.currentTimeMillis() > currentTimeMillis + mFInterval * 1000) {
                getPopupWindowData();
            }
        }
    }

    /**
     * Builds the object for a "Header" cell. HeaderView gets the module's name, type and index
     * from it.
     */
    private JSONObject getHeaderJSON(String moduleName, int moduleType, int i) {
        JSONObject headerJSON;
        headerJSON = new JSONObject();

        headerJSON.put("type", "Header");
        headerJSON.put("moduleName", moduleName);
        headerJSON.put("moduleType", moduleType);
        headerJSON.put("moduleIndex", i);//模块位置
        return headerJSON;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_recoment;
    }


    /**
     * Assigned once in initView and only used there to register cells and build the engine.
     */
    private TangramBuilder.InnerBuilder builder;

    /**
     * Builds a single scroll-container card of Live cells and returns it as a one-element org.json
     * array, which is the form that callback.finish and replaceData receive. It returns null only
     * if the conversion throws.
     */
    private JSONArray getLiveJsonArray(List<RadioEntity.DataBean> mDataBeans) {

        JSONArray array = null;
        try {
            JSONObject jsonObject1 = JSON.parseObject(getScrollContainerJson());
            com.alibaba.fastjson.JSONArray itemArray = jsonObject1.getJSONArray("items");

            //添加数据源

            if (mDataBeans != null && mDataBeans.size() > 0) {

                for (int i = 0; i < mDataBeans.size(); i++) {
                    RadioEntity.DataBean dataBean = mDataBeans.get(i);
                    // Stations whose columns are null or empty are skipped. For example, three
                    // stations with one lacking columns give two Live cells plus the end cell
                    // added below.
                    if (dataBean.getColumns() != null && dataBean.getColumns().size() > 0) {

                        JSONObject liveObject = new JSONObject();
                        liveObject.put("type", "Live");
                        liveObject.put("LiveData", dataBean);
                        itemArray.add(liveObject);
                    }
                }
                // The end cell is added whenever the list is non-empty, even if every station was
                // filtered out. fastjson leaves out null values when serializing by default, so
                // this cell reaches the engine without a LiveData key.
                JSONObject endObject = new JSONObject();
                endObject.put("type", "Live");
                endObject.put("LiveData", null);
                itemArray.add(endObject);
            }
            // Round-trips through text to move from fastjson's object to an org.json object.
            org.json.JSONObject jsonObject2 = new org.json.JSONObject(jsonObject1.toJSONString());
            array = new JSONArray();
            array.put(jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }


    // 横向滚动容器的模板，页面宽高由 dimen 换算成 dp
    private String getScrollContainerJson() {
        double pageWidth = JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_424);
        double pageHeight = JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_222);
        double density = JNTVApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Converts pixels to dp with rounding. For example, 636 px at density 3.0 gives 212 + 0.5,
        // which truncates to 212.
        pageWidth = (int) (pageWidth / density + 0.5);
        pageHeight = (int) (pageHeight / density + 0.5);
        return "{\n" +
                "      \"type\": \"container-scroll\",\n" +
                "      \"style\": {\n" +
                "        \"pageWidth\": " + (int) pageWidth + ",\n" +
                "        \"pageHeight\":" + (int) pageHeight + ",\n" +
                "        \"scrollMarginLeft\": \"14\",\n" +
                "        \"hasIndicator\": \"false\",\n" +
                "        \"itemRatio\": \"2.3\",\n" +
                "        \"hGap\": \"6\",\n" +
                "        \"vGap\": \"6\",\n" +
                "        \"bgColor\":\"#FFFFFF\"\n" +
                "      },\n" +
                "      \"items\":[]" +
                "}";
    }


    /**
     * Same container template as the live card, filled with one ColumnRecommend cell per bean, the
     * bean stored under "LiveData". A null or empty list yields the container with no items. The
     * result stays a fastjson array so initData can nest it directly.
     */
    private com.alibaba.fastjson.JSONArray getJsonArray(List<ColumnRecommendBean> columnRecommendBeans) {

        JSONObject jsonObject1 = JSON.parseObject(getScrollContainerJson());
        com.alibaba.fastjson.JSONArray itemArray = jsonObject1.getJSONArray("items");

        //添加数据源

        if (columnRecommendBeans != null && columnRecommendBeans.size() > 0) {

            for (int i = 0; i < columnRecommendBeans.size(); i++) {
                ColumnRecommendBean columnRecommendBean = columnRecommendBeans.get(i);
                JSONObject columnRecommend = new JSONObject();
                columnRecommend.put("type", "ColumnRecommend");
                columnRecommend.put("LiveData", columnRecommendBean);
                itemArray.add(columnRecommend);

            }


        }
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        array.add(jsonObject1);
        return array;
    }

    /**
     * Reads the named asset into a byte array. Returns null if the asset cannot be opened (the
     * exception is printed) or if reading fails.
     */
    public static byte[] getAssertsFile(Context context, String name) {
        AssetManager assets = context.getAssets();
        InputStream is = null;
        byte[] buffer = null;
        try {
            is = assets.open(name);
            if (is == null) {
                return buffer;
            }
            BufferedInputStream bis = null;
            try {

                bis = new BufferedInputStream(is);
                // The buffer is sized from available() and filled by a single read call, whose
                // return value is not checked.
                int length = bis.available();
                buffer = new byte[length];
                bis.read(buffer);
            } catch (IOException e) {
                buffer = null;
            } finally {
                if (bis != null) {
                    try {
                        // Closing the buffered stream also closes the asset stream it wraps, and
                        // any error from closing is ignored.
                        bis.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }


    /**
     * Sticky and on the main thread, so the last posted station list is also delivered as soon as
     * this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveLiveEvent(List<RadioEntity.DataBean> data) {

        // The stored flag, defaulting to false, chooses between rebuilding the radio card from the
        // new list and simply refreshing the engine as it is.
        boolean updateRadioList = (boolean) SharedPreferenceUtils.getData(JNTVApplication.getAppContext().getSharedPreferences("common_sp",
                Context.MODE_PRIVATE), "update_radio_list", false);

        if (updateRadioList) {
            mDataBeans.clear();
            mDataBeans.addAll(data);
            JSONArray liveJsonArray = getLiveJsonArray(mDataBeans);
            if (engine != null)
                engine.replaceData(4, liveJsonArray);
        } else {
            if (engine != null)
                engine.refresh();
        }

    }


    /**
     * 获取广告
     */
    private void getPopupWindowData() {
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAdPopupWindowData(userId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ADBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<ADBean> bean) {
                        ADBean data = bean.getData();
                        // An empty response leaves fastClick and currentTimeMillis unchanged, so
                        // onResume keeps requesting as before.
                        if (data == null) {
                            return;
                        }

                        mNowTime = System.currentTimeMillis();
                        // Stored for the next onResume check. The popup just shown does not depend
                        // on it.
                        mFInterval = data.getfInterval();

                        // The first popup clears fastClick. Every popup records its time.
                        if (fastClick) {
                            AdUtil.showAD(bean);
                            currentTimeMillis = mNowTime;
                            fastClick = false;
                        } else {
                            AdUtil.showAD(bean);
                            currentTimeMillis = mNowTime;
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in initView, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the whole feed through initData, and the refresh layout was
        // passed to that request's observer.
        initData();
    }
}
