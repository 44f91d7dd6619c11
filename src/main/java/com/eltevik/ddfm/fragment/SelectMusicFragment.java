/*
 * Shows a paged list of sounds in a RecyclerView and, when one is tapped, opens
 * ReleaseTopicActivity with that sound and the community id. The arguments set by newInstance
 * choose the source: category "from_sound" pulls a timestamp-cursored list through getMoreInfo for
 * the logged-in user, and any other category pulls album pages by number through
 * getSoundListBycategory. Views are bound in onCreateView, then initView wires the adapter and
 * listeners, then the first load runs. Pull-to-refresh and load-more both go through loadData,
 * which appends each page to dataList, the list the adapter renders.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row-click and refresh/load-more listener; initView registers it for both.
 */
public class SelectMusicFragment extends RxFragment implements MultiItemTypeAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    private static final String TAG = "SelectMusicFragment";
    @BindView(R.id.titlebar)
    protected CommonTitleBar titlebar;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view_small)
    protected MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to commonAdapter; after initView it is only cleared and appended in
     * place, so the adapter always renders this same object.
     */
    protected ArrayList<SoundBean> dataList;
    protected CommonAdapter<SoundBean> commonAdapter;
    /**
     * Holds only the most recently parsed page, not the accumulated rows.
     */
    protected List<SoundBean> soundList;
    protected String mCommunityId;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    /**
     * Cursor for the from_sound request: the collect time of the last item of the latest page,
     * reset to an empty string on refresh. Album mode updates it too but never sends it.
     */
    private String timestamp;
    /**
     * Sent as the type parameter only in from_sound mode.
     */
    private String type = "5";
    /**
     * 1-based page for album mode; incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int pageNum = 1;
    private String mCategory;
    private String mAlbumId;
    Unbinder unbinder;

    public SelectMusicFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance; a missing key just leaves the field null.
        mCategory = getArguments().getString("category");
        mAlbumId = getArguments().getString("album_id");
        mCommunityId = getArguments().getString("community_id");
    }

    public static SelectMusicFragment newInstance(String category, String albumId, String community_id) {
        SelectMusicFragment fragment = new SelectMusicFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("album_id", albumId);
        args.putString("community_id", community_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView touches them, and the first load runs only after the
        // adapter exists, since onSuccess writes to both.
        View view = inflater.inflate(R.layout.activity_album_type, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        loadData(true);
        return view;
    }

    private void initView() {
        // In from_sound mode the title bar is hidden; otherwise its back button finishes the whole
        // host activity.
        if ("from_sound".equals(mCategory)) {
            titlebar.setVisibility(View.GONE);
        } else {
            titlebar.getCenterTextView().setText("选择音乐");
            titlebar.getLeftImageButton().setOnClickListener(view -> getActivity().finish());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList = new ArrayList<>();
        // A fresh dataList and adapter are made on every view creation, so a recreated view starts
        // empty and is refilled by loadData(true).
        commonAdapter = new CommonAdapter<SoundBean>(getContext(), R.layout.fragment_album_detail_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, SoundBean item, int position) {
                //位置
                holder.getView(R.id.fl_sound_position).setVisibility(View.GONE);
                // Rows are numbered from 1: adapter position 0 shows "1".
                holder.setText(R.id.positionTv, (position + 1) + "");
                //音乐名
                holder.setText(R.id.soundNameTv, item.getFName());
                //播放量
                holder.setText(R.id.playTv, item.getFPlayNum() + "");
                //总时长
                String timeStr = SongUtils.getDurationSecod(item.getFDuration());
                holder.setText(R.id.TimeDurationTv, timeStr);

                TextView positionTv = holder.getView(R.id.positionTv);
                ImageView animiv = holder.getView(R.id.animIv);
                // The animIv background must be an AnimationDrawable or this cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) animiv.getBackground();
                //当前正在播放
                if (item.isPlaying()) {
                    holder.setTextColor(R.id.soundNameTv, R.color.text_color_selected);
                    animiv.setVisibility(View.VISIBLE);
                    positionTv.setVisibility(View.INVISIBLE);
                    // Checking isRunning keeps a rebind of the playing row from restarting its
                    // animation; the other branch likewise stops only a running one before hiding
                    // it.
                    if (!animationDrawable.isRunning())
                        animationDrawable.start();
                } else {
                    holder.setTextColor(R.id.soundNameTv, R.color.main_text_color);
                    positionTv.setVisibility(View.VISIBLE);
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    animiv.setVisibility(View.INVISIBLE);
                }
            }
        };

        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void loadData(final boolean isRefresh) {
        // Example: after pages 1 and 2, a load-more sets pageNum to 3 before the request; a
        // refresh resets it to 1 and the cursor to an empty string.
        if (isRefresh) {
            timestamp = "";
            pageNum = 1;
        } else
            pageNum++;
        // Requires a logged-in user; the same id is passed as both user arguments in from_sound
        // mode.
        String loginUserId = LoginUserUtil.getLoginUser(getActivity()).getUser_id();
        Observable<CommonResonseBean> observable;

        if ("from_sound".equals(mCategory)) {
            observable = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .getMoreInfo(loginUserId, loginUserId, timestamp, type);
        } else {
            observable = RetrofitManager.getInstance()
                    .create(PansoftRetrofitInterface.class)
                    .getSoundListBycategory(mAlbumId, "", "", pageNum);

        }
        // The request runs on the IO scheduler and is delivered on the main thread, and
        // bindToLifecycle disposes the subscription at the matching end of the fragment's
        // lifecycle.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean response) {
                        // On refresh the old rows are cleared before the result is checked, so a
                        // refresh whose result isn't SUCCESS leaves the list empty.
                        if (isRefresh) {
                            dataList.clear();
                            commonAdapter.notifyDataSetChanged();
                        }
                        if ("SUCCESS".equals(response.getResult())) {

                            Gson gson = new Gson();
                            // The data is turned back into JSON and reparsed so Gson can build the
                            // shape each mode expects: a bare SoundBean list, or an
                            // AlbumDetailBean whose sounds are taken.
                            String json = gson.toJson(response.getData());

                            if ("from_sound".equals(mCategory)) {
                                Type userListType = new TypeToken<List<SoundBean>>() {
                                }.getType();
                                soundList = gson.fromJson(json, userListType);
                            } else {
                                AlbumDetailBean albumDetailBean = gson.fromJson(json, AlbumDetailBean.class);
                                soundList = albumDetailBean.getSounds();
                            }
                            // Only a page of exactly 20 items leaves load-more open; 19, 21 or a
                            // null list end it.
                            refreshLayout.finishLoadMore(0, true, soundList == null || soundList.size() != 20);
                            if (soundList != null && soundList.size() != 0) {
                                // The last item's collect time becomes the cursor, so the next
                                // from_sound load-more continues after it.
                                SoundBean soundBean = soundList.get(soundList.size() - 1);
                                //保存时间戳
                                timestamp = soundBean.getfCollectTime();
                                dataList.addAll(soundList);
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page shows the empty state only on refresh; an empty
                                // load-more page leaves the existing rows as they are.
                                if (isRefresh) {
                                    multipleStatusViewSmall.showEmpty();
                                }
                            }
                        } else {
                            // Results other than SUCCESS toast the server message when it is
                            // non-empty and add no rows.
                            String msg = response.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showDownloadCustomToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the increment made for this load-more, so a retry asks for the
                        // same page again; refresh needs no rollback because it reset pageNum to
                        // 1.
                        if (!isRefresh) pageNum--;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        // Only request code 16 is passed on to the host activity.
        if (Activity.RESULT_OK == resultCode && requestCode == 16) {
            // A successful result is forwarded to the host activity as RESULT_OK, without the data
            // intent.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; a second unbind on the same binding would throw, and onCreateView
        // creates a new binding each time.
        unbinder.unbind();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes dataList directly because it is the adapter's own list.
        ReleaseTopicActivity.open("sound", dataList.get(position), mCommunityId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both refresh callbacks delegate to loadData, which uses the bound refreshLayout field
        // rather than this parameter.
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }
}
