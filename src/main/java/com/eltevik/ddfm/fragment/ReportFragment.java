/*
 * Shows a paged list of the logged-in user's report or feedback items, chosen by an int type that
 * newInstance stores in the arguments and onCreate reads back. getAdapter creates dataList and the
 * adapter, and loadData fills that same list from getFeedBackList, so getAdapter has to run before
 * loadData touches dataList. Paging works by cursor. A refresh sends an empty timestamp and
 * replaces the list, while a load-more sends the creation date of the last item held and appends.
 * Tapping a row opens a report detail screen for type 0 or a feedback detail screen for type 1.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.FeedbackDetailActivity;
import com.eltevik.ddfm.activities.ReportDetailActivity;
import com.eltevik.ddfm.bean.FeedBackBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends RecyclerViewFragment {



    /**
     * Bundle key under which newInstance stores the type and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";



    /**
     * Type 0 means reports and type 1 means feedback in onItemClick. onCreate falls back to 0 when
     * the argument is missing, and any other value still loads the list but opens nothing on tap.
     */
    private int mType;

    private ArrayList<FeedBackBean> dataList;
    private CommonAdapter<FeedBackBean> commonAdapter;
    /**
     * Cursor for the next page. It is empty on refresh and otherwise holds the FCrdate of the last
     * loaded item. If the list is empty on a load-more, it keeps its previous value.
     */
    private String timestap;

    public ReportFragment() {
    }

    public static ReportFragment newInstance(int type) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_PARAM1,0);

        }
    }




    @Override
    protected void loadData(boolean isRefresh) {
        if(isRefresh){
            timestap = "";
        }else{
            // Example: with 50 items loaded, the cursor becomes the creation date of the item at
            // index 49, and the request asks for what follows it.
            if(dataList.size()>0)
                timestap =dataList.get(dataList.size()-1).getFCrdate();
        }
        // The request sends the user id, the cursor, the type and a page size of "50".
        // bindToLifecycle ties the subscription to this fragment. The call runs on the io
        // scheduler and its result is handled on the main thread.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getFeedBackList(LoginUserUtil.getLoginUser().getUser_id(),timestap,mType,"50")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<FeedBackBean>>>(refreshLayout,multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<FeedBackBean>> bean) {
                        if(isRefresh){
                            // A refresh with no data clears the old rows before showing the empty
                            // state, so stale items do not stay listed under it.
                            if(bean.getData()==null||bean.getData().size()==0){
                                dataList.clear();
                                commonAdapter.notifyDataSetChanged();
                                multipleStatusViewSmall.showEmpty("暂无内容","");
                            }else{
                                dataList.clear();
                                dataList.addAll(bean.getData());
                                commonAdapter.notifyDataSetChanged();
                            }

                        }else{
                            // An empty load-more page finishes the load-more as a success and
                            // leaves the list unchanged.
                            if(bean.getData()==null||bean.getData().size()==0){
                                refreshLayout.finishLoadMore(true);
                            }else{
                                dataList.addAll(bean.getData());
                                commonAdapter.notifyDataSetChanged();
                            }


                        }


                    }
                });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        dataList = new ArrayList<>();
        commonAdapter = new CommonAdapter<FeedBackBean>(getActivity(), R.layout.activity_feed_back_list,dataList){
            @Override
            protected void convert(ViewHolder holder, FeedBackBean bean, int position) {
                StringBuilder stringBuilder = new StringBuilder();
                // The title joins the report description and the user's own description with no
                // separator. Either part is skipped when it is null or empty.
                if(!TextUtils.isEmpty(bean.getFReportDesc())){
                    stringBuilder.append(bean.getFReportDesc());
                }
                if(!TextUtils.isEmpty(bean.getFReportOwnDesc())){
                    stringBuilder.append(bean.getFReportOwnDesc());
                }
                holder.setText(R.id.title,stringBuilder.toString());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                ImageView statusImg =holder.getView(R.id.statusIv);
                // Status 1 shows the accepted icon, and every other status shows the
                // to-be-accepted icon.
                if(bean.getFStatus() == 1){
                    Glide.with(holder.getConvertView()).load(R.drawable.icon_had_accepted).into(statusImg);
                }else{
                    Glide.with(holder.getConvertView()).load(R.drawable.icon_to_be_accepted).into(statusImg);
                }
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps on a null entry are ignored.
                if(dataList.get(position)!=null){
                    if(mType == 0){
                        ReportDetailActivity.open(dataList.get(position).getFId());
                    }else if(mType == 1){
                        FeedbackDetailActivity.open(dataList.get(position).getFId());
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        return commonAdapter;
    }

}
