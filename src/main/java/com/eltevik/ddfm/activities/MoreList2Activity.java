/*
 * Shows a bottom sheet with two horizontal menu rows, share targets and functions, both built by
 * MoreMenuUtils and drawn by MoreMenuAdapter. The object being shared and its toggle states come
 * either from a parcelled VideoInfoBean or from separate extras, depending on which open()
 * overload started the screen. A tap either finishes with a function code at once, or first calls
 * CollectUtils, FocusUtils or CommentUtils and finishes from their callbacks after updating the
 * row and, for collect and focus, posting an EventBus event. The activity is registered on the
 * default EventBus for its whole lifetime and keeps the latest ShareParam it receives.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.MoreMenuAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.MoreBean;
import com.eltevik.ddfm.bean.ShareParam;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.VideoCollectEventBean;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.utils.CollectUtils;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.FocusUtils;
import com.eltevik.ddfm.utils.MoreMenuUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.ShareUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bottom sheet with a row of share targets and a row of function items. A chosen function is
 * returned as FUNCTION_TYPE with result code RESULT_OK.
 */
public class MoreList2Activity extends BaseActivity {
    /**
     * Request code callers can pass to open() when starting this sheet for a result.
     */
    public static final int REQUEST_CODE_MORE = 10;
    /**
     * Menu type codes compared against MoreBean.getMenuType(); the ones returned to the caller are
     * put under FUNCTION_TYPE.
     */
    public static final int COPY_LINK = 7;
    public static final int FUNCTION_BACK_HOME = 10;
    public static final int FUNCTION_LIKE = 11;
    public static final int FUNCTION_COMMENT = 12;
    public static final int FUNCTION_DELETE = 13;
    public static final int FUNCTION_HOT_LINE = 14;
    public static final int FUNCTION_COLUMN_COMMUNITY = 15;
    public static final int FUNCTION_COLLECT = 8;
    public static final int FUNCTION_REPORT = 9;
    public static final int FUNCTION_CHANNEL = 16;
    public static final int FUNCTION_TOP_TOPIC = 24;
    public static final int FUNCTION_LIVE_TOPIC = 23;
    public static final int FUNCTION_CANCEL_TIME = 17;
    public static final int FUNCTION_COLUMN_INFO = 25;

    /**
     * Result extra key whose int value is one of the FUNCTION_* codes handled in the click switch.
     */
    public static final String FUNCTION_TYPE = "FUNCTION_TYPE";

    public static final int SHARE_WECHAT_MOMENTS = 2;
    public static final int SHARE_WECHAT = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_QQ_ZONE = 5;
    public static final int SHARE_WEIBO = 6;

    /**
     * Bundle keys shared by the open() overloads and onCreate; both sides must use the same keys
     * for values to arrive.
     */
    public static final String SHARE_INFO = "ShareInfo";
    public static final String SHARE_OBJECT_ID = "ShareObjectId";
    public static final String SHARE_ICON = "ShareIcon";
    public static final String VIDEO_BEAN = "VideoBean";
    public static final String SHARE_TITLE = "ShareTitle";
    public static final String SHARE_TYPE = "ShareType";

    public final static String COMMUNITY_ID = "CommunityID";

    public final static String CHANNEL_ID = "ChannelID";
    public final static String PROGRAM_ID = "programID";

    public static final String F_REDIRECT_COLUMN_ID = "fRedirectColumnId";

    public static final String MORE_MENU_CLASS_NAME = "more_menu_class_name";
    public static final String SHARE_URL_INDEX = "ShareUrlIndex";
    public static final String IS_MANAGER = "IsManager";
    public static final String TOP_TOPIC = "TopTopic";
    public static final String LIVE_TOPIC = "LiveTopic";
    private boolean mIsLiveTopic;
    private boolean mIsTopTopic;

