/*
 * Shows a recommendation module as a header above a vertical RecyclerView of up to three sounds
 * inside a Tangram card. Every constructor runs initView, which inflates the layout, gives the
 * list a LinearLayoutManager and wires the header click. On postBindView the title, module
 * extension and sound data are read from the cell. When the data's moduleName equals the title, up
 * to three entries become beans, and bandSwitchData builds a new HotSoundAdapter over them.
 * Tapping a row opens the album detail for that bean, while tapping the header opens an album type
 * screen or the sound list, depending on the bound module extension.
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
import com.eltevik.ddfm.activities.SoundListActivity;
import com.eltevik.ddfm.adapter.HotSoundAdapter;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecomendSoundTypeTwoView extends LinearLayout implements ITangramViewLifeCycle {

    private static final String TAG = "HotSoundView";
    private List<SoundRecommendBean> mSoundRecommendBeans;
    private BaseCell cell;
    private RecyclerView mRecyclerView;
    private String mTitle;
    private String mModuleExt;
    private int mShowType;
    private RelativeLayout mRlHeader;
    private RelativeLayout mRlTypeOne;
    private TextView mTvHeaderTitle;


    public RecomendSoundTypeTwoView(Context context) {
        super(context);
        initView();
    }

    public RecomendSoundTypeTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecomendSoundTypeTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_sound_type_two, this);
        mTvHeaderTitle = (TextView) findViewById(R.id.tv_recommend_header_name);

        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mRlTypeOne = (RelativeLayout) findViewById(R.id.rl_recommend_type_one);
        mRecyclerView = (RecyclerView) findViewById(R.id.rvSoundTypeTwo);
        // The layout manager is set once here, and each bind only swaps the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // The choice is made at click time. A non-empty mModuleExt is parsed for category and
        // categoryname and opens the album type screen. When it is null or empty, for example
        // before the first bind, the general sound list opens.
        mRlHeader.setOnClickListener(view -> {
            if (!(mModuleExt == null || "".equals(mModuleExt))) {
                JSONObject jsonObject = JSON.parseObject(mModuleExt);
                AlbumTypeActivity.open(jsonObject.getString("category"), jsonObject.getString("categoryname"));
            } else {
                SoundListActivity.open();
            }
        });
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    /**
     * Each bind whose moduleName matches replaces the bean list and, through bandSwitchData, the
     * adapter, so positions always refer to the current list.
     */
    @Override
    public void postBindView(BaseCell cell) {
        //数据加载到View上 说点明白话 就是赋值
        mTitle = cell.optStringParam("Title");
        mModuleExt = cell.optStringParam("moduleExt");


        JSONObject jsonObject = JSON.parseObject(cell.optStringParam("HotSoundData"));
        String moduleName = jsonObject.getString("moduleName");
        mShowType = cell.optIntParam("showType");
        // On a mismatch nothing changes: the previous list, adapter and header text stay.
        if (moduleName.equals(mTitle)) { //判断两个moduleName是相似的 相等的
            mSoundRecommendBeans = new ArrayList<>();

            // The moduleContent value is JSON array text, so it is parsed separately from the
            // outer object.
            JSONArray moduleContent = JSONArray.parseArray(jsonObject.getString("moduleContent"));
            for (int i = 0; i < moduleContent.size(); i++) {
                JSONObject json = moduleContent.getJSONObject(i);

                SoundRecommendBean bean = new SoundRecommendBean();
                bean.setFChdate(json.getLongValue("fChdate"));
                bean.setFCrdate(json.getLongValue("fCrdate"));
                bean.setFId(json.getString("fId"));
                bean.setFObjId(json.getString("fObjId"));
                bean.setFNavigationId(json.getString("fNavigationId"));
                // fObj is parsed, re-serialized and mapped onto SoundRecommendBean.OBJ, which
                // supplies the album id used on item click.
                bean.setFObj(JSONObject.parseObject(JSONObject.parseObject(json.getString("fObj")).toJSONString(), SoundRecommendBean.OBJ.class));
                bean.setFObjName(json.getString("fObjName"));
                bean.setFObjPic(json.getString("fObjPic"));
                bean.setFOrderNo(json.getIntValue("fOrderNo"));

                mSoundRecommendBeans.add(bean);
                // Stops after the third entry. With five entries, indexes 0, 1 and 2 are kept;
                // with two, both are kept and the loop ends on its own.
                if (i == 2) {
                    break;
                }
            }

            mTvHeaderTitle.setText(mTitle);
            bandSwitchData();
        }

    }

    private void bandSwitchData() {
        // A fresh adapter per bind keeps item positions aligned with the new bean list.
        HotSoundAdapter hotSoundAdapter = new HotSoundAdapter(getContext(), mSoundRecommendBeans);
        hotSoundAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the field at click time. This matches the adapter's data because both are
                // replaced together.
                AlbumDetailActivity.open(mSoundRecommendBeans.get(position).getFObj().getFAlbumId(), mSoundRecommendBeans.get(position).getFObjId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns false so long presses are not consumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(hotSoundAdapter);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
