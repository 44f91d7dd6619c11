/*
 * Shows a recommendation module as a header plus three fixed sound item slots inside a Tangram
 * card. Every constructor runs initView, which inflates the layout, finds the slots and wires the
 * header click. Tangram then calls postBindView with the cell. That method reads the title, the
 * module extension JSON and the sound data JSON. It turns the module's content array into beans
 * and fills the slots only when the data's moduleName equals the title. moduleExt is set during
 * binding and decides where a later header tap leads.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumTypeActivity;
import com.eltevik.ddfm.activities.SoundListActivity;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class RecomendSoundTypeOneView extends LinearLayout implements ITangramViewLifeCycle {

    private static final String TAG = "RecomendSoundTypeOneVie";
    private SoundItemNewView mSoundItemView1;
    private SoundItemNewView mSoundItemView2;
    private SoundItemNewView mSoundItemView3;
    private TextView mTvHeaderTitle;
    private List<SoundRecommendBean> mSoundRecommendBeans;
    /**
     * Raw JSON text from the cell's moduleExt param. The header listener reads it at click time,
     * so it holds whatever the last bind set, and it is null before any bind.
     */
    private String moduleExt;


    public RecomendSoundTypeOneView(Context context) {
        super(context);
        initView();
    }

    public RecomendSoundTypeOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecomendSoundTypeOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_sound_type_one_new, this);
        mTvHeaderTitle = (TextView) findViewById(R.id.tv_recommend_header_name);
        RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        RelativeLayout rlTypeOne = (RelativeLayout) findViewById(R.id.rl_recommend_type_one);

        //SoundItemView
        mSoundItemView1 = (SoundItemNewView) findViewById(R.id.soundItem1);
        mSoundItemView2 = (SoundItemNewView) findViewById(R.id.soundItem2);
        mSoundItemView3 = (SoundItemNewView) findViewById(R.id.soundItem3);

        // A non-empty moduleExt is parsed for its category and categoryname keys and opens the
        // album type screen. A null or empty value falls back to the general sound list.
        rlHeader.setOnClickListener(view -> {
            Log.d(TAG, "initView: " + getContext());
            if (!(moduleExt == null || "".equals(moduleExt))) {
                JSONObject jsonObject = JSON.parseObject(moduleExt);
                AlbumTypeActivity.open(jsonObject.getString("category"), jsonObject.getString("categoryname"));
            } else {
                SoundListActivity.open();
            }
        });
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        //数据加载到View上 说点明白话 就是赋值
        mSoundRecommendBeans = new ArrayList<>();
        String title = cell.optStringParam("Title");
        moduleExt = cell.optStringParam("moduleExt");


        JSONObject jsonObject = JSON.parseObject(cell.optStringParam("HotSoundData"));
        String moduleName = jsonObject.getString("moduleName");

        // Skips cells whose sound data belongs to a different module. On a mismatch the header
        // text and the slots keep what they showed before.
        if (moduleName.equals(title)) { //判断两个moduleName是相似的 相等的

            JSONArray moduleContent = JSONArray.parseArray(jsonObject.getString("moduleContent"));
            for (int i = 0; i < moduleContent.size(); i++) {
                JSONObject json = moduleContent.getJSONObject(i);

                SoundRecommendBean bean = new SoundRecommendBean();
                bean.setFChdate(json.getLongValue("fChdate"));
                bean.setFCrdate(json.getLongValue("fCrdate"));
                bean.setFId(json.getString("fId"));
                bean.setFObjId(json.getString("fObjId"));
                bean.setFNavigationId(json.getString("fNavigationId"));
                // fObj is parsed to a JSON object, written back to a string and then mapped onto
                // SoundRecommendBean.OBJ.
                bean.setFObj(JSONObject.parseObject(JSONObject.parseObject(json.getString("fObj")).toJSONString(), SoundRecommendBean.OBJ.class));
                bean.setFObjName(json.getString("fObjName"));
                bean.setFObjPic(json.getString("fObjPic"));
                bean.setFOrderNo(json.getIntValue("fOrderNo"));

                mSoundRecommendBeans.add(bean);
            }

            mTvHeaderTitle.setText(title);
            bandSwitchData();
        }

    }

    /**
     * Fills the three slots from the first three beans in array order, so the content array must
     * hold at least three entries. Only the first slot shows its label, and entries beyond the
     * third are parsed but not displayed.
     */
    private void bandSwitchData() {
        mSoundItemView1.setItemData(mSoundRecommendBeans.get(0));
        mSoundItemView1.showLabel();
        mSoundItemView2.setItemData(mSoundRecommendBeans.get(1));
        mSoundItemView3.setItemData(mSoundRecommendBeans.get(2));
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
