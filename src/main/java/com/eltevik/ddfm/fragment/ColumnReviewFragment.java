/*
 * Shows a column's past programs as a list loaded page by page from the review-list service, and
 * keeps the row of the currently playing program marked. getAdapter starts the first request, and
 * loadMore either reloads or appends, using the end timestamp of the last row received as the
 * cursor for the next page. Tapping a row turns the whole list into a playlist for
 * PlayControllManager and opens the play screen. Playback changes arrive through the manager's
 * listener callbacks and an EventBus event, each rewriting the onPlaying flags in reviewList, and
 * both registrations made in onCreate are removed in onDestroy.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.adapter.ColumnReviewAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnReviewFragment extends LazyTemplateListFragment implements PlayControllManager.OnStateChangedListener {

    private static final String TAG = "ColumnReviewFragment";
    /**
     * Backing list shared with the adapter; rows are mutated in place and the adapter is then told
     * to redraw.
     */
    List<ColumnEntity> reviewList = new ArrayList<>();
    private ColumnReviewAdapter adapter;

    /**
     * Index in reviewList of the row last marked as playing, or -1 when none is marked.
     */
    private int lastPlayPosition = -1;
    private PlayControllManager playControllManager;
    private String mColumnId;
    private String mChannelId;
    /**
     * Paging cursor: the fEndTimeStamp of the last row of the latest non-empty page.
     */
    private int fEndTimeStamp;
    /**
     * Read by the shared callback to choose between replacing and appending rows, so it must be
     * set before each request is queued.
     */
    private boolean isAppend;

    public static ColumnReviewFragment newInstance(String columnId,String mediaId) {
        ColumnReviewFragment fragment = new ColumnReviewFragment();
        Bundle args = new Bundle();
        args.putString("column_id", columnId);
        args.putString("media_id", mediaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The media_id argument is kept as the channel id and is later handed to
        // PlayProgramActivity.
        mColumnId = getArguments().getString("column_id");
        mChannelId = getArguments().getString("media_id");
        playControllManager = PlayControllManager.getInstance();
        // The manager is a shared singleton, so this listener must be removed in onDestroy or it
        // would keep receiving callbacks after the fragment is gone.
        playControllManager.addStateChangeListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public BaseAdapter getAdapter() {
        adapter = new ColumnReviewAdapter(reviewList);
        // The first page is requested as soon as the adapter exists, so the callback always has an
        // adapter to refresh.
        loadNetData(false);
        return adapter;
    }

    private void loadNetData(boolean loadMore){
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(getActivity());
        Map<String,String> params = new HashMap<>();
        Log.d(TAG, "loadNetData:"+mChannelId);
        params.put("columnid",mColumnId);
        // The cursor is sent only for load-more and only after a page has set it; a refresh, or a
        // load-more before any data, asks for the first page.
        if (loadMore && fEndTimeStamp > 0) {
            params.put("timestamp",fEndTimeStamp+"");
        }
        ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token()).QueryReviewList(params).enqueue(callback);
    }

    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object data) {
            Log.d("获取的数据", "onSucc: "+data);
            stopRefrsh();
            Gson gson = new Gson();
            Type type = new TypeToken<List<ColumnEntity>>(){}.getType();
            if (data!= null) {
                List<ColumnEntity> tempList = gson.fromJson(data.toString(), type);
                // A null or empty page changes nothing: old rows stay and fEndTimeStamp keeps its
                // value, so the next load-more resends the same cursor.
                if (adapter != null && tempList != null && tempList.size() > 0) {
                    if (!isAppend) {
                        reviewList.clear();
                    }
                    reviewList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    // For example, if this page ends with a row whose fEndTimeStamp is 1500, the
                    // next load-more sends timestamp=1500.
                    fEndTimeStamp = tempList.get(tempList.size() -1).getfEndTimeStamp();
                    // New rows arrive unmarked, so the playing mark is recomputed against the
                    // manager's current program.
                    showCurrentPlayStyle();
                }
            }
        }

        @Override
        public void onError(String msg) {
            stopRefrsh();
            Log.d(TAG, "onError: 获取数据失败");
        }
    };

    @Override
    public void onClick(View view) {

    }

    private void showCurrentPlayStyle(){
        Log.d(TAG, "showCurrentPlayStyleshowCurrentPlayStyle == ");
        PlayControllManager playManager = PlayControllManager.getInstance();
        // Rows are marked only when the manager reports state 1 and its play page name equals this
        // class's simple name, the name passed to setPlayInfo in onItemClick.
        if (playManager.getCurrentState() == 1){
            String currentPalyPageName = playManager.getCurrentPlayPageName();
            if (getClass().getSimpleName().equals(currentPalyPageName)){

                Media playMedia = playManager.getCurrentPlayMedia();
                for (int i = 0; i < reviewList.size(); i++) {
                    ColumnEntity bean = reviewList.get(i);
                    if (bean.getfProgramId().equals(playMedia.getCurrentProgramId())){
                        bean.setOnPlaying(true);
                        lastPlayPosition = i;
                    }else {
                        bean.setOnPlaying(false);
                    }

                }
                // If no row matches but an earlier row was marked, the redraw still runs and shows
                // the cleared flags, while lastPlayPosition keeps its old index.
                if (lastPlayPosition != -1) adapter.notifyDataSetChanged();
            }
        }else {
            // The range check covers a list that shrank after a reload.
            if (lastPlayPosition != -1 &&lastPlayPosition < reviewList.size()){
                reviewList.get(lastPlayPosition).setOnPlaying(false);
                adapter.notifyDataSetChanged();
                lastPlayPosition = -1;
            }

        }
    }

    @Override
    public void loadMore(boolean loadMore) {
        if(!loadMore){
            isAppend = false;
            loadNetData(false);
            return;
        }
        // Load-more appends to the current rows, while a refresh above replaces them once its
        // response arrives.
        isAppend = true;
        loadNetData(true);
        // The load-more indicator is stopped right after the request is queued, not when its
        // response arrives.
        stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        playControllManager.removeStateChangeListener(this);
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).hiddenPlayControl();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onOtherAudioCall(EventString.RadioIngCall data){
        // Marks the row whose program id matches the event, the same way showCurrentPlayStyle
        // does, without checking the manager's state or page name.
        if (data!= null && data.getProgramId()!=null){
            for (int i = 0; i < reviewList.size(); i++) {
                ColumnEntity bean = reviewList.get(i);
                if (bean.getfProgramId().equals(data.getProgramId())){
                    bean.setOnPlaying(true);
                    lastPlayPosition = i;
                }else {
                    bean.setOnPlaying(false);
                }
            }
            if (lastPlayPosition!= -1) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        // Positions past the data, such as a footer row, are ignored.
        if (position >= reviewList.size()) return;
        String clickProgramId = reviewList.get(position).getfProgramId();
        Log.d("获取的数据", "onItemClick: "+reviewList.toString());
        // A new playlist is built only on the first play or when a different program is tapped;
        // tapping the program already playing just reopens the play screen.
        if (playControllManager.isFirstPlay() || (!playControllManager.getCurrentPlayMedia().getCurrentProgramId().equals(clickProgramId))) {
            ArrayList<Media> list = new ArrayList<>();
            for (int i = 0; i < reviewList.size(); i++) {
                ColumnEntity bean = reviewList.get(i);
                Media media = Media.fromColumnBean(bean);
                // The shown title is the present time joined directly to the program name.
                media.setCurrentProgram(bean.getfPresentTime() + bean.getFName());
                media.setAlbumId(bean.getfMediaId());
                Log.d("获取的数据", "onItemClick: "+media.toString());
                list.add(media);
            }
            playControllManager.setFirstPlayOrder(true);
            // The page name lets showCurrentPlayStyle later recognise playback started from this
            // list.
            PlayControllManager.getInstance().setPlayInfo(list,position,getClass().getSimpleName());
            if (-1 != lastPlayPosition && lastPlayPosition < reviewList.size()){
                reviewList.get(lastPlayPosition).setOnPlaying(false);
            }
            reviewList.get(position).setOnPlaying(true);
            lastPlayPosition = position;
            adapter.notifyDataSetChanged();

            if (getActivity() instanceof BaseActivity){
                ((BaseActivity)getActivity()).showPlayControl();
            }

        }
        // Reached on every in-range tap, whether or not playback was changed above.
        PlayProgramActivity.open(clickProgramId, mChannelId, position, reviewList);
    }

    @Override
    public void onStateChanged(int state) {
        Log.d(TAG, "onStateChanged == ");
        showCurrentPlayStyle();
    }

    @Override
    public void onPlayMusicChanged(Media media) {
        Log.d(TAG, "onPlayMusicChanged == 切换音频");
    }

    @Override
    public void onPlayFinish() {
        Log.d(TAG, "onPlayFinish == 播放完成=="+playControllManager.getCurrentPostion());
        // All flags are cleared first, then only the row at the manager's current position is
        // marked again.
        for (int i = 0; i < reviewList.size(); i++) {
            reviewList.get(i).setOnPlaying(false);
        }
        if (reviewList.size() == 0) return;
        lastPlayPosition = playControllManager.getCurrentPostion();
        // The manager's position is used as an index into reviewList, so the mark is skipped when
        // it lies beyond the loaded rows.
        if (lastPlayPosition < reviewList.size()) reviewList.get(lastPlayPosition).setOnPlaying(true);
        if (lastPlayPosition != -1) {
            adapter.notifyDataSetChanged();
        }
    }
}
