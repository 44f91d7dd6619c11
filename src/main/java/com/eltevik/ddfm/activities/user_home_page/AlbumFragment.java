/*
 * Fragment that lists one host's albums in a RecyclerView inside a SmartRefreshLayout and pages
 * through them with a cursor. onCreateView builds an adapter over dataList and requests the first
 * page as a refresh. Load-more requests pass the creation date of the last loaded album so that
 * only later entries are appended. Tapping a row opens AlbumDetailActivity with that album's id.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NumberUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlbumFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbumFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
  private SmartRefreshLayout refreshLayout;
  private static final String HOST_ID = "host_id";

  private String mHostID;
  /**
   * The adapter holds this same list object, so every change to it must be followed by
   * notifyDataSetChanged; the last element also supplies the paging cursor.
   */
  private List<AlbumTypeBean> dataList = new ArrayList<>();
  private CommonAdapter mCommonAdapter;

  /**
   * The host id travels in the argument Bundle, so it is still there in onCreate when the fragment
   * is recreated.
   */
  public static AlbumFragment newInstance(String hostId) {
    AlbumFragment fragment = new AlbumFragment();
    Bundle args = new Bundle();
    args.putString(HOST_ID, hostId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments mHostID stays null, and that null is passed on to the album request.
    if (getArguments() != null) {
      mHostID = getArguments().getString(HOST_ID);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_album, container, false);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_userHome_album);
    refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayoutUserHomeAlbum);
    refreshLayout.setOnLoadMoreListener(this);
    refreshLayout.setOnRefreshListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter renders dataList directly, with no copy, so loadData's clear and addAll calls
    // show up after each notify.
    mCommonAdapter = new CommonAdapter<AlbumTypeBean>(getContext(), R.layout.album_type_item, dataList) {
      @Override
      protected void convert(ViewHolder holder, AlbumTypeBean bean, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        Glide.with(getActivity())
                .load(bean.getFPicture())
                .placeholder(R.mipmap.placehold_sound)
                .error(R.mipmap.placehold_sound)
                .into(icon);
        holder.setText(R.id.albumName, bean.getFName());
        holder.setText(R.id.albumIntroduct, bean.getFBriefIntroduction());
        // Concatenating with an empty string turns the sound count into text for setText.
        holder.setText(R.id.times, "" + bean.getFSoundNum());
        // The play count is passed through NumberUtils.getNumberFormatCharacter before it is
        // shown.
        holder.setText(R.id.playTime, NumberUtils.getNumberFormatCharacter(bean.getFPlayNum()));
      }
    };
    mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The clicked position is used as an index into dataList, the same list the adapter draws
        // from.
        AlbumDetailActivity.open(dataList.get(position).getFId());
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    recyclerView.setAdapter(mCommonAdapter);
    // The first page is requested as a refresh, so it sends an empty cursor and replaces any
    // albums already in the list.
    loadData(true);
    return view;
  }

  private void loadData(boolean isRefresh) {
    // The logged-in user's id is read on every request, and the code assumes getLoginUser()
    // returns a user.
    String UserID = LoginUserUtil.getLoginUser().getUser_id();
    String crdate;
    // Cursor rule: a refresh or an empty list sends an empty string; otherwise the last album's
    // FCrdate is sent. For example, with three albums loaded, load-more sends the FCrdate of
    // dataList.get(2).
    if (isRefresh || dataList.isEmpty()) {
      crdate = "";
    } else {
      crdate = dataList.get(dataList.size() - 1).getFCrdate();
    }
    // The request runs on the io scheduler, and results arrive on the main thread, so onSuccess
    // can change dataList and the adapter directly.
    RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
            .getUserAlbumInfo(UserID,mHostID,crdate,"4")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CommonObserver<CommonResonseBean<List<AlbumTypeBean>>>(refreshLayout){
              @Override
              public void onSuccess(CommonResonseBean<List<AlbumTypeBean>> bean) {
                List<AlbumTypeBean> albumTypeBeanList = bean.getData();
                // An empty or missing page during load-more marks no more data; during a refresh
                // it leaves the current list on screen.
                if (albumTypeBeanList==null || albumTypeBeanList.size()==0){
                  if (!isRefresh){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                  }
                }else {
                  // A refresh replaces the list; otherwise new albums are appended after the cursor
                  // item, keeping the server's order.
                  if (isRefresh) {
                    dataList.clear();
                  }
                  dataList.addAll(albumTypeBeanList);
                  mCommonAdapter.notifyDataSetChanged();
                }
              }
            });
  }


  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Load-more always pages from the last loaded album's date.
    loadData(false);
  }

  /**
   * This method sends no request, so loadData(true) runs only from onCreateView.
   */
  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
  }

}
