/*
 * Handles default taps on Tangram cells by turning the cell's stringType into a numeric code and
 * dispatching on that code. News switches the main screen's tab, and Header uses its moduleType
 * param to pick a tab or a list screen. ColumnRecommend and the two hot-thematic types parse a
 * JSON string param into a bean and open a detail screen, while LivingActivity and unknown types
 * do nothing. Tab switching casts the stored activity to NewMainActivity, so those paths need the
 * activity-taking constructor with that activity.
 */
package com.eltevik.ddfm.recomend;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.LiveListActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.RadioHostActivity;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.subject.SubjectListActivity;
import com.eltevik.ddfm.activities.subject.SubjectListNewActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.bean.ColumnRecommendBean;
import com.eltevik.ddfm.bean.ProjectBean;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * Description : Demonstrate click event process
 */

public class SampleClickSupport extends SimpleClickSupport {

    private FragmentActivity mFragmentActivity;

    /**
     * Only this constructor enables optimized mode, and it leaves mFragmentActivity null, so the
     * tab-switching cases have no activity to cast.
     */
    public SampleClickSupport() {
        //开启优化模式。
        setOptimizedMode(true);
    }

    public SampleClickSupport(FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        // The superclass default handling runs first, then the type-specific navigation.
        super.defaultClick(targetView, cell, eventType);
        //这里是点击的默认处理，可以根据cell的类型，进行对应的跳转事件等。
        String stringType = cell.stringType;
        // Any stringType other than the six listed keeps -1 and reaches the empty default branch;
        // a null stringType would throw NullPointerException from the string switch.
        int typeInt = -1;
        switch (stringType) {
            case "news":
                typeInt = 0;
                break;
            case "Header":
                typeInt = 1;
                break;
            case "ColumnRecommend":
                typeInt = 2;
                break;
            case "HotThematic":
                typeInt = 3;
                break;
            case "NewHotThematic":
                typeInt = 4;
                break;
            case "LivingActivity":
                typeInt = 5;
                break;
        }
        switch (typeInt) {
            case 0: //这个就是新闻视频
                NewMainActivity mainActivity = (NewMainActivity) mFragmentActivity;
                mainActivity.setCurrentItem(NewModuleEnum.NEWS);
                break;
            case 1://自定义的跳转
                // Codes not listed below fall to the empty default branch.
                int moduleType = cell.optIntParam("moduleType");
                switch (moduleType) {
                    // 100 shares the radio-tab branch with 101.
                    case 100:
                    case 101://这里是广播列表
                        NewMainActivity mMainActivity = (NewMainActivity) mFragmentActivity;
                        mMainActivity.setCurrentItem(NewModuleEnum.RADIO);
                        break;
                    case 104:
                        WonderfulActivity.open();
                        break;
                    case 105://跳转的是专题列表
                        SubjectListActivity.open();
                        break;
                    case 109:
                        SubjectListNewActivity.open();
                        break;
                    case 106://跳转到直播列表
                        LiveListActivity.open();
                        break;
                    case 103://跳转到电台主持
                        RadioHostActivity.open();
                        break;
                    default:
                        break;
                }
                break;
            case 2:// ColumnRecommend
                String liveData = cell.optStringParam("LiveData");
                // LiveData must parse to a non-null bean because its column id is read directly;
                // the column screen opens with the fixed "community" argument.
                ColumnRecommendBean columnRecommendBean = JSONObject.parseObject(liveData, ColumnRecommendBean.class);
                ColumnActivity.open(columnRecommendBean.getFColumnId(), "community");
                break;
            case 3:
            case 4:
                // HotThematic,NewHotThematic
                String hotThematicData = cell.optStringParam("HotThematicData");
                ProjectBean projectBeanHot = JSONObject.parseObject(hotThematicData, ProjectBean.class);
                int objType = projectBeanHot.getFObjType();
                // Type 20 is passed to TypeJumpUtil with the object id and type. Every other type
                // opens the subject detail with id, picture, name and the nested object's title,
                // so FOBJ must be present for those.
                if (objType == 20) {
                    TypeJumpUtil.jumpTypeUseID(projectBeanHot.getFObjId(), projectBeanHot.getFObjType());
                } else {
                    SubjectDetailActivity.open(projectBeanHot.getFObjId(), projectBeanHot.getFObjPic(), projectBeanHot.getFObjName(), projectBeanHot.getFOBJ().getFTitle());
                }
            case 5:
                // LivingActivity

                break;
            default:
                break;
        }

    }
}
