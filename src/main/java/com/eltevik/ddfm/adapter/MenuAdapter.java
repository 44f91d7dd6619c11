/*
 * Builds the grid of recommendation menu entries and routes a tap on an entry to the matching
 * screen. convert shows a shortened name and a circular icon, then hands the click to jump, which
 * dispatches on the entry's type and category. Categories 6 and 7 read a url from the entry's JSON
 * extension string. Category 8 passes to innerObjJump, which reads a type and an id from that same
 * JSON and opens the matching content page. A parse failure in either path ends in a toast rather
 * than a crash.
 */
package com.eltevik.ddfm.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.IndependentCommunityActivity;
import com.eltevik.ddfm.activities.LiveListActivity;
import com.eltevik.ddfm.activities.NewDetailActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.ProgramSortActivity;
import com.eltevik.ddfm.activities.RadioHostActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.subject.SubjectListActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.utils.DingDongShopUtils;
import com.eltevik.ddfm.utils.GlideCricleTransform;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuAdapter extends CommonAdapter<RecommendEntity.MenuBean> {


    private static final String TAG = "MenuAdapter";

    private AppCompatActivity activity;

    public MenuAdapter(AppCompatActivity activity, List<RecommendEntity.MenuBean> menu) {
        super(activity, R.layout.grid_items, menu);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, RecommendEntity.MenuBean o, int position) {
        String str = o.getFName();
        String imgUrl = o.getFIcon();
        // Names longer than four characters are cut to four plus "...", so "ABCDEF" becomes
        // "ABCD..."; a null or empty name leaves the text untouched.
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 4) {
                str = str.substring(0, 4) + "...";
            }
            holder.setText(R.id.tv, str);
        }
        // Glide is only called with a non-null context; the circular transform crops the icon, and
        // circle_menu fills in while loading or on failure.
        if (this.mContext != null) {
            Glide.with(this.mContext).load(imgUrl).transform(new GlideCricleTransform()).placeholder(R.drawable.circle_menu).error(R.drawable.circle_menu).into((ImageView) holder.getView(R.id.imageView));
        }
        holder.getView(R.id.grid_item_root).setOnClickListener(
                view -> {
                    // The position and bean are the ones captured at bind time.
                    jump(position,o);
                }
        );
    }

    private void jump(int position,RecommendEntity.MenuBean o){
        // Only type 0 is routed by category; type 1 only logs, and any other type does nothing.
        int fType = o.getFType();

        if (fType==0){
            // A category outside 0 to 11 matches no case and passes through the switch with no
            // action.
            switch (o.getFCtype()){
                case 0: // 电台跳转
                    RadioHostActivity.open();
                    return;
                case 1: // 精彩
                    WonderfulActivity.open();
                    return;
                case 2: // 直播
                    LiveListActivity.open();
                    return;
                case 3: // 听专题
                    SubjectListActivity.open();
                    return;
                case 4: // 专辑
                    ProgramSortActivity.openForResult();
                    return;
                case 5:
                    ToastUtils.showCustomeShortToast("此功能还在开发中");
                    return;
                case 6://通用转页
                    String fExtObj = o.getFExtObj();
                    try {
                        // getString throws JSONException when "url" is missing, which reaches the
                        // catch and its toast.
                        String url=new JSONObject(fExtObj).getString("url");
                        if (url==null)return;
                        // The menu named "掌上问政" opens the web activity titled with that name;
                        // every other entry opens the news detail page titled with the menu name.
                        if (o.getFName()!=null && o.getFName().equals("掌上问政")){
                            BaseWebActivity.open(url,"掌上问政");
                        }else{
                            NewDetailActivity.open(url,o.getFName());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showCustomeShortToast("url解析失败");
                    }
                    return;
                case 7: //页面跳转
                    fExtObj = o.getFExtObj();
                    try {
                        String url=new JSONObject(fExtObj).getString("url");
                        // The reverse of category 6: only the entry named "叮咚汽车" opens the news
                        // detail page, and the rest open the web activity with an empty title.
                        if (o.getFName()!=null && o.getFName().equals("叮咚汽车")){
                            NewDetailActivity.open(url,o.getFName());
                        }else{
                            BaseWebActivity.open(url,"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showCustomeShortToast("url解析失败");
                    }
                    return;
                case 8: // 内部对象
                    innerObjJump(position,o);
                    return;
                case 9:
                    ToastUtils.showCustomeShortToast("此功能还在开发中");
                    return;
                case 10://叮咚商品
                // Categories 10 and 11 share the shop jump, which receives the whole menu bean.
                case 11:
                    DingDongShopUtils.jumpDingDongShop(o);
                    break;
            }

        }else  if (fType==1){
            LogUtils.e("跳转类型为1 还未开发");
        }
    }

    /**
     * Expects FExtObj to be JSON with an integer "type" and a string "id"; the type picks the
     * target screen and the id is passed to it. Any exception, whether from parsing or thrown by
     * an open call, is caught and shown as a toast. Types with no case, such as 4, 6 and 12, do
     * nothing.
     */
    private void innerObjJump(int position, RecommendEntity.MenuBean menuBean) {
        String fExtObj = menuBean.getFExtObj();

        try {
            JSONObject jsonObject=new JSONObject(fExtObj);
            // getInt also accepts a number written as a JSON string, while a missing key throws
            // and lands in the catch.
            int fExtType=jsonObject.getInt("type");
            String fExtId = jsonObject.getString("id");
            switch (fExtType) {
                case 0://栏目
                    String columnId = fExtId;
                    // Column pages are opened with the fixed "community" argument.
                    ColumnActivity.open(columnId, "community");
                    break;
                case 1://帖子 同话题
                    String topicId = fExtId;
                    TopicDetailNewActivity.open(mContext, topicId,"",null);
                    break;
                case 2:
                    String programId = fExtId;
                    PlayProgramActivity.open(programId);
                    break;
                case 3://新闻
                    // The news case ignores the id and always opens the same fixed address with an
                    // empty title.
                    NewDetailActivity.open("http://news.baidu.com","");
                    break;
                case 5:
                    String wonderfulId = fExtId;
                    WonderfulDetailActivity.open(wonderfulId);
                    break;
                case 7://网页
                    // The web page case only writes a debug log.
                    Log.d(TAG, "innerObjJump: 跳转网页");
                    break;
                case 8://直播间
                    String liveId = fExtId;
                    // Entering a live room requires a login; the delegate is created on the top
                    // activity and goes to the room by its id.
                    if (LoginUtils.loginToDo(Utils.getApp(),false)){
                        LiveRecommendItemDelegateImpl delegate=new LiveRecommendItemDelegateImpl(ActivityUtils.getTopActivity());
                        delegate.goToLive(liveId);
                    }else{
                        ToastUtils.showCustomeShortToast("请先登录");
                    }
                    break;
                case 9://主播
                    String hostId = fExtId;
                    UserHomePageActivity.open(hostId);
                    break;
                case 10://专辑
                    String albumId = fExtId;
                    AlbumDetailActivity.open(albumId);
                    break;
                case 11://专题
                    String subProjectId = fExtId;
                    // The subject page also receives the menu's icon and name, with an empty last
                    // argument.
                    SubjectDetailActivity.open(subProjectId,menuBean.getFIcon(),menuBean.getFName(),"");
                    break;
                case 13:
                    IndependentCommunityActivity.open(fExtId);
                    break;

            }
        } catch (Exception e) {
            ToastUtils.showCustomeShortToast("完蛋了,跳转失败了");
            e.printStackTrace();
        }
    }
}
