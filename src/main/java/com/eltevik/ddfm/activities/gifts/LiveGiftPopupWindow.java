/*
 * Popup window for sending a gift to a host in a live room. It picks a portrait or landscape
 * layout and fills a horizontal host list from the list passed in. It then loads the gift catalog
 * and the user's score asynchronously, four gifts per ViewPager page. Host and gift selection
 * callbacks write into shared fields (hostID, hostName, giftID, giftsName, giftImgUrl, giftPoint).
 * The send button checks those fields and packs them into a SendGiftBean for the registered
 * SendGiftInterface.
 */
package com.eltevik.ddfm.activities.gifts;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.score.ScoreBillActivity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间弹出礼物窗口
 */
public class LiveGiftPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Owned by the caller but mutated here: each item's select flag is rewritten on setup and on
     * every row tap.
     */
    private List<UserHostBean> userHostBeanArrayList;
    private RecyclerView anchorRecyclerView;
    private ViewPager giftViewPager;
    private CirclePageIndicator circlePageIndicator;
    /**
     * One page view per gift page, added in the same order as grideList so page index i matches
     * grid i.
     */
    private List<View> imageViewList = new ArrayList<>();
    private List<CustomGrideView> grideList = new ArrayList<>();
    private Activity appCompatActivity;
    private Button btExitGift;
    private Button btSendGift;
    private TextView tvGiftIntegral;
    private TextView tvGiftDrip;
    private List<GiftsListBean.GiftsBean> giftsLists;
    /**
     * Current gift selection; giftID stays null until the catalog loads, and the send handler does
     * nothing while it is null.
     */
    private String giftID;
    private String hostID;
    private String hostName;
    private String giftsName;
    /**
     * Cost of the selected gift, compared against userAllScore before sending.
     */
    public int giftPoint;
    private String giftImgUrl;
    private View view;
    private static final String TAG = "LiveGiftPopupWindow";
    public SendGiftInterface sendGiftInterface;
    /**
     * Score from the gift-list response's FScore; it stays 0 until that request succeeds.
     */
    public int userAllScore;


    /**
     * The layout is fixed by the orientation at construction time. The activity field is assigned
     * before initView and initData because both use it.
     */
    public LiveGiftPopupWindow(Activity appCompatActivity, List<UserHostBean> userHostBeanArrayList) {
        if (appCompatActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(appCompatActivity).inflate(R.layout.gift_popup_layout_port, null);
        } else {
            view = LayoutInflater.from(appCompatActivity).inflate(R.layout.gift_popup_layout_land, null);
        }
        setContentView(view);
        // Measuring with UNSPECIFIED gives the content its natural height, which becomes the popup
        // height before anything is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        this.appCompatActivity = appCompatActivity;
        this.userHostBeanArrayList = userHostBeanArrayList;
        initView();
        initData();
        popupSetting(appCompatActivity, height);
    }

    /**
     * The request runs on an io thread and its result is delivered on the main thread, since
     * onSuccess writes to views. If the gift list is null or empty, the score label is still
     * updated but no pages or adapter are created.
     */
    private void initData() {
        giftsLists = new ArrayList<>();
        Log.d(TAG, "initData: " + LoginUserUtil.getLoginUser().getUser_id());
        String userID = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getGiftsList(userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<GiftsListBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<GiftsListBean> giftsListBeanCommonResonseBean) {
                        userAllScore = giftsListBeanCommonResonseBean.getData().getFScore();
                        tvGiftIntegral.setText("积分" + userAllScore + " >");
                        giftsLists = giftsListBeanCommonResonseBean.getData().getGifts();
                        if (giftsLists == null || giftsLists.size() == 0) {
                            return;
                        }
                        //每4个礼物生成一页
                        for (int i = 0; i < (giftsLists.size() - 1) / 4 + 1; i++) {
                            initGrideView(i);
                        }
                        // The adapter is set only after every page view has been built, so the
                        // pager and indicator see the full page count.
                        GiftViewPagerAdapter giftViewPagerAdapter = new GiftViewPagerAdapter(imageViewList, appCompatActivity);
                        giftViewPager.setAdapter(giftViewPagerAdapter);
                        circlePageIndicator.setViewPager(giftViewPager);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        android.util.Log.d(TAG, "onError: " + e.toString());
                    }
                });

    }

    /**
     * Every call resets the selection to the first gift in the whole list, so after loading the
     * default gift is list item 0 whatever page is built.
     */
    private void initGrideView(int page) {
        giftID = giftsLists.get(0).getFId() + "";
        giftsName = giftsLists.get(0).getFName();
        giftImgUrl = giftsLists.get(0).getFIcon();
        giftPoint = giftsLists.get(0).getFPoint();
        CustomGrideView customGrideView = new CustomGrideView(appCompatActivity, giftsLists, page);
        grideList.add(customGrideView);
        imageViewList.add(customGrideView.getViews());
        // When a gift is picked, its data replaces the selection and clearAdapter is called on
        // each grid whose getType differs from the reported type.
        customGrideView.setOnGiftSelectCallBack((effectGiftId, effectGiftName, effectGiftImgUrl, effectGiftPoint, type) -> {
            Log.d(TAG, "effectGiftId: "+effectGiftId);
            giftID = effectGiftId;
            giftsName = effectGiftName;
            giftImgUrl = effectGiftImgUrl;
            giftPoint = effectGiftPoint;
            for (CustomGrideView grideView :grideList) {
                if (grideView != null && grideView.getType() != type) {
                    grideView.clearAdapter();
                }
            }
        });
    }

    /**
     * The send button is clickable only for a non-empty message; null and "" both disable it.
     */
    void resetState(String message) {
        if (TextUtils.isEmpty(message)) {
            btSendGift.setClickable(false);
        } else {
            btSendGift.setClickable(true);
        }
    }

    /**
     * The dismiss listener resets the activity window alpha to 1.0 each time the popup closes. The
     * width matches the parent, and the height is the measured content height.
     */
    private void popupSetting(Activity activity, int height) {
        setOutsideTouchable(true);
        setOnDismissListener(() -> backgroundAlpha(1.0f, activity));
        setHeight(height);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    private void initView() {
        anchorRecyclerView = view.findViewById(R.id.rlv_pop_anchor);
        giftViewPager = view.findViewById(R.id.vp_gift_container);
        circlePageIndicator = view.findViewById(R.id.circlePageIndicator_gift);
        anchorRecyclerView = view.findViewById(R.id.rlv_pop_anchor);
        btExitGift = view.findViewById(R.id.bt_gift_exit);
        btExitGift.setOnClickListener(this);
        btSendGift = view.findViewById(R.id.bt_gift_give);
        btSendGift.setOnClickListener(this);
        tvGiftIntegral = view.findViewById(R.id.tv_gift_integral);
        tvGiftIntegral.setOnClickListener(this);
        tvGiftDrip = view.findViewById(R.id.tv_gift_drip);
        tvGiftDrip.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appCompatActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        anchorRecyclerView.setLayoutManager(layoutManager);
        // A single host is auto-selected and becomes the target. With several hosts, all flags are
        // cleared so the user must pick one. A null list gets no adapter and leaves hostID null.
        if (userHostBeanArrayList != null) {
            if (userHostBeanArrayList.size() == 1) {
                userHostBeanArrayList.get(0).setSelect(true);
                hostID = userHostBeanArrayList.get(0).getFHostId();
                hostName = userHostBeanArrayList.get(0).getFHostName();
            }else {
                for (int i = 0; i < userHostBeanArrayList.size(); i++) {
                    userHostBeanArrayList.get(i).setSelect(false);
                }
            }
            GiftHostAdapter giftHostAdapter = new GiftHostAdapter(appCompatActivity, R.layout.item_gift_anchor, userHostBeanArrayList);
            anchorRecyclerView.setAdapter(giftHostAdapter);
            giftHostAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Log.d(TAG, "onItemClick: ---------------");
                    for (int i = 0; i < userHostBeanArrayList.size(); i++) {
                        if (i == position) {
                            if (userHostBeanArrayList.get(i).isSelect()) {
                                userHostBeanArrayList.get(i).setSelect(false);
                                hostID = null;
                                hostName =null;
                            } else {
                                userHostBeanArrayList.get(i).setSelect(true);
                                hostName = userHostBeanArrayList.get(i).getFHostName();
                                hostID = userHostBeanArrayList.get(i).getFHostId();
                            }
                        } else {
                            userHostBeanArrayList.get(i).setSelect(false);
                        }
                    }
                    // The full refresh redraws every row, since one tap can change two flags.
                    giftHostAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * Half the space goes on each side, so two neighbours add up to one full gap. The first item
     * gets a full left margin. Example with space 20: the first item has left 20 and right 10, the
     * next has left 10, giving a gap of 20.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space / 2;
            outRect.right = space / 2;
            outRect.top = space;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }

        }
    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND. The dismiss listener calls it
     * with 1.0.
     */
    public void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_gift_exit) {
            dismiss();

        } else if (id == R.id.tv_gift_integral) {
            // Passes the score currently held, which is 0 if loading has not finished, then closes
            // the popup.
            ScoreBillActivity.open(userAllScore);
            dismiss();

        } else if (id == R.id.tv_gift_drip) {
            ToastUtils.showShort("开发中，敬请期待。");

        } else if (id == R.id.bt_gift_give) {
            Log.d(TAG, "onClick: " + hostID + " " + hostName + " " + giftID + "  " + giftsName);
            // Checks run in order: both host and gift missing, then host missing, then gift
            // missing. Each shows its own toast and stops.
            if (hostID == null && hostName == null && "".equals(giftID)) {
                ToastUtils.showShort("请选择要赠送的主持人和礼物！");
                return;
            }
            if (hostID == null && hostName == null) {
                ToastUtils.showShort("请选择要赠送的主持人");
                return;
            }
            if (hostID != null && "".equals(giftID)) {
                ToastUtils.showShort("请选择要赠送的礼物");
                return;
            }
            // Nothing happens without a registered listener or while giftID is null.
            if (sendGiftInterface != null && giftID != null) {
                SendGiftBean sendGiftBean = new SendGiftBean();
                sendGiftBean.setCount(1);
                sendGiftBean.setAnchorID(hostID);
                sendGiftBean.setAnchorName(hostName);
                sendGiftBean.setGiftID(giftID);
                sendGiftBean.setGiftName(giftsName);
                sendGiftBean.setGiftImageUrl(giftImgUrl);
                sendGiftBean.setSendUserName(LoginUserUtil.getLoginUser().getUser_nickname());
                sendGiftBean.setGiftUserImagUrl(LoginUserUtil.getLoginUser().getUser_img());
                sendGiftBean.setAllCore(userAllScore);
                sendGiftBean.setGiftPoint(giftPoint);
                // Only a strictly higher cost blocks sending. Example: a cost of 50 against a
                // score of 30 closes the popup with a toast, while 30 against 30 sends. No score
                // is deducted here.
                if (giftPoint > userAllScore) {
                    dismiss();
                    ToastUtils.showShort("积分不足");
                } else {
                    sendGiftInterface.sendGift(v, sendGiftBean);

                }
            }

        }
    }

    /**
     * Receives the clicked send button and a bean with count 1, host, gift, sender and score data.
     */
    public interface SendGiftInterface {
        void sendGift(View v, SendGiftBean sendGiftBean);
    }

    /**
     * Registers the sendGift listener; any earlier one is replaced.
     */
    public void setSendGiftListen(SendGiftInterface sendGiftInterface) {
        this.sendGiftInterface = sendGiftInterface;
    }
}
