/*
 * Shows a single topic by hosting a TopicDetailFragment. Either static open overload builds the
 * intent, and onCreate then reads the topic id, column id and topic entity from it. The manager
 * flag from DataManager.managerMap for the column takes precedence over the intent's Is_Manager
 * extra. The fragment is then placed into fl_Topic_Detail. refreshCommentNum forwards to that
 * fragment and so depends on onCreate having run.
 */
package com.eltevik.ddfm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.fragment.TopicDetailFragment;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class TopicDetailNewActivity extends BaseActivity {
    /**
     * Left empty; this activity does no loading of its own.
     */
    @Override
    protected void loadData(boolean isRefresh) {

    }

    private TopicDetailFragment mTopicDetailFragment;
    private String mTopicId;
    private String mColumnId;
    private int andioPos;
    private TopicEntity topicBean;
    public final static String activity_title = "话题详情";
    public boolean isManager;
    public int checkStatus;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_new);
        //获取上一页传递过来的话题Id
        mTopicId = getIntent().getStringExtra("topicid");
        // Falls back to -1 when the caller did not pass andioPos.
        andioPos = getIntent().getIntExtra("andioPos", -1);
        topicBean = (TopicEntity) getIntent().getSerializableExtra("topic_bean");
        mColumnId = getIntent().getStringExtra("columnid");
        //栏目Id和是否为栏目管理员的Boolean键值对，无记录时取Intent传入的值
        Boolean flag = DataManager.managerMap.get(mColumnId);
        if (flag == null) {
            isManager = getIntent().getBooleanExtra("Is_Manager", false);
        } else {
            isManager = flag;
        }

        // finish() does not return from onCreate, so the fragment setup below still runs after it.
        if (mTopicId == null) {
            finish();
        }
        mTopicDetailFragment = TopicDetailFragment.newInstance(mTopicId, 0, null, isManager);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace puts the new fragment into fl_Topic_Detail in place of any fragment already
        // there.
        fragmentTransaction.replace(R.id.fl_Topic_Detail, mTopicDetailFragment);
        fragmentTransaction.commit();


    }

    /**
     * mTopicDetailFragment is only set in onCreate, so this must not be called before then.
     */
    public void refreshCommentNum() {
        mTopicDetailFragment.deleteComment();
    }


    /**
     * 打开话题详情页
     *
     * @param context     上下文
     * @param topicid     话题id
     * @param columnId    栏目id
     * @param topicEntity topic实体
     * @param isManager   是否为栏目管理员
     */
    public static void open(Context context, String topicid, String columnId, TopicEntity topicEntity, boolean isManager) {
        // Started through the caller's context; this is the only overload that passes Is_Manager.
        Intent intent = new Intent(context, TopicDetailNewActivity.class);
        intent.putExtra("topicid", topicid);
        intent.putExtra("columnid", columnId);
        intent.putExtra("topic_bean", topicEntity);
        intent.putExtra("Is_Manager", isManager);
        context.startActivity(intent);
    }

    /**
     * 打开话题详情页
     *
     * @param context     上下文
     * @param topicid     话题id
     * @param columnId    栏目id
     * @param topicEntity topic实体
     */
    public static void open(Context context, String topicid, String columnId, TopicEntity topicEntity) {
        // Without Is_Manager, onCreate uses false unless managerMap has an entry for the column;
        // the context parameter is not used, since ActivityUtils starts the activity.
        Intent intent = new Intent(context, TopicDetailNewActivity.class);
        intent.putExtra("topicid", topicid);
        intent.putExtra("columnid", columnId);
        intent.putExtra("topic_bean", topicEntity);
        ActivityUtils.startActivity(intent);
    }

}
