/*
 * Shows the stored AI chat sessions in a list where the user can delete one entry or clear them
 * all. Each change is applied both to SessionStorage and to orignalSessionItems, the list handed
 * to the adapter. After that the adapter is refreshed, EventBus posts CHANGE_AI_QUESTION, and the
 * empty-state image is updated.
 */
package com.eltevik.ddfm.car.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.adapters.AiChatNameControlAdapter;
import com.eltevik.ddfm.car.utils.SessionStorage;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiChatNameControlActivity extends AppCompatActivity {
    private AiChatNameControlAdapter aiChatNameControlAdapter;
    /**
     * Loaded once in onCreate and passed to the adapter, which is told to refresh after each
     * change made to this list.
     */
    private List<SessionStorage.SessionItem> orignalSessionItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat_name_control);

        AppCompatImageView ivEmptyNoDataView = findViewById(R.id.iv_ai_control_no_data);
        TextView tvBack = findViewById(R.id.tv_history_back);
        tvBack.setOnClickListener(v -> finish());

        TextView tvClearList = findViewById(R.id.tv_ai_clear_list);
        tvClearList.setOnClickListener(v -> {
            // Clearing an already empty list only shows a toast, so no storage call or event
            // happens in that case.
            if (!orignalSessionItems.isEmpty()) {
                SessionStorage.clearAllSessions(this);
                orignalSessionItems.clear();
                aiChatNameControlAdapter.notifyDataSetChanged();
                //发送事件通知聊天界面数据刷新
                EventBus.getDefault().post(EventString.CHANGE_AI_QUESTION);
                ivEmptyNoDataView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showShort("列表已经空空如也！");
            }
        });
        orignalSessionItems = SessionStorage.getAllSessions(this);
        showEmptyDataTips(ivEmptyNoDataView);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_name_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        aiChatNameControlAdapter = new AiChatNameControlAdapter(orignalSessionItems, recyclerView, position -> {
            // The item is fetched before removal because its sessionID is still needed once the
            // list entry is gone; position comes from the adapter and must index the current list.
            SessionStorage.SessionItem deletItem = orignalSessionItems.get(position);
            orignalSessionItems.remove(position);//删除元素
            //同时修改缓存的数据
            SessionStorage.deleteSession(AiChatNameControlActivity.this, deletItem.sessionID);
            aiChatNameControlAdapter.notifyDataSetChanged();

            //发送事件通知聊天界面数据刷新
            EventBus.getDefault().post(EventString.CHANGE_AI_QUESTION);
            showEmptyDataTips(ivEmptyNoDataView);
        });
        recyclerView.setAdapter(aiChatNameControlAdapter);
    }

    private void showEmptyDataTips(AppCompatImageView ivEmptyNoDataView) {
        if (orignalSessionItems.isEmpty()) {
            ivEmptyNoDataView.setVisibility(View.VISIBLE);
        } else {
            ivEmptyNoDataView.setVisibility(View.GONE);

        }
    }

    /**
     * Starts the screen with an empty Bundle, since onCreate reads no extras.
     */
    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, AiChatNameControlActivity.class);
    }
}
