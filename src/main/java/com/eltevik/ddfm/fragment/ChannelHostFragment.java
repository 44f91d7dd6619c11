/*
 * Shows the hosts of one channel in a grid. onCreateView binds the grid, shows a skeleton
 * placeholder over it and requests the host list for the "pid" argument. A non-null response hides
 * the skeleton and appends the parsed hosts to the adapter's list, and an error only hides the
 * skeleton and logs.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ChannelHostAdapter;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:频道主播列表
 */

public class ChannelHostFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.gv_host)
    GridView gvHost;
    Unbinder unbinder;
    /**
     * Backing list given to channelHostAdapter; the success callback appends to it.
     */
    private List<UserHostBean> hostsList;
    private ChannelHostAdapter channelHostAdapter;
    /**
     * Placeholder shown over the grid while the host request is in flight.
     */
    public ViewSkeletonScreen mSkeletonScreen;

    /**
     * Channel id from the "pid" argument that newInstance stores.
     */
    private String mediaId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_gridview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this throws.
        mediaId = getArguments().getString("pid");

        hostsList = new ArrayList<>();
        channelHostAdapter = new ChannelHostAdapter(hostsList);
        gvHost.setAdapter(channelHostAdapter);
        // The skeleton stays up until a non-null response arrives. onError hides it.
        mSkeletonScreen = Skeleton.bind(gvHost)
                .load(R.layout.channel_host_fragment_skeleton)
                .show();
        loadNetData();
        gvHost.setOnItemClickListener(this);
        return view;
    }

    private void loadNetData() {
        // The user id comes from the stored login user and is sent with the channel id.
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        PansoftRetrofitInterface pri = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("mediaid", mediaId);
        map.put("userid", loginUser.getUser_id());
        pri.QueryHostList(map)
           .enqueue(new PansoftRetrofitCallback() {
               @Override
               public void onSucc(Object response) {
                   if (response != null) {
                       mSkeletonScreen.hide();
                       Gson g = new Gson();
                       Type type = new TypeToken<List<UserHostBean>>() {
                       }.getType();
                       // Parses the body as a JSON array of hosts; a malformed body makes Gson
                       // throw inside this callback.
                       List<UserHostBean> mHosts = g.fromJson(response.toString(), type);

                       Log.d("主播列表：", "onSucc: " + response.toString());

                       // Appended, not replaced; each view creation starts with a new empty list,
                       // so one response fills it once.
                       hostsList.addAll(mHosts);
                       channelHostAdapter.notifyDataSetChanged();


                   }
               }

               @Override
               public void onError(String message) {
                   mSkeletonScreen.hide();
                   Log.e("主播列表：", "onError: " + message);
               }
           });
    }

    /**
     * Factory that stores the channel id under "pid", the key onCreateView reads.
     */
    public static ChannelHostFragment newInstance(String pid) {
        ChannelHostFragment hostFragment = new ChannelHostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid",pid);
        hostFragment.setArguments(bundle);
        return hostFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }
}
