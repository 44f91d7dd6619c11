/*
 * Paged list of the logged-in user's feedback records. onCreate builds the adapter over dataList,
 * shows the loading state and calls loadData(true). loadData fetches a page on a background thread
 * and, back on the main thread, replaces the list on refresh or appends to it on load-more. The
 * creation time of the last loaded record is the cursor for the next page, and tapping a row opens
 * FeedBackDetailActivity with that record.
 */
package com.eltevik.ddfm.activities.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.FeedBackBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class FeedBackListActivity extends RecyclerViewActivity implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Shared by the adapter and loadData; it is created in onCreate before the first load, so
     * loadData must not run any earlier.
     */
    private ArrayList<FeedBackBean> dataList;
    private CommonAdapter<FeedBackBean> commonAdapter;
    /**
     * Paging cursor: empty for a refresh, otherwise the FCrdate of the last record held; when the
     * list is empty, a load-more keeps whatever value the previous call left.
     */
    private String timestap;

    @Override
    protected void loadData(boolean isRefresh) {
        if (isRefresh){
            timestap = "";
        }else{
            if (dataList.size() > 0){
                timestap = dataList.get(dataList.size()-1).getFCrdate();
            }
        }
        // bindToLifecycle ties the request to this activity's lifecycle; the call runs on an io
        // thread and the result arrives on the main thread, where it can touch the adapter and
        // views.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).
                getFeedBackList(LoginUserUtil.getLoginUser().getUser_id(),timestap,0,"50").compose(bindToLifecycle()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CommonObserver<CommonResonseBean<List<FeedBackBean>>>(refreshLayout,multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<FeedBackBean>> response) {

                        if (isRefresh) {
                            // An empty refresh shows the empty state but leaves any rows already
                            // in dataList in place.
                            if (response.getData() == null || response.getData().size() == 0){
                                multipleStatusViewSmall.showEmpty("暂无反馈记录","没有反馈记录");
                            }else {
                                dataList.clear();
                                dataList.addAll(response.getData());
                                commonAdapter.notifyDataSetChanged();
                            }
                        }else {
                            if (response.getData() == null || response.getData().size() == 0){
                                // No more records: the load-more is finished as successful and the
                                // list is unchanged.
                                refreshLayout.finishLoadMore(true);
                            }else {
                                // Appended after the existing rows, so the cursor, which is read
                                // from the last row, moves to this page's last record.
                                dataList.addAll(response.getData());
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataList = new ArrayList<>();
        // Each row uses the activity_feed_back_list layout as its item layout.
        commonAdapter = new CommonAdapter<FeedBackBean>(this, R.layout.activity_feed_back_list,dataList) {
            @Override
            protected void convert(ViewHolder holder, FeedBackBean feedBackBean, int position) {

                // Joined the same way as on the detail screen: both descriptions back to back with
                // no separator.
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(feedBackBean.getFReportDesc())){
                    stringBuilder.append(feedBackBean.getFReportDesc());
                }
                if (!TextUtils.isEmpty(feedBackBean.getFReportOwnDesc())){
                    stringBuilder.append(feedBackBean.getFReportOwnDesc());
                }
                holder.setText(R.id.title,stringBuilder.toString());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                try {
                    sdf.format(new Date(Long.parseLong(feedBackBean.getFCrdate())));
                } catch (NumberFormatException e) {
                    // A missing or non-numeric creation time leaves the row without a time.
                }
                ImageView statusIv = (ImageView) holder.getView(R.id.statusIv);
                // Status 1 shows the icon_to_be_accepted drawable; every other value shows
                // icon_had_accepted.
                if (feedBackBean.getFStatus() == 1){
                    Glide.with(holder.getConvertView()).load(R.drawable.icon_to_be_accepted).into(statusIv);
                }else {
                    Glide.with(holder.getConvertView()).load(R.drawable.icon_had_accepted).into(statusIv);
                }
            }
        };
        recyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.bc_main_color));
        recyclerView.setAdapter(commonAdapter);
        // Shown until the first response; loadData(true) below starts that request.
        multipleStatusViewSmall.showLoading();

        setTitleBar(titlebar,"反馈记录");
        commonAdapter.setOnItemClickListener(this);
        loadData(true);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes dataList directly, and the adapter displays the same list.
        FeedBackDetailActivity.open(dataList.get(position));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    public static void open() {
        Bundle bundle = new Bundle();
        // An empty bundle, because this screen reads no extras.
        ActivityUtils.startActivity(bundle,FeedBackListActivity.class);
    }
}
