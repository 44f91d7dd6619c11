/*
 * Shows the top-level category screen, with a transparent title bar, a four-column grid of
 * categories and four shortcut image buttons. loadData fetches the categories once after the view
 * is created, sorts them by dictionary key and replaces mlist. Tapping a grid cell builds a
 * ProgramCataFragment from that category's key and value and hands it to the host activity, which
 * the code casts to ProgramSortActivity. The title bar's left button goes back through onClicked,
 * and the shortcut buttons are handled in onViewsClick.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.LiveListActivity;
import com.eltevik.ddfm.activities.ProgramSortActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.adapter.ProgramCataAdapter;
import com.eltevik.ddfm.bean.AlbumCataGory;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.trello.rxlifecycle2.components.RxFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProgramCataMainFragment extends RxFragment implements CommonTitleBar.OnTitleBarListener {

    @BindView(R.id.rlv_program)
    RecyclerView recyclerView;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    private Dialog dialog;
    private List<AlbumCataGory> mlist;
    private ProgramCataAdapter mAdapter;
    private ImmersionBar mImmersionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pro_cata_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transparent status bar with light font is only set up above KitKat, and on older
        // versions the status bar is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mImmersionBar = ImmersionBar.with(getActivity());
            mImmersionBar.statusBarDarkFont(false);//状态栏字体颜色
            mImmersionBar.transparentStatusBar().init();//沉浸式
        }
        // Binding has to run before initView, because initView immediately uses titlebar and
        // recyclerView.
        ButterKnife.bind(this, view);
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        //栏目设置
        titlebar.getCenterTextView().setText("分类");
        titlebar.getLeftImageButton().setImageResource(R.mipmap.radio_return_2);
        titlebar.getBottomLine().setVisibility(View.GONE);
        titlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.white));
        titlebar.setStatusBarColor(getResources().getColor(R.color.transparent));
        titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The list is created before the adapter, and loadData later refills this same instance in
        // place.
        mlist = new ArrayList<>();
        mAdapter = new ProgramCataAdapter(getActivity(), R.layout.item_program_cata, mlist);
        recyclerView.setAdapter(mAdapter);
        loadData(false);
        titlebar.setListener(this);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mlist, which is the list the adapter was built over, so the
                // cell and the category match.
                AlbumCataGory category = mlist.get(position);
                // The key becomes proKey, which the child fragment sends as the category in its
                // request, and the value becomes proValue, which it shows as its title.
                ProgramCataFragment programCataFragment = ProgramCataFragment.newInstanse(category.getFDictionaryKey(), category.getFDictionaryValue());
                ((ProgramSortActivity) getActivity()).addFragment(programCataFragment, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * The four shortcut views are wired to this method by the ProgramCataMainFragment_ViewBinding
     * constructor.
     */
    @OnClick({R.id.iv_program_1, R.id.iv_program_2, R.id.iv_program_3, R.id.iv_program_4})
    void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.iv_program_1:
                break;
            case R.id.iv_program_2:
                // The host activity finishes with RESULT_OK and an intent with no extras, so a
                // caller that started it for a result receives OK with no data.
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.iv_program_3://进入直播界面
                LiveListActivity.open();
                break;
            case R.id.iv_program_4:
                WonderfulActivity.open();
                break;
        }
    }


    protected void loadData(boolean isDialog) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAlbumCatagory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<AlbumCataGory>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<AlbumCataGory>> commonResonseBean) {
                        if (commonResonseBean.getData() != null) {
                            List<AlbumCataGory> temp = commonResonseBean.getData();
                            //排序
                            Collections.sort(temp, new Comparator<AlbumCataGory>() {
                                @Override
                                public int compare(AlbumCataGory object1, AlbumCataGory object2) {
                                    // The categories are sorted in ascending order of dictionary
                                    // key, so keys 3, 1, 2 become 1, 2, 3.
                                    int a1 = object1.getFDictionaryKey();
                                    int a2 = object2.getFDictionaryKey();
                                    return a1 - a2;
                                }
                            });
                            // Clearing and refilling the list, rather than assigning a new one,
                            // keeps the list instance that the adapter and the click handler index
                            // into.
                            mlist.clear();
                            mlist.addAll(temp);
                            mAdapter.notifyDataSetChanged(mlist);
                        } else {
                            // When data is null the previously shown categories are kept and only
                            // a toast appears.
                            ToastUtils.showShort("没有更多数据");
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return super.onFailure(e);
                    }
                });
    }

    protected void showDialog(String message) {
        // Each call replaces the dialog field with a new dialog.
        dialog = DialogUtil.customLoadingDialogWhiteInfo(getActivity(), message);
        dialog.show();
    }

    protected void hideDialog() {
        // hideDialog dismisses the dialog only if it is currently showing and then clears the
        // field, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 点击标题名称或左右按钮事件回调
     */
    @Override
    public void onClicked(View v, int action, String extra) {
        // Only the left-button action is handled, and clicks on the title or the right side are
        // ignored.
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {//点击返回键
            getActivity().onBackPressed();
        }
    }
}
