/*
 * Shows a vertical list of content modules passed in as fragment arguments, and keeps it in step
 * with an index of section titles over EventBus. The list, background image and text colour travel
 * through the arguments Bundle from newInstance to onCreate, which also registers for events;
 * onDestroy unregisters. While the user scrolls, the scroll listener records the scroll state and
 * posts an IndexTitleEvent when the top row starts a new titled section. An IndexEvent from the
 * index scrolls the list to the chosen row, and its fromPopWindow flag suppresses the next title
 * event so the jump is not echoed back.
 */
package com.eltevik.ddfm.activities.subject;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.adapters.SpecialContextAdapter;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.events.IndexEvent;
import com.eltevik.ddfm.events.IndexTitleEvent;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * 使用工厂方法 {@link SpecialContextFragment#newInstance} 初始化实例.
 */
public class SpecialContextFragment extends Fragment {

    private static final String TAG = "TestFragment";

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same constants or
     * onCreate reads null.
     */
    public static final String CONTEXT_LIST = "Context_List";
    public static final String BACKGROUND_IMG = "BackgroundImg";
    public static final String TEXT_COLOR = "TEXT_Color";//文字颜色

    private List<ModulesBean> mModulesBeans;
    private String mBackgroundImg;
    private String mTextColor;

    private RecyclerView mRecyclerView;

    private SpecialContextAdapter mSpecialContextAdapter;

    /**
     * Set from an applied IndexEvent and cleared by the next scroll that would post a title event,
     * so exactly that one event is skipped.
     */
    private boolean fromPopWindow;

    /**
     * Last state seen by onScrollStateChanged; its default of 0 equals
     * RecyclerView.SCROLL_STATE_IDLE, so index jumps work before any scroll.
     */
    private int mScrollState;

    /**
     * Row whose title was last reported; starting at 0 means row 0 never posts until the list has
     * moved away from it.
     */
    private int firstVisibleItemPosition =0;

    public SpecialContextFragment() {
        // Required empty public constructor
    }

    public static SpecialContextFragment newInstance(List<ModulesBean> modulesBeans,String backgroundImg,String textColor) {
        SpecialContextFragment fragment = new SpecialContextFragment();
        Bundle args = new Bundle();
        // The cast requires the runtime list to be Serializable, or a ClassCastException is thrown
        // here.
        args.putSerializable(CONTEXT_LIST, (Serializable) modulesBeans);
        args.putString(BACKGROUND_IMG, backgroundImg);
        args.putString(TEXT_COLOR, textColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so index events arrive for the whole
        // fragment lifetime, even while its view is destroyed.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mModulesBeans = (List<ModulesBean>) getArguments().getSerializable(CONTEXT_LIST);
            mBackgroundImg = getArguments().getString(BACKGROUND_IMG);
            mTextColor = getArguments().getString(TEXT_COLOR);
        }
        // Applies a fresh default Configuration to the shared Resources, so values such as font
        // scale fall back to their defaults.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special_context,container,false);
        mRecyclerView = view.findViewById(R.id.recyclerViewFragment);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The fragment instance can outlive its view, so on a recreated view the existing adapter
        // is attached again and refreshed instead of rebuilt.
        if (mSpecialContextAdapter == null){
            mSpecialContextAdapter = new SpecialContextAdapter(mModulesBeans,mBackgroundImg,mTextColor);
            mRecyclerView.setAdapter(mSpecialContextAdapter);
        }else {
            mRecyclerView.setAdapter(mSpecialContextAdapter);
            mSpecialContextAdapter.notifyDataSetChanged();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState=newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first attached child is the topmost visible row; NO_POSITION covers a child
                // that has no layout position yet.
                View itemView=recyclerView.getChildAt(0);
                int position = recyclerView.getChildLayoutPosition(itemView);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                String fId = mModulesBeans.get(position).getfId();
                // Looks for the first module whose fId differs from the top row's and that has a
                // nav name, then only reacts if the top row changed. Example: fIds A, A, B with
                // nav names on rows 0 and 2; with row 2 on top, i=0 qualifies, 2 differs from 0,
                // row 2 has a name, so IndexTitleEvent(2,false) is posted once.
                for (int i = 0;i<mModulesBeans.size();i++){
                    //处理仅跳转布局模块
                    if (fId.equals(mModulesBeans.get(i).getfId())){
                        continue;
                    }
                    if (mModulesBeans.get(i).getfNvaName() != null){
                        if (position != firstVisibleItemPosition){
                            firstVisibleItemPosition = position;
                            if (mModulesBeans.get(position).getfNvaName() != null){
                                if (!fromPopWindow){
                                    EventBus.getDefault().post(new IndexTitleEvent(position,false));
                                }else {
                                    fromPopWindow = false;
                                }
                            }
                        }
                        // Returns after the first qualifying module, so later modules are never
                        // checked; if none qualifies, nothing is posted.
                        return;
                    }
                }
            }
        });

        return view;
    }

    //索引点击后跳到对应位置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexEvent indexEvent){
        // scrollToPositionWithOffset with offset 0 puts the chosen row flush with the top, which
        // then drives the title check in onScrolled.
        int index = indexEvent.index;
        // A jump is applied only while the list is idle, so a request during drag or fling is
        // dropped. fromPopWindow is updated only when the jump is applied.
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            fromPopWindow = indexEvent.fromPopWindow;
            ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