    /**
     * Prefix of the copied share link; the full link is this, then
     * ShareUtil.shareUrl(mShareUrlIndex), then the object id.
     */
    private static final String share_pre = JNTV.WEB_PREFIX + "/wx/";
    private MoreMenuAdapter mFunctionMenuAdapter;

    private List<MoreBean> mMoreFunctionMenuList;

    private int shareType = -1;
    private String mShareIcon;
    private String mShareInfo;
    private String mShareTitle;
    private String mShareUrl;
    private int mShareUrlIndex;
    private String mShareId;
    private boolean mIsCollect;
    private boolean mIsLike;
    private boolean mIsAllowComment;
    /**
     * Starts at 1 and is used as the default when the "check_status" extra is absent, so a missing
     * extra keeps 1.
     */
    private int mCheckStatus = 1;
    private String mCreateUserId;
    private int mShareType;
    private String mMoreMenuName;
    private boolean mIsManager;

    private VideoInfoBean mVideoInfoBean;

    private Bitmap shareBitmap = null;
    private int mCommunityID;

    private int mChannelID;
    private int mProgramID;
    /**
     * Index, in the function list, of the row that banAllowComment and focus update. The onCreate
     * loop writes it for comment, like, top-topic and live-topic rows, so it ends up holding the
     * last of those in list order.
     */
    private int mClickPosition;

    /**
     * Read with a default of -1 when the extra is absent, then passed on to MoreMenuUtils to build
     * the function menu.
     */
    private int mFRedirectColumnId;

    /**
     * The share row uses the same builder as the function row; since onCreate calls this first,
     * mFunctionMenuAdapter ends up pointing at the function row's adapter.
     */
    private void initShare(List<MoreBean> shareMenuList) {
        initMenuFunction(shareMenuList, R.id.recyclerViewShare);
    }

