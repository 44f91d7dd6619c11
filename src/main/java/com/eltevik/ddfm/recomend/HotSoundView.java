/*
 * A recommendation module, marked deprecated, that shows a sub-list of its items in three
 * SoundItemView slots. postBindView parses the cell's HotSoundData JSON into SoundRecommendBean
 * objects when its moduleName equals the Title param. It then wraps them in a SwitchList held in
 * soundRecommendBeanSwitchList and draws the current sub-list through bandSwitchData. Each tap on
 * the switch row animates the switch icon, calls switchPosition and redraws the slots from the new
 * sub-list. postUnBindView drops the SwitchList so that a later bind builds one again, and a
 * header tap posts a HomeTabEvent on the default EventBus.
 */
package com.eltevik.ddfm.recomend;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.eltevik.ddfm.bean.SwitchList;
import com.eltevik.ddfm.events.HomeTabEvent;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 热门AI听单
 */
@Deprecated
public class HotSoundView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HotSoundView";
    private BaseCell cell;
    private TextView mTvHeaderTitle;
    private RelativeLayout mRlHeader;
    private SoundItemView mSoundItemView1;
    private SoundItemView mSoundItemView2;
    private SoundItemView mSoundItemView3;
    private LinearLayout mLlSwitch;
    private TextView mTvSwitch;
    private String mTitle;
    private List<SoundRecommendBean> mSoundRecommendBeans;
    public List<SoundRecommendBean> switchResult;

    private SwitchList<SoundRecommendBean> soundRecommendBeanSwitchList;

    public HotSoundView(Context context) {
        super(context);
        initView();
    }

    public HotSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotSoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_hot_sound, this);
        mTvHeaderTitle = (TextView) findViewById(R.id.tv_recommend_header_name);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mSoundItemView1 = (SoundItemView) findViewById(R.id.soundItem1);
        mSoundItemView2 = (SoundItemView) findViewById(R.id.soundItem2);
        mSoundItemView3 = (SoundItemView) findViewById(R.id.soundItem3);
        mLlSwitch = (LinearLayout) findViewById(R.id.switchLl);
        mTvSwitch = (TextView) findViewById(R.id.switchTv);

        mRlHeader.setOnClickListener((view) -> EventBus.getDefault().post(new HomeTabEvent(6)));
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Both lists are reset at the start of every bind. With a mismatching moduleName,
        // switchResult therefore stays empty and the slots keep whatever they showed before.
        mSoundRecommendBeans = new ArrayList<>();
        mTitle = cell.optStringParam("Title");
        JSONObject jsonObject = JSON.parseObject(cell.optStringParam("HotSoundData"));
        String moduleName = jsonObject.getString("moduleName");
        switchResult = new ArrayList<>();
        if (moduleName.equals(mTitle)) {
            JSONArray moduleContent = JSONArray.parseArray(jsonObject.getString("moduleContent"));
            for (int i = 0; i < moduleContent.size(); i++) {
                JSONObject object = moduleContent.getJSONObject(i);
                SoundRecommendBean recommendBean = new SoundRecommendBean();
                recommendBean.setFChdate(object.getLongValue("fChdate"));
                recommendBean.setFCrdate(object.getLongValue("fCrdate"));
                recommendBean.setFId(object.getString("fId"));
                recommendBean.setFNavigationId(object.getString("fNavigationId"));
                // fObj is parsed from its string form, re-serialized and mapped onto
                // SoundRecommendBean.OBJ.
                recommendBean.setFObj(JSONObject.parseObject(JSONObject.parseObject(object.getString("fObj")).toJSONString(), SoundRecommendBean.OBJ.class));
                recommendBean.setFObjName(object.getString("fObjName"));
                recommendBean.setFObjPic(object.getString("fObjPic"));
                recommendBean.setFOrderNo(object.getIntValue("fOrderNo"));
                mSoundRecommendBeans.add(recommendBean);
            }
            // The first sub-list is read right after parsing. This is also where the SwitchList is
            // created if postUnBindView has cleared it.
            switchResult = getSubRecommendSoundBeans();

            mTvHeaderTitle.setText(mTitle);

            bandSwitchData();
        }

        // The listener is attached on every bind, including binds whose moduleName did not match,
        // and it replaces the previous one.
        mLlSwitch.setOnClickListener(view -> {
            // This sweeps the left compound drawable through the whole 0 to 10000 drawable level
            // range as tap feedback.
            ObjectAnimator.ofInt(mTvSwitch.getCompoundDrawables()[0], "level", 0, 10000).start();

            // switchRecommendSounds runs first, so the sub-list read next reflects the advanced
            // position.
            switchRecommendSounds();
            switchResult = getSubRecommendSoundBeans();

            bandSwitchData();
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        soundRecommendBeanSwitchList = null;
    }

    private void bandSwitchData() {
        // Slots 2 and 3 are hidden for one or two items, and the loop then re-shows each slot that
        // has an item. With two items, both are hidden, then slot 2 comes back, leaving slot 3
        // gone. Three items hide nothing, indexes past 2 have no case, and an empty list changes
        // nothing.
        int size = switchResult.size();
        if (size == 1) {
            mSoundItemView2.setVisibility(GONE);
            mSoundItemView3.setVisibility(GONE);
        } else if (size == 2) {
            mSoundItemView2.setVisibility(GONE);
            mSoundItemView3.setVisibility(GONE);
        }
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    mSoundItemView1.setVisibility(VISIBLE);
                    mSoundItemView1.setItemData(switchResult.get(i));
                    break;
                case 1:
                    mSoundItemView2.setVisibility(VISIBLE);
                    mSoundItemView2.setItemData(switchResult.get(i));
                    break;
                case 2:
                    mSoundItemView3.setVisibility(VISIBLE);
                    mSoundItemView3.setItemData(switchResult.get(i));
                    break;
            }
        }
    }

    public List<SoundRecommendBean> getSubRecommendSoundBeans() {
        // The SwitchList is built lazily and reused until postUnBindView nulls it. A later bind
        // without an unbind in between therefore keeps the existing SwitchList and the bean list
        // it was built from.
        if (soundRecommendBeanSwitchList == null) {
            soundRecommendBeanSwitchList = new SwitchList<>(3, mSoundRecommendBeans);
        }
        return soundRecommendBeanSwitchList.getSubList();
    }

    public void switchRecommendSounds() {
        // Before the first getSubRecommendSoundBeans call there is no SwitchList, so this does
        // nothing.
        if (soundRecommendBeanSwitchList != null) {
            soundRecommendBeanSwitchList.switchPosition();
        }
    }
}
