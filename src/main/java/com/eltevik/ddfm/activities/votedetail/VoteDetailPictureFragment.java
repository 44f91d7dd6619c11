/*
 * Shows a work's pictures in a three-column grid and opens a full-screen preview when a cell is
 * tapped. newInstance stores the WorkInfoBean in the arguments bundle, and onCreate reads it back.
 * onCreateView builds the grid through initRecyclerView, then fills the shared dataList from the
 * bean's comma-separated picture string. Both the adapter and the click listener read dataList, so
 * it must exist before onCreateView adds to it.
 */
package com.eltevik.ddfm.activities.votedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.view.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class VoteDetailPictureFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bean read in onCreate from the ARG_PARAM1 key; it stays null when the fragment has no
     * arguments.
     */
    public WorkInfoBean mWorkInfoBean;
    private String mParam1;
    private String mParam2;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared by the adapter and the click listener, with one URL per grid cell in the
     * order they appear in the source string.
     */
    private ArrayList<String> dataList;
    private CommonAdapter<String> commonAdapter;

    public VoteDetailPictureFragment() {
        // Required empty public constructor
    }

    /**
     * Only the bean is stored, under ARG_PARAM1, because onCreate reads it back from the
     * arguments, which the framework keeps when it recreates the fragment.
     */
    public static VoteDetailPictureFragment newInstance(WorkInfoBean workInfoBean) {
        VoteDetailPictureFragment fragment = new VoteDetailPictureFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, workInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWorkInfoBean = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vote_detail_picture, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Must run before the loop below, because it creates the dataList and commonAdapter that
        // the loop uses.
        initRecyclerView();
        String fPictureContent = mWorkInfoBean.getFPictureContent();
        if (!TextUtils.isEmpty(fPictureContent)) {
            // Example: "a.jpg,b.jpg,c.jpg" gives three cells. split drops trailing empty strings,
            // but an empty entry between two commas is still added as a URL.
            String[] split = fPictureContent.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    String url = split[i];
                    dataList.add(url);
                }
                // One notify after the loop refreshes the grid once for all the added URLs.
                commonAdapter.notifyDataSetChanged();
            }
        }

        return view;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity(), getResources().getDrawable(R.drawable.simple_drawable_border)));
        dataList = new ArrayList<>();
        commonAdapter = new CommonAdapter<String>(getActivity(), R.layout.simple_picture_container, dataList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // The shared cell layout has a delete control. INVISIBLE hides it here but keeps
                // its space in the cell.
                holder.getView(R.id.deleteTv).setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) holder.getView(R.id.squareIv);
                // default_icon is shown both while the URL loads and when it fails.
                Glide.with(getActivity()).load(s).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).into(imageView);
            }
        };
        mRecyclerView.setAdapter(commonAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Copies the whole list into an array, so the preview gets every URL and the
                // tapped position as its start index. For example, tapping the second of three
                // cells passes position 1.
                String[] urls = new String[dataList.size()];
                ImageUtils.preview(dataList.toArray(urls), getActivity(), position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }
}
