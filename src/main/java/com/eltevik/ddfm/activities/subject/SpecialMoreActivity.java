/*
 * Lists the entries of one special-topic module page by page. open passes the topic id and title
 * as extras; onCreate reads them, restyles the views supplied by RecyclerViewActivity, attaches an
 * adapter over mInfosBeanList and requests the first page. loadData fetches a page, optionally
 * forces every entry's layout from the topic's basic info, and appends the entries to the shared
 * list before notifying the adapter. Refresh and load-more share this path; requestType decides
 * whether the list is cleared first and how the refresh layout is finished when no entries come
 * back.
 */
package com.eltevik.ddfm.activities.subject;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.adapters.SpecialGraphicAdapter;
import com.eltevik.ddfm.activities.subject.beans.BasicInfoBean;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.beans.ZhuanTiModuleBean;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpecialMoreActivity extends RecyclerViewActivity {

    public static final String SPECIAL_ID = "SpecialId";
    public static final String MODULE_TITLE = "ModuleTitle";

    public static final String RECOMMEND_LAYOUT = "RecommendLayout";

    private String specialId;
    private String moduleTitle;
    /**
     * Kept across pages: a page without basic info reuses the one from an earlier page for the
     * layout override.
     */
    private BasicInfoBean basicInfoBean;
    /**
     * The same list instance is given to the adapter, so rows appear only after it is changed and
     * notifyDataSetChanged is called.
     */
    private List<InfosBean> mInfosBeanList;

    private int pageNum = 1;


    private SpecialGraphicAdapter mSpecialGraphicAdapter;

    public static void open(String specialId, String moduleTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(SPECIAL_ID, specialId);
        bundle.putString(MODULE_TITLE, moduleTitle);
        ActivityUtils.startActivity(bundle, SpecialMoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            specialId = extras.getString(SPECIAL_ID);
            moduleTitle = extras.getString(MODULE_TITLE);
        }

        // Falls back to the fixed "热门专题" title when no module title was passed.
        if (moduleTitle != null) {
            setTitleBar(titlebar, moduleTitle);
        } else {
            setTitleBar(titlebar, "热门专题");
        }

        llBg.setBackgroundColor(getResources().getColor(R.color.bc_main_color));
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        // setMargins takes pixels, so the inset is not scaled for screen density.
        layoutParam.setMargins(30, 15, 30, 0);
        refreshLayout.setLayoutParams(layoutParam);
        refreshLayout.setBackgroundResource(R.drawable.bg_special_main);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.gray_divider)));
        recyclerView.addItemDecoration(divider);

        mInfosBeanList = new ArrayList<>();
        if (mSpecialGraphicAdapter == null){
            mSpecialGraphicAdapter = new SpecialGraphicAdapter(mInfosBeanList,null,null,0);
            recyclerView.setAdapter(mSpecialGraphicAdapter);
        }else {
            mSpecialGraphicAdapter.notifyDataSetChanged();
        }
        // true selects the refresh path, so the first request is page 1 and clears the list.
        loadData(true);
    }


    @Override
    protected void loadData(boolean requestType) {
        // A refresh requests page 1 and load more the page after pageNum. pageNum and the list
        // are updated only when a successful response arrives.
        final int page = requestType ? 1 : pageNum + 1;
        // The page number is the third argument; the other arguments are passed as fixed strings.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getZhuanTiModule(specialId, "1", page, "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ZhuanTiModuleBean>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<ZhuanTiModuleBean> result) {
                        if (!result.isSuccess()) {
                            return;
                        }
                        // Failed or empty responses return before pageNum changes, so the next
                        // load-more asks for the same page again.
                        if (result.getData() == null) {
                            return;
                        }
                        pageNum = page;
                        // Clearing happens only when data has arrived, so a failed refresh keeps
                        // the old rows on screen.
                        if (requestType) {
                            mInfosBeanList.clear();
                            mSpecialGraphicAdapter.notifyDataSetChanged();
                        }

                        if (result.getData().getBasicInfo() != null) {
                            basicInfoBean = result.getData().getBasicInfo();
                        }

                        if (result.getData().getInfos() != null) {
                            List<InfosBean> infosBeans = result.getData().getInfos();
                            //fType 为 3 或 4 时统一设置条目布局
                            if (basicInfoBean != null && (basicInfoBean.getfType() == 3 || basicInfoBean.getfType() == 4)) {
                                for (int i = 0; i < infosBeans.size(); i++) {
                                    if (basicInfoBean.getfType() == 3) {
                                        infosBeans.get(i).setfLayout(0);
                                    } else {
                                        infosBeans.get(i).setfLayout(4);
                                    }
                                }
                            }

                            mInfosBeanList.addAll(infosBeans);
                            mSpecialGraphicAdapter.notifyDataSetChanged();
                        } else {
                            if (requestType) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });
    }
}
