/*
 * Builds one page of a grid menu and routes taps on its items to app screens. Each instance holds
 * the full menu list and a page index (type). getViews inflates a GridView, cuts the list into
 * that page's ten-item window and binds it through a single RecommendGvAdapter that the instance
 * keeps. A tap looks up the item in the same slice and hands it to jump. jump branches on the
 * item's fType and fCtype, parses its extension JSON when present, and opens an activity, a web
 * page or a mini program, or shows a toast. Items of the inner-object kind go through
 * innerObjJump, which branches again on a type and id read from that JSON.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.HotCommunityActivity;
import com.eltevik.ddfm.activities.IndependentCommunityActivity;
import com.eltevik.ddfm.activities.LiveListActivity;
import com.eltevik.ddfm.activities.NewDetailActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.ProgramSortActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.VideoListActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.anchor_circle.AnchorCircleActivity;
import com.eltevik.ddfm.activities.subject.SpecialActivity;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.subject.SubjectListActivity;
import com.eltevik.ddfm.activities.subject.SubjectListNewActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.FExtObjBean;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.utils.DingDongShopUtils;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendGrideView implements AdapterView.OnItemClickListener {
    private static final String TAG = "RecommendGrideView";
    /**
     * Page slice shared by the adapter and onItemClick. getNewGiftList clears and refills this
     * same list, so both always see the current page.
     */
    private final List<RecommendEntity.MenuBean> newGiftList = new ArrayList<>();
    private final Context context;
    /**
     * Zero-based page index: page n covers menu positions n*10 up to n*10+9.
     */
    private int type = 0;
    private final List<RecommendEntity.MenuBean> gift;//本身的
    private RecommendGvAdapter grideViewAdapter;
    public EffectGiftCallBack onGiftSelectCallBack;
    private int selectId = -1;


    public RecommendGrideView(final Context context, final List<RecommendEntity.MenuBean> gift, final int type) {
        this.context = context;
        this.gift = gift;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Creates a new view hierarchy on every call. The adapter, however, is created only once and
     * reused, with a refresh when getViews runs again.
     */
    public View getViews() {
        View views = View.inflate(context, R.layout.layout_recommend_grideview, null);
        GridView grideView = (GridView) views.findViewById(R.id.gv_grideviews);
        // A transparent selector hides the default press highlight.
        grideView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        List<RecommendEntity.MenuBean> newGiftList = getNewGiftList(type);
        if (grideViewAdapter == null) {
            grideViewAdapter = new RecommendGvAdapter(context, newGiftList);
            grideView.setAdapter(grideViewAdapter);
        } else {
            grideView.setAdapter(grideViewAdapter);
            grideViewAdapter.notifyDataSetChanged();
        }
        grideView.setOnItemClickListener(this);
        return views;
    }

    /**
     * Computes the window [type*10, type*10+10), clamped to the list size. With 23 items, page 1
     * gives positions 10 to 19 and page 2 gives 20 to 22. Page 3 gives start 30 above end 23, so
     * the loop never runs and the slice is empty.
     */
    private List<RecommendEntity.MenuBean> getNewGiftList(final int type) {
        int start = type * 10;
        int end = start + 10;
        if (end > gift.size()) {
            end = gift.size();
        }
        newGiftList.clear();
        for (int i = start; i < end; i++) {
            newGiftList.add(gift.get(i));
        }
        return newGiftList;
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes the current slice, not the full list, which matches what the adapter
        // shows.
        jump(newGiftList.get(position));
    }

    private void jump(RecommendEntity.MenuBean menuBean) {
        int fType = menuBean.getFType();
        // Stays null when the item has no extension JSON. The branches that need a URL, id or path
        // return early in that case.
        FExtObjBean exObj = null;
        if (menuBean.getFExtObj() != null)
            exObj = JSON.parseObject(menuBean.getFExtObj(), FExtObjBean.class);
        // fType 0 selects a built-in destination by fCtype, and fType 1 only logs. Any other fType
        // does nothing, and so does any fCtype without a case, such as 13.
        if (fType == 0) {
            switch (menuBean.getFCtype()) {
                case 0:
                    AnchorCircleActivity.open(0);
                    break;
                case 1://1	精彩活动
                    WonderfulActivity.open();
                    break;
                case 2://2	直播列表
                    LiveListActivity.open();
                    break;
                case 3://3	主题列表
                    SubjectListActivity.open();
                    break;
                case 4:
                    ProgramSortActivity.openForResult();
                    break;
                case 5:
                    ToastUtils.showCustomeShortToast("此功能还在开发中");
                    break;
                case 6:
                    if (exObj == null) {
                        return;
                    }
                    if (exObj.getUrl() == null) {
                        return;
                    }
                    BaseWebActivity.open(exObj.getUrl(), menuBean.getFCtype());
                    break;
                case 7:
                    if (exObj == null) {
                        return;
                    }
                    if (exObj.getUrl() == null) {
                        return;
                    }
                    // Only an item with this exact name opens the news detail screen, using the
                    // URL and the name as title. Every other item of this kind opens the generic
                    // web screen.
                    if (menuBean.getFName() != null && menuBean.getFName().equals("叮咚汽车")) {
                        NewDetailActivity.open(exObj.getUrl(), menuBean.getFName());
                    } else {
                        BaseWebActivity.open(exObj.getUrl(), "");

                    }
                    break;
                case 8://8	跳转内部对象
                    innerObjJump(menuBean);
                    break;
                case 9:
                    ToastUtils.showCustomeShortToast("此功能还在开发中");
                    break;
                case 10:
                case 11:
                    DingDongShopUtils.jumpDingDongShop(menuBean);
                    break;
                case 12:
                    SubjectListNewActivity.open();
                    break;
                case 14:
                    // Login is checked before the extension data, so a logged-out user is sent to
                    // the login screen even when the URL is missing.
                    if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                        ToastUtils.showCustomeShortToast("请先登录");
                        LoginActivity.open();
                        return;
                    }
                    if (exObj == null) {
                        return;
                    }
                    if (exObj.getUrl() == null) {
                        return;
                    }
                    BaseWebActivity.open(exObj.getUrl(), "叮咚钱包");

                    break;
                case 15://15	打开小程序
                    if (exObj == null) {
                        return;
                    }
                    // The mini program's original id and its page path are both needed to build
                    // the launch request.
                    if (exObj.getId() == null || exObj.getPath() == null) {
                        return;
                    }
                    String originId = exObj.getId();
                    // The request is sent through the WeChat open SDK with the release build type.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = originId; // 填小程序原始id
                    req.path = exObj.getPath(); //子页面路径，根据参数key进行拼接例如"index.html?aaa=bbb"
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    // 可选打开 开发版，体验版和正式版
                    api.sendReq(req);

                    break;
                case 16:
                    //视频大杂烩
                    VideoListActivity.open();
                    break;
                case 17:
                    //圈子
                    HotCommunityActivity.open();
                    break;
            }
        } else if (fType == 1) {
            LogUtils.e("跳转类型为1 还未开发");
            return;
        }
    }

    private void innerObjJump(RecommendEntity.MenuBean menuBean) {
        // Uses org.json rather than fastjson. A null or malformed string, or a missing type or id
        // key, throws and lands in the catch below.
        String fExtObj = menuBean.getFExtObj();
        try {
            JSONObject jsonObj = new JSONObject(fExtObj);
            int type = jsonObj.getInt("type");
            String id = jsonObj.getString("id");
            switch (type) {
                case 0:
                    //0：专栏
                    ColumnActivity.open(id, "community");
                    break;
                case 1:
                    //1：社区
                    TopicDetailNewActivity.open(context, id, "", null);
                    break;
                case 2:
                    //2：节目
                    PlayProgramActivity.open(id);
                    break;
                case 3:
                    //3：新闻
                    NewDetailActivity.open("http://news.baidu.com", "");
                    break;
                case 5:
                    //5：精彩频道
                    WonderfulDetailActivity.open(id);
                    break;
                case 7:
                    //7：跳转网页
                    Log.d(TAG, "innerObjJump: 跳转网页");
                    break;
                case 8:
                    //8：直播
                    if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                        new LiveRecommendItemDelegateImpl(ActivityUtils.getTopActivity()).goToLive(id);
                    } else {
                        ToastUtils.showCustomeShortToast("请先登录");
                    }
                    break;
                case 9:
                    //9：自媒体
                    UserHomePageActivity.open(id);
                    break;
                case 10:
                    //10：节目单
                    AlbumDetailActivity.open(id);
                    break;
                case 11:
                    //11：主题
                    SubjectDetailActivity.open(id, "", "", "");
                    break;
                case 13:
                    //13：圈子
                    IndependentCommunityActivity.open(id);
                    break;
                case 20:
                    //20:专题
                    SpecialActivity.open(id);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure while parsing or opening a screen ends in a toast rather than a crash.
            ToastUtils.showCustomeShortToast("完蛋了,跳转失败了");
            e.printStackTrace();
        }
    }


    /**
     * Requires getViews to have run first, since the adapter is created there.
     */
    public void clearAdapter() {
        selectId = -1;
        grideViewAdapter.notifyDataSetChanged();
    }

    public void setOnGiftSelectCallBack(final EffectGiftCallBack onGiftSelectCallBack) {
        this.onGiftSelectCallBack = onGiftSelectCallBack;
    }

    public interface EffectGiftCallBack {
        void effectGiftId(String giftId, String giftName, String effectType, int type, int position);
    }
}
