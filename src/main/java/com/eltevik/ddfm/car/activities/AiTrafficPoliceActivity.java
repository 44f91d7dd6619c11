/*
 * Hosts an AI question-and-answer screen made of a saved chat session list, a paged set of
 * suggested questions and a container where an AiAskFragment runs one conversation. onCreate
 * registers for EventBus string events, requests the internet permission and initialises the
 * SparkChain SDK once it is granted, loads the question pool from a bundled JSON asset, binds the
 * views and finally fills the session list. Picking a session, tapping a suggested question or
 * pressing new chat each go through showAskPage and addFragment, which swaps a fresh fragment into
 * the container. In portrait the session list and the chat panel take turns on screen, while in
 * landscape the list can be collapsed; the portrait switch and the collapse button both flip
 * isShowNameList. A CHANGE_AI_QUESTION event reloads the sessions from SessionStorage.
 */
package com.eltevik.ddfm.car.activities;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.car.adapters.AiChatNameAdapter;
import com.eltevik.ddfm.car.adapters.AiFastAskAdapter;
import com.eltevik.ddfm.car.fragments.AiAskFragment;
import com.eltevik.ddfm.car.utils.SessionStorage;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.utils.GetJsonDataUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AiTrafficPoliceActivity extends AppCompatActivity {

    private FrameLayout flAiAskFragment;
    /**
     * ID of the conversation most recently opened; it starts as a random UUID and is replaced with
     * the stored ID when a saved session is picked.
     */
    private String sessionID;
    /**
     * Passed to aiChatNameAdapter when the adapter is created; updateEvent clears and refills this
     * same list object before notifying the adapter, and the row click handler indexes into it.
     */
    private List<SessionStorage.SessionItem> orignalSessionItems;
    private RecyclerView rlChatName;
    private LinearLayout aiNameListControl;
    private LinearLayout llAiNewChat;
    private RelativeLayout rlChat;
    private LinearLayout llChatList;
    /**
     * Flipped by the portrait header toggle, by the list close button and by a session tap;
     * initViews sets it to false in portrait.
     */
    private boolean isShowNameList = true;
    private LinearLayout llFastAnswer;
    private AppCompatImageView ivFastAsk;
    private static final String TAG = "AiTrafficPoliceActivity";
    private AiFastAskAdapter aiFastAskAdapter;
    /**
     * Full question pool from the asset; currentQuestions holds the visible page of at most
     * PAGE_SIZE entries, starting at currentIndex.
     */
    private List<JSONObject> allQuestions = new ArrayList<>();
    /**
     * Backing list of aiFastAskAdapter, so updateQuestions clears and refills it in place instead
     * of assigning a new list.
     */
    private List<JSONObject> currentQuestions;
    /**
     * Start of the visible page in allQuestions; refreshData only adds PAGE_SIZE or resets it to
     * 0, so it stays a multiple of PAGE_SIZE.
     */
    private int currentIndex = 0;
    private AiChatNameAdapter aiChatNameAdapter;
    /**
     * When false, the new-chat button and the suggested-question icon show a thinking toast and do
     * nothing else.
     */
    private boolean replyFinish = true;

    private static final int PAGE_SIZE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updateEvent receives session-list
        // events for as long as the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ai_traffic_police);
        // A new conversation ID for each activity instance, overwritten when a saved session is
        // opened.
        sessionID = UUID.randomUUID().toString();
        initKeDaXunFei();
        initData();
        initViews();
        // Must follow initViews, because it sets the layout manager and adapter on rlChatName,
        // which initViews looks up.
        getAiChatList();
    }

    private void initKeDaXunFei() {
        // Requests INTERNET and initialises the SparkChain SDK only from the grant callback;
        // onDestroy uninitialises it.
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.INTERNET)
                .request(new OnPermission() {
                    // 授权回调
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        Log.d(TAG, "SDK获取系统权限成功:" + all);
                        for (int i = 0; i < granted.size(); i++) {
                            Log.d(TAG, "获取到的权限有：" + granted.get(i));
                        }
                        // all is true only when the whole requested set was granted, so a partial
                        // grant leaves the SDK uninitialised.
                        if (all) {
                            SparkChainConfig sparkChainConfig = SparkChainConfig.builder()
                                    .appID("YOUR_APP_ID") // 填写您的appid
                                    .apiKey("YOUR_API_KEY")  // 填写您的appKey
                                    .apiSecret("YOUR_API_SECRET"); // 填入您的appSecret

                            SparkChain.getInst().init(getApplicationContext(), sparkChainConfig);
                        }
                    }

                    // 拒绝授权回调
                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // never means the user chose not to be asked again, so the remaining route
                        // is the app's permission settings page.
                        if (never) {
                            Log.e(TAG,"onDenied:被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(AiTrafficPoliceActivity.this, denied);
                        } else {
                            Log.e(TAG,"onDenied:权限获取失败");
                        }
                    }
                });
    }

    private void initData() {
        String json = new GetJsonDataUtil().getJson(this, "ai_police_question.json");
        // Expects a top-level object with a questions array; each element is kept as a raw
        // JSONObject.
        JSONArray jsonArray = JSON.parseObject(json).getJSONArray("questions");
        List<JSONObject> list = jsonArray.toJavaList(JSONObject.class);
        allQuestions.addAll(list);
        // Must exist before initViews runs, since aiFastAskAdapter is built on this list.
        currentQuestions = new ArrayList<>();
        // 初始化显示前6个数据
        updateQuestions();
    }

    /**
     * Copies the slice from currentIndex up to currentIndex + PAGE_SIZE, clamped to the pool size;
     * with 14 questions and currentIndex 12 only entries 12 and 13 are shown. The null check
     * covers the first call from initData, which runs before the adapter exists.
     */
    private void updateQuestions() {
        currentQuestions.clear();
        int endIndex = Math.min(currentIndex + PAGE_SIZE, allQuestions.size());
        for (int i = currentIndex; i < endIndex; i++) {
            currentQuestions.add(allQuestions.get(i));
        }
        if (aiFastAskAdapter != null) {
            aiFastAskAdapter.notifyDataSetChanged();
        }
    }

    private void getAiChatList() {
         orignalSessionItems = SessionStorage.getAllSessions(this);
        aiChatNameAdapter = new AiChatNameAdapter(orignalSessionItems);
        rlChatName.setLayoutManager(new LinearLayoutManager(this));
        rlChatName.setAdapter(aiChatNameAdapter);
        aiChatNameAdapter.setOnItemClickListener((position) -> {
            //点击后切换到聊天
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rlChat.setVisibility(View.VISIBLE);
                llChatList.setVisibility(View.GONE);
                isShowNameList = false;
            }
            //切换被选中的item
            for (int i = 0; i < orignalSessionItems.size(); i++) {
                orignalSessionItems.get(i).setSelect(false);
            }
            orignalSessionItems.get(position).setSelect(true);
            aiChatNameAdapter.notifyDataSetChanged();
            showAskPage();
            SessionStorage.SessionItem sessionItem = orignalSessionItems.get(position);
            sessionID = sessionItem.sessionID;
            addFragment(sessionItem.firstQuestion, sessionID);
        });
    }

    /**
     * rlChat and llChatList are looked up only in portrait, so they are null in landscape; every
     * use of them elsewhere sits behind a portrait check.
     */
    private void initViews() {
        aiNameListControl = findViewById(R.id.ll_ai_name_list_control);
        llAiNewChat = findViewById(R.id.ll_ai_new_chat);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait starts on the chat panel, so the first tap of the toggle reveals the
            // session list.
            isShowNameList = false;
            rlChat = findViewById(R.id.rl_chat);
            llChatList = findViewById(R.id.ll_chat_list);
            llAiNewChat.setOnClickListener(view -> {
                if (isShowNameList) {
                    //切换到聊天
                    rlChat.setVisibility(View.VISIBLE);
                    llChatList.setVisibility(View.GONE);
                } else {
                    //切换到聊天列表
                    rlChat.setVisibility(View.GONE);
                    llChatList.setVisibility(View.VISIBLE);
                }
                isShowNameList = !isShowNameList;
            });
        }
        TextView historyBack = findViewById(R.id.tv_history_back);
        flAiAskFragment = findViewById(R.id.fl_ask);
        historyBack.setOnClickListener(view -> finish());
        rlChatName = findViewById(R.id.recycler_view_chat_name);
        Button btNewChat = findViewById(R.id.bt_new_chat);
        btNewChat.setOnClickListener(view -> {
            if (!replyFinish) {
                ToastUtils.showShort("正在思考中...");
                return;
            }
            // Starting a conversation needs a signed-in user; otherwise the login screen opens
            // instead.
            if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                SecretLoginActivity.open();
            } else {
                showAskPage();
                // Empty question and empty ID are passed for a fresh chat.
                addFragment("","");
            }
        });
        TextView ibAiListClose = findViewById(R.id.ib_ai_list_close);
        // In landscape, collapsing hides the list and moves the control bar from the parent's
        // bottom to just below the new-chat row, and expanding reverses both rules and the label.
        // In portrait only the collapse branch acts, returning to the chat panel, yet the flag
        // flips in every case.
        ibAiListClose.setOnClickListener(view -> {
            if (isShowNameList) {
                //展开聊天记录列表
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rlChat.setVisibility(View.VISIBLE);
                    llChatList.setVisibility(View.GONE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rlChatName.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aiNameListControl.getLayoutParams();
                    // The old rule is removed before the opposite one is added so the bar is never
                    // anchored to both positions at once.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.BELOW, llAiNewChat.getId());
                    aiNameListControl.setLayoutParams(layoutParams);
                    ibAiListClose.setText("展开");
                }
            } else {
                //收起聊天记录列表
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aiNameListControl.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.BELOW);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    aiNameListControl.setLayoutParams(layoutParams);
                    rlChatName.setVisibility(View.VISIBLE);
                    ibAiListClose.setText("收起");
                }
            }
            isShowNameList = !isShowNameList;
        });
        TextView ibAiListControl = findViewById(R.id.ib_ai_list_control);
        ibAiListControl.setOnClickListener(view -> {
            AiChatNameControlActivity.open();
        });
        llFastAnswer = findViewById(R.id.ll_fast_answer);
        ivFastAsk = findViewById(R.id.iv_fast_ask);
        ivFastAsk.setOnClickListener(view -> {
            if (!replyFinish) {
                ToastUtils.showShort("正在思考中...");
                return;
            }
            // Opening the suggestion panel hides the chat container; showAskPage later restores
            // it.
            llFastAnswer.setVisibility(View.VISIBLE);
            ivFastAsk.setVisibility(View.GONE);
            flAiAskFragment.setVisibility(View.GONE);
        });
        LinearLayout llChangeData = findViewById(R.id.ll_changeData);
        llChangeData.setOnClickListener(view -> refreshData());
        // 初始化RecyclerView
        RecyclerView recyclerViewQuestionList = findViewById(R.id.recycler_view_question_list);
        recyclerViewQuestionList.setLayoutManager(new LinearLayoutManager(this));
        // Built on currentQuestions, which initData has already filled with the first page.
        aiFastAskAdapter = new AiFastAskAdapter(currentQuestions, question -> {
            // 处理点击事件
            showAskPage();
            addFragment(question,"");
        });
        recyclerViewQuestionList.setAdapter(aiFastAskAdapter);
    }

    /**
     * replace removes whatever fragment the container held, so only one conversation fragment is
     * attached at a time.
     */
    private void addFragment(String firstQuestion, String id) {
        Fragment fragment = AiAskFragment.newInstance(firstQuestion, id);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_ask, fragment).commit();
    }

    /**
     * Inverse of the suggestion-icon tap: chat container shown, suggestion panel hidden, icon
     * visible again.
     */
    private void showAskPage() {
        flAiAskFragment.setVisibility(View.VISIBLE);
        llFastAnswer.setVisibility(View.GONE);
        ivFastAsk.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps once the next start reaches the pool size; with 14 questions the start goes 0, 6, 12,
     * then 18 is at least 14 so it returns to 0. With exactly 12 it goes 0, 6, then 0.
     */
    private void refreshData() {
        currentIndex += PAGE_SIZE;
        if (currentIndex >= allQuestions.size()) {
            currentIndex = 0; // 如果超过总数，循环回到开头
        }
        updateQuestions();
    }


    @Subscribe
    public void updateEvent(String event) {
        if (EventString.CHANGE_AI_QUESTION.equals(event)) {
            List<SessionStorage.SessionItem> allSessions = SessionStorage.getAllSessions(this);
            // Refilled in place because the adapter and the row click handler read this same list
            // object.
            orignalSessionItems.clear();
            orignalSessionItems.addAll(allSessions);
            if (aiChatNameAdapter != null) {
                aiChatNameAdapter.notifyDataSetChanged();
            }
        }
    }

    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle,AiTrafficPoliceActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the SDK initialisation done in the permission callback.
        SparkChain.getInst().unInit();
        EventBus.getDefault().unregister(this);
    }


}