    /**
     * Filled only by the EventBus subscriber below.
     */
    ShareParam shareParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_list2);
        // Full width and content height, pinned to the bottom of the screen, so the activity
        // window sits like a sheet over the caller.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Paired with the unregister in onDestroy; without it the subscriber method would never
        // receive ShareParam events.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Share icon, title, id and toggle states are read from the parcelled
                // VideoInfoBean when present, otherwise from the individual extras.
                mVideoInfoBean = extras.getParcelable(VIDEO_BEAN);
                mShareUrlIndex = extras.getInt(SHARE_URL_INDEX);
                // Defaults to 0 when absent; it is sent as a string to CollectUtils and as an int
                // to CommentUtils.
                mShareType = extras.getInt(SHARE_TYPE,0);
                if (mVideoInfoBean != null) {
                mShareIcon = mVideoInfoBean.getfVideoFirstImage();

                // With no text content, the title falls back to a fixed phrase built around the
                // creator's name.
                if (TextUtils.isEmpty(mVideoInfoBean.getfTextContent())) {
                    mShareTitle = "来自【" + mVideoInfoBean.getfCreateUserName() + "】的分享";
                } else {
                    mShareTitle = mVideoInfoBean.getfTextContent();
                }
                mShareInfo = "点击查看内容详情";

                mShareId = mVideoInfoBean.getfId();
                mIsCollect = mVideoInfoBean.isCollect();
                mIsLike = mVideoInfoBean.isLikeCreateUser();
                mIsAllowComment = mVideoInfoBean.isfIsAllowComment();
                mCreateUserId = mVideoInfoBean.getfCreateUserid();
                mCheckStatus = mVideoInfoBean.getfCheckStatus();
                } else {
                    mShareIcon = extras.getString(SHARE_ICON);
                    mShareTitle = extras.getString(SHARE_TITLE);
                    mShareInfo = extras.getString(SHARE_INFO);
                    mShareId = extras.getString(SHARE_OBJECT_ID);
                    mIsCollect = extras.getBoolean("isCollect");
                    mIsLike = extras.getBoolean("isAttention");
                    mIsAllowComment = extras.getBoolean("isComment");
                    mCreateUserId = extras.getString("UserId");
                    mCheckStatus = extras.getInt("check_status", mCheckStatus);
                }
                // These extras are read for both overloads, because the bean-based open() does not
                // cover them; absent ints become 0, the column id -1, and absent booleans false.
                mCommunityID = extras.getInt(COMMUNITY_ID,0);
                mChannelID = extras.getInt(CHANNEL_ID,0);
                mProgramID = extras.getInt(PROGRAM_ID,0);
                mFRedirectColumnId=extras.getInt(F_REDIRECT_COLUMN_ID,-1);
                mMoreMenuName=extras.getString(MORE_MENU_CLASS_NAME);
                mIsManager=extras.getBoolean(IS_MANAGER,false);
                mIsTopTopic = extras.getBoolean(TOP_TOPIC);
                mIsLiveTopic = extras.getBoolean(LIVE_TOPIC);
            }
        }

        List<MoreBean> shareMenuList = MoreMenuUtils.getMoreMenuList("shareMenu");
        // The function menu depends on the menu name, the creator, the redirect column and the
        // manager flag; the share menu is a fixed named list.
        mMoreFunctionMenuList = MoreMenuUtils.getMoreMenuList(mMoreMenuName,mCreateUserId,mFRedirectColumnId,mIsManager);
        for (int i = 0; i <  mMoreFunctionMenuList.size(); i++) {
            // Copies the incoming toggle states onto each row so the adapter can draw them in
            // their current state.
            switch ( mMoreFunctionMenuList.get(i).getMenuType()) {
                case FUNCTION_COLLECT:
                    mMoreFunctionMenuList.get(i).setCollect(mIsCollect);
                    break;
                case FUNCTION_COMMENT:
                    mClickPosition = i;
                    mMoreFunctionMenuList.get(i).setIsAllowComment(mIsAllowComment);
                    break;
                case FUNCTION_LIKE:
                    mClickPosition = i;
                    mMoreFunctionMenuList.get(i).setLike(mIsLike);
                    break;
                case FUNCTION_TOP_TOPIC:
                    mClickPosition = i;
                    mMoreFunctionMenuList.get(i).setTopTopic(mIsTopTopic);
                    break;
                case FUNCTION_LIVE_TOPIC:
                    mClickPosition = i;
                    mMoreFunctionMenuList.get(i).setLiveTopic(mIsLiveTopic);
                    break;
                case FUNCTION_CANCEL_TIME:
                    // A non-empty "minute" value in the "clockalarm" preferences marks the timer
                    // row as set; an empty or missing value marks it unset.
                    String minute = getSharedPreferences("clockalarm", Activity.MODE_PRIVATE).getString("minute", "");
                    mMoreFunctionMenuList.get(i).setClock(!minute.isEmpty());
               default:
                    break;

            }

        }
        //取消按钮
        TextView tvCancel = findViewById(R.id.tv_more_cancel);
        // Finishing from here sets no result, so the caller sees the default RESULT_CANCELED.
        tvCancel.setOnClickListener(v -> finish());
        initShare(shareMenuList);
        initMenuFunction( mMoreFunctionMenuList,R.id.recyclerViewMenu);
    }

    /**
     * Runs only through CollectUtils' callback: it flips the row, posts the new state for other
     * screens, then returns FUNCTION_COLLECT. mIsCollect itself is not flipped because the sheet
     * closes straight away.
     */
    private void collect(int position, List<MoreBean> moreMenuList) {
        CollectUtils.collect(mShareId + "", mIsCollect, mShareType + "", bean -> {
            moreMenuList.get(position).setCollect(!mIsCollect);
            mFunctionMenuAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new VideoCollectEventBean(mShareId, !mIsCollect));
            Intent intent = new Intent();
            intent.putExtra(FUNCTION_TYPE, FUNCTION_COLLECT);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void banAllowComment() {
        // The current allow-comment state is sent and only a successful response flips it. The
        // result carries both FUNCTION_COMMENT and the object id, so the caller knows which item
        // changed.
        CommentUtils.commentInquiry(mIsAllowComment, mShareId, mShareType, new CommentUtils.CommentCallBack() {
            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> bean) {
                if (bean.isSuccess()) {
                    mIsAllowComment = !mIsAllowComment;
                    mMoreFunctionMenuList.get(mClickPosition).setIsAllowComment(mIsAllowComment);
                    mFunctionMenuAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra(FUNCTION_TYPE, FUNCTION_COMMENT);
                    intent.putExtra(SHARE_OBJECT_ID, mShareId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            // Errors do nothing, so the sheet stays open and the row keeps its old state.
            @Override
            public void onError(String msg) {

            }
        });
    }

    private void focus() {

        // Follows or unfollows the creator depending on mIsLike. On success the row is flipped, a
        // VideoFocusEventBean with the new state is posted, and the sheet finishes with
        // FUNCTION_LIKE.
        FocusUtils.onFocus(mCreateUserId, mIsLike, bean -> {
            mIsLike = !mIsLike;
            mMoreFunctionMenuList.get(mClickPosition).setLike(mIsLike);
            mFunctionMenuAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new VideoFocusEventBean(mCreateUserId, mIsLike));
            Intent intent = new Intent();
            intent.putExtra(FUNCTION_TYPE, FUNCTION_LIKE);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Builds one horizontal row. The click handler reads the menu type from the list passed in, so
     * each row resolves taps against its own items; mFunctionMenuAdapter is reassigned on every
     * call.
     */
    private void initMenuFunction(List<MoreBean> menuList, int id) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFunctionMenuAdapter = new MoreMenuAdapter(this, menuList);
        recyclerView.setAdapter(mFunctionMenuAdapter);
        mFunctionMenuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int menuType = menuList.get(position).getMenuType();
                // With no share icon, a bundled default image is decoded on each tap.
                if (TextUtils.isEmpty(mShareIcon)) {
                    shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon);
                }

                // The link is rebuilt on every tap; for example, with id "123" it is share_pre,
                // then the index's path, then "123".
                String shareUrl = ShareUtil.shareUrl(mShareUrlIndex);
                mShareUrl = share_pre + shareUrl + mShareId;

                switch (menuType) {
                    case FUNCTION_COLLECT:
                        collect(position, menuList);
                        break;
                    case FUNCTION_REPORT:
                        // Opens the report screen for this object with type 1 and closes the sheet
                        // without setting a result.
                        ReportDialogActivity.open(mShareId, 1);
                        finish();
                        break;
                    case FUNCTION_BACK_HOME:
                        // Goes straight to the main screen rather than returning a code to the
                        // caller.
                        startActivity(new Intent(MoreList2Activity.this, NewMainActivity.class));
                        finish();
                        break;
                    case FUNCTION_LIKE:
                        focus();
                        break;
                    case FUNCTION_COMMENT:
                        banAllowComment();
                        break;
                    case FUNCTION_HOT_LINE:
                        // These cases do nothing here except pass the chosen code back, leaving
                        // the work to the caller's onActivityResult.
                        Intent intent = new Intent();
                        intent.putExtra(FUNCTION_TYPE, FUNCTION_HOT_LINE);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case FUNCTION_DELETE:
                        Intent intent_delete = new Intent();
                        intent_delete.putExtra(FUNCTION_TYPE, FUNCTION_DELETE);
                        setResult(RESULT_OK, intent_delete);
                        finish();
                        break;
                    case FUNCTION_CANCEL_TIME:
                        Intent intent_time = new Intent();
                        intent_time.putExtra(FUNCTION_TYPE, FUNCTION_CANCEL_TIME);
                        setResult(RESULT_OK, intent_time);
                        finish();
                        break;
                    case COPY_LINK:
                        // The toast is shown before the copy, and no result is set, so the caller
                        // sees RESULT_CANCELED.
                        ToastUtils.showCustomeShortToast("文本已复制");
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("text", mShareUrl));
                        finish();
                        break;
                    case FUNCTION_LIVE_TOPIC:
                        Intent intent_topic = new Intent();
                        intent_topic.putExtra(FUNCTION_TYPE, FUNCTION_LIVE_TOPIC);
                        setResult(RESULT_OK, intent_topic);
                        finish();
                        break;
                    case FUNCTION_TOP_TOPIC:
                        Intent intent_top = new Intent();
                        intent_top.putExtra(FUNCTION_TYPE, FUNCTION_TOP_TOPIC);
                        setResult(RESULT_OK, intent_top);
                        finish();
                        break;
                    case FUNCTION_COLUMN_INFO:
                        Intent intent_column_info = new Intent();
                        intent_column_info.putExtra(FUNCTION_TYPE, FUNCTION_COLUMN_INFO);
                        setResult(RESULT_OK, intent_column_info);
                        finish();
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * @param activity
     * @param shareType     分享类型
     * @param requestCode   请求码
     */
    public static void open(Activity activity, int shareUrlIndex, String name, int shareType, int requestCode, VideoInfoBean videoInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putString(MORE_MENU_CLASS_NAME, name);
        bundle.putInt(SHARE_URL_INDEX, shareUrlIndex);
        bundle.putInt(SHARE_TYPE, shareType);
        bundle.putParcelable(VIDEO_BEAN, videoInfoBean);
        ActivityUtils.startActivityForResult(bundle, activity, MoreList2Activity.class, requestCode);
    }

    /**
     * Sends each value as its own extra; onCreate uses these when no VideoInfoBean is present. The
     * value stored under "isAttention", which onCreate reads into mIsLike, is isLiked and not
     * isLike.
     */
    public static void open(Activity activity, int shareUrlIndex, String name, String shareObjectId, String shareIcon, String shareTitle, String shareInfo, int shareType, int communityId, int channelId,
                            boolean isCollect, int checkStatus, String creatUserID, boolean isLike, boolean isLiked, int requestCode, int programID, boolean isManager,
                            boolean isAllowComment, boolean isTopTopic,boolean isLiveTopic, int mFRedirectColumnId) {

        Bundle bundle = new Bundle();
        bundle.putString(MORE_MENU_CLASS_NAME, name);
        bundle.putString(SHARE_OBJECT_ID, shareObjectId);
        bundle.putInt(SHARE_URL_INDEX, shareUrlIndex);
        bundle.putString(SHARE_ICON, shareIcon);
        bundle.putString(SHARE_TITLE, shareTitle);
        bundle.putString(SHARE_INFO, shareInfo);
        bundle.putInt(SHARE_TYPE, shareType);
        bundle.putBoolean("isCollect", isCollect);
        bundle.putInt(SHARE_TYPE, shareType);
        bundle.putInt("check_status", checkStatus);
        bundle.putString("UserId", creatUserID);
        bundle.putBoolean("isAttention", isLiked);
        bundle.putInt(COMMUNITY_ID, communityId);
        bundle.putInt(CHANNEL_ID, channelId);
        bundle.putInt(PROGRAM_ID, programID);
        bundle.putBoolean(IS_MANAGER, isManager);
        bundle.putInt(F_REDIRECT_COLUMN_ID, mFRedirectColumnId);
        bundle.putBoolean("isComment", isAllowComment);
        bundle.putBoolean(TOP_TOPIC, isTopTopic);
        bundle.putBoolean(LIVE_TOPIC, isLiveTopic);

        ActivityUtils.startActivityForResult(bundle, activity, MoreList2Activity.class, requestCode);
    }

    /**
     * Keeps the most recent ShareParam posted to the default bus while this activity is
     * registered.
     */
    @Subscribe
    public void event(ShareParam shareParam) {
        this.shareParam = shareParam;
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setStatusView() {

    }
}
