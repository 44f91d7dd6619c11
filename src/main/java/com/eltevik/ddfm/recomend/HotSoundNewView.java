/*
 * Renders a recommendation module from a Tangram cell. postBindView parses the cell's HotSoundData
 * JSON into SoundRecommendBean objects, but only when its moduleName equals the cell's Title
 * param, and then hands them to bandSwitchData. The showType param picks between a vertical
 * RecyclerView fed by HotSoundAdapter and three fixed SoundItemNewView slots. Tapping the header
 * opens AlbumTypeActivity with values read from the moduleExt param, and tapping a list row opens
 * AlbumDetailActivity for that row. initView runs from every constructor, so the child views exist
 * before any bind writes into them.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.AlbumTypeActivity;
import com.eltevik.ddfm.adapter.HotSoundAdapter;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.eltevik.ddfm.bean.SwitchList;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气新专辑
 */
public class HotSoundNewView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HotSoundView";
    private BaseCell cell;
    private TextView mTvHeaderTitle;
    private RelativeLayout mRlHeader;
    private RelativeLayout mRlTypeOne;
    private SoundItemNewView mSoundItemView1;
    private SoundItemNewView mSoundItemView2;
    private SoundItemNewView mSoundItemView3;
    private RecyclerView mRecyclerView;
    private String mTitle;
    private String mModuleExt;
    private List<SoundRecommendBean> mSoundRecommendBeans;
    private int mShowType;

    private SwitchList<SoundRecommendBean> soundRecommendBeanSwitchList;

    public HotSoundNewView(Context context) {
        super(context);
        initView();
    }

    public HotSoundNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotSoundNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and caches its children. The RecyclerView gets a vertical
     * LinearLayoutManager here, so any adapter set later by bandSwitchData can lay out its rows.
     */
    private void initView() {
        inflate(getContext(), R.layout.recommend_hot_sound_new, this);
        mTvHeaderTitle = (TextView) findViewById(R.id.tv_recommend_header_name);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mRlTypeOne = (RelativeLayout) findViewById(R.id.rl_recommend_type_one);
        mSoundItemView1 = (SoundItemNewView) findViewById(R.id.soundItem1);
        mSoundItemView2 = (SoundItemNewView) findViewById(R.id.soundItem2);
        mSoundItemView3 = (SoundItemNewView) findViewById(R.id.soundItem3);
        mRecyclerView = findViewById(R.id.rvSoundTypeTwo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The listener reads mModuleExt at click time and parses it again on each tap, so it
        // always uses the value from the latest bind. While mModuleExt is null the tap does
        // nothing.
        mRlHeader.setOnClickListener(v -> {
            if (mModuleExt != null) {
                JSONObject jsonObject = JSON.parseObject(mModuleExt);
                /**
                 *  AlbumTypeActivity 专辑（人气新专辑和最近更新）
                 *  这里在moduleExt 中取存的category  和 categoryname  这两个参数
                 */
                AlbumTypeActivity.open(jsonObject.getString("category"),
                        jsonObject.getString("categoryname"));
            }
        });
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Title and moduleExt are stored before the moduleName check, so the header click uses the
        // new moduleExt even when the rest of this bind is skipped.
        mTitle = cell.optStringParam("Title");
        mModuleExt = cell.optStringParam("moduleExt");
        JSONObject jsonObject = JSON.parseObject(cell.optStringParam("HotSoundData"));
        String moduleName = jsonObject.getString("moduleName");
        mShowType = cell.optIntParam("showType");
        // A mismatching module name leaves the list, the header text and the visible items from
        // the previous bind in place.
        if (moduleName.equals(mTitle)) {
            // A new list is built on each matching bind, and the adapter created in bandSwitchData
            // and its click handler both index this same instance.
            mSoundRecommendBeans = new ArrayList<>();
            JSONArray moduleContent = JSONArray.parseArray(jsonObject.getString("moduleContent"));
            for (int i = 0; i < moduleContent.size(); i++) {
                JSONObject object = moduleContent.getJSONObject(i);
                SoundRecommendBean recommendBean = new SoundRecommendBean();
                // fastjson's getLongValue and getIntValue give 0 for missing keys, so absent dates
                // or order numbers become 0 rather than failing.
                recommendBean.setFChdate(object.getLongValue("fChdate"));
                recommendBean.setFCrdate(object.getLongValue("fCrdate"));
                recommendBean.setFId(object.getString("fId"));
                recommendBean.setFNavigationId(object.getString("fNavigationId"));
                // fObj is read as a string, parsed to a JSONObject, re-serialized and then mapped
                // onto SoundRecommendBean.OBJ. The row click later passes that object's album and
                // object ids to AlbumDetailActivity.
                recommendBean.setFObj(JSONObject.parseObject(JSONObject.parseObject(object.getString("fObj")).toJSONString(), SoundRecommendBean.OBJ.class));
                recommendBean.setFObjName(object.getString("fObjName"));
                recommendBean.setFObjPic(object.getString("fObjPic"));
                recommendBean.setFOrderNo(object.getIntValue("fOrderNo"));
                mSoundRecommendBeans.add(recommendBean);
            }

            mTvHeaderTitle.setText(mTitle);

            bandSwitchData();
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        soundRecommendBeanSwitchList = null;
    }

    private void bandSwitchData() {
        // Odd show types choose the list and even ones the fixed slots. For example, showType 3
        // gives 3 % 2 = 1, so the list is used, while 2 gives 0, so the slots are used. A negative
        // odd value such as -1 gives -1 % 2 = -1, which is not above 0, so it also takes the slot
        // branch.
        if (mShowType % 2 > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRlTypeOne.setVisibility(View.GONE);
            HotSoundAdapter soundAdapter = new HotSoundAdapter(getContext(), mSoundRecommendBeans);
            mRecyclerView.setAdapter(soundAdapter);
            soundAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // position indexes mSoundRecommendBeans, the same list handed to the adapter;
                    // a bind replaces both together.
                    SoundRecommendBean.OBJ obj = mSoundRecommendBeans.get(position).getFObj();
                    AlbumDetailActivity.open(obj.getFAlbumId(), obj.getObjID());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mRlTypeOne.setVisibility(View.VISIBLE);
            // This branch reads indexes 0 to 2 directly, so it requires at least three beans; a
            // shorter list throws IndexOutOfBoundsException. Only the first slot gets showLabel.
            mSoundItemView1.setItemData(mSoundRecommendBeans.get(0));
            mSoundItemView1.showLabel();
            mSoundItemView2.setItemData(mSoundRecommendBeans.get(1));
            mSoundItemView3.setItemData(mSoundRecommendBeans.get(2));
        }
    }

}
