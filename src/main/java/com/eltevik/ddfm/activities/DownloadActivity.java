/*
 * Lists one category's sounds page by page so the user can pick some and queue them with the Aria
 * downloader. loadData fetches a page in the background and disables sounds that are not
 * downloadable or already have a task for the same URL. On the main thread it fills dataList and
 * re-checks sounds the user had already picked. selectDownloadList holds picks across pages. The
 * adapter, the select-all button and the download button all update it, and the button is enabled
 * only while it is non-empty. A popup of 20-item ranges switches pages. An EventBus handler pauses
 * the last queued download when the network switches to mobile data.
 */
package com.eltevik.ddfm.activities;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.album.PickAdapter;
import com.eltevik.ddfm.adapter.SoundChooserAdapter;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.AlbumPartBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.events.NetStateEvent;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.NetworkStateReceiver;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.NetworkUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends RecyclerViewActivity implements View.OnClickListener  {

    private String category;
    private String sort = "0";
    private int pageNum = 1;

    private ArrayList<SoundBean> dataList;
    private SuperTextView topSuperTextView;
    private SoundChooserAdapter<SoundBean> commonAdapter;
    /**
     * Last successful page response. Null until the first load succeeds, and onClick refuses to
     * act until then. The page popup reads its total from here.
     */
    CommonResonseBean<AlbumDetailBean> value;
    private PopupWindow showAnthologyPopupWindow;
    private GridLayoutManager showAnthologyPopWindowLayout;
    private RecyclerView anthologyRv;

    private ArrayList<AlbumPartBean> anthologyList;
    private PickAdapter anthologyAdapter;
    View allDownTv;
    private CheckBox allDownCb;
    TextView  downloadTv;
    /**
     * 保存已选择要下载的列表
     */
    private ArrayList<SoundBean> selectDownloadList = new ArrayList<SoundBean>();
    private NetworkStateReceiver mNetworkStateReceiver;
    /**
     * URL of the most recently queued download. The network handler pauses, resumes or cancels
     * only this one task.
     */
    private String mDownloadFileUrl;

    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
           super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, as are the Aria registration and the connectivity
        // receiver below.
        EventBus.getDefault().register(this);
           // Assumes extras carrying "category", which open() always supplies.
           category = getIntent().getExtras().getString("category");
           initView();

        // Must follow initView, because switchDownloadBtn reads downloadTv, which initView looks
        // up.
        initAdapter();

           hiddenPlayControl();
           //注册下载工具
        Aria.download(this).register();
           // 加载数据
        loadData();
    //监听网络状态
        mNetworkStateReceiver = new NetworkStateReceiver();

        // Receiver for connectivity changes, unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
    } 

    private void initAdapter() {
        dataList = new ArrayList<SoundBean>();
        commonAdapter = new SoundChooserAdapter<SoundBean>(this, dataList, selectDownloadList);
        switchDownloadBtn();
        commonAdapter.setDownloadListListener(() -> switchDownloadBtn());
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Button state follows the selection size. At startup the list is empty, so the button starts
     * disabled and grey.
     */
    private void switchDownloadBtn() {
        if (selectDownloadList.size() > 0) {
            downloadTv.setEnabled(true);
            downloadTv.setBackgroundColor(Color.parseColor("#007cfa"));
        } else {
            downloadTv.setEnabled(false);
            downloadTv.setBackgroundColor(Color.parseColor("#c7c7cc"));
        }
    }

    private void initView() {
        setTitleBar(titlebar, "声音下载", "我的下载", v -> {
            if (LoginUserUtil.loginToDo())
                MyDownloadActivity.open();
        });
        getLayoutInflater().inflate(R.layout.download_supertextview, topLayout, true);
        getLayoutInflater().inflate(R.layout.download_bottom_layout, bottomLayout, true);
        allDownTv = findViewById(R.id.allDownTv);
        downloadTv = findViewById(R.id.downloadTv);
        allDownCb = findViewById(R.id.allSelectCb);
        topSuperTextView = findViewById(R.id.topSuperTextView);

        allDownTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
        topSuperTextView.setOnClickListener(this);

        // Paging comes from the range popup, so pull-to-refresh and load-more are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 加载数据
     */
    private void loadData() {

        PansoftRetrofitInterface service = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);

        // Sends category, sort as an int, "0" and pageNum. The map step runs on the io scheduler
        // before results move to the main thread.
        service.getAlbumListBycategory(category, Integer.parseInt(sort), "0", pageNum).subscribeOn(Schedulers.io()).map(new Function<CommonResonseBean<AlbumDetailBean>, CommonResonseBean<AlbumDetailBean>>() {
            @Override
            public CommonResonseBean<AlbumDetailBean> apply(CommonResonseBean<AlbumDetailBean> value) throws Exception {
                List<SoundBean> soundBeanList = value.getData().getSounds();

                List<DownloadEntity> downloadTaskList = Aria.download(this).getTaskList();
                // For each sound, enabled starts as fIsDownload == 1. The loop then runs only
                // while it is still enabled, so the first Aria task with the same URL turns it off
                // and ends the scan.
                Optional.ofNullable(soundBeanList).stream().flatMap(StreamSupport::stream).parallel().forEach(soundBean -> {
                    soundBean.setEnable(soundBean.getfIsDownload() == 1);
                    for (int i = 0; soundBean.isEnable() && downloadTaskList != null && i < downloadTaskList.size(); i++) {
                        //介绍 这时再根据下载的url 查询是否这一集正在下载
                        //结论 当前集在下载 按钮就不可选
                        soundBean.setEnable(!(downloadTaskList.get(i).getUrl().equals(soundBean.getFDownloadUrl())));
                    }
                });
                return value;
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new CommonObserver<CommonResonseBean<AlbumDetailBean>>(refreshLayout, multipleStatusViewSmall) {
            @Override
            public void onSuccess(CommonResonseBean<AlbumDetailBean> value) {
                // Any code other than "0" shows the error view and leaves dataList unchanged.
                if (value.getResultcode().equals("0")) {
                    DownloadActivity.this.value = value;
                    //得到当前页数据
                    List<SoundBean> sounds = value.getData().getSounds();
                    dataList.clear();
                    if (sounds == null)
                        multipleStatusViewSmall.showEmpty("没有可以下载的声音", "当前分类没有可以下载的声音");
                    else {
                        //判断当前页是否在选择列表里
                        for (int i = 0; i < sounds.size(); i++) {
                            // Selection is matched with contains, which relies on SoundBean's
                            // equality, so picks made before a page switch show as checked again.
                            for (int j = 0; j < selectDownloadList.size(); j++) {
                                SoundBean bean = sounds.get(i);
                                if (selectDownloadList.contains(bean)) {
                                    bean.setChecked(true);
                                }
                            }
                        }
                        dataList.addAll(sounds);
                        commonAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    }
                    // Shows the album total. The range popup is built from the same getTotal
                    // value.
                    topSuperTextView.setLeftString("共" + value.getData().getTotal() + "集");
                } else multipleStatusViewSmall.showError();
            }
        });
    }

    @Override
    protected void loadData(boolean isNetWorkError) {
    }


    /***
     * open DownloadActivity
     * @param category
     */
    public static void open(String category) {
        Bundle param = new Bundle();
        param.putString("category", category);
        ActivityUtils.startActivity(param, DownloadActivity.class);
    }


    @Override
    public void onClick(View v) {
        // Caps Aria's download speed at 200 on every click, before the null check.
        Aria.get(this).getDownloadConfig().setMaxSpeed(200);
        if (value == null) {
            ToastUtils.showDownloadCustomToast("请等待");
            return;
        }

        switch (v.getId()) {

            case R.id.downloadTv: {
                // 适配高版本时候 6.0动态获取权限write_external_storage否则不能下载
                if (!LoginUserUtil.loginToDo()) return;
                // On Wi-Fi, permissions are requested at once. Otherwise a mobile-data dialog asks
                // first, and only its yes button continues.
                if (NetworkUtils.isConnected() && NetworkUtils.isWifiConnected()) {
                    requestWriteExternalStoragePerssion();
                } else {
                    DialogUtils.Network4GDialog(this, view -> {
                        switch (view.getId()) {
                            case R.id.bt_4g_dialog_cancel:
                                break;
                            case R.id.bt_4g_dialog_yes:
                                requestWriteExternalStoragePerssion();
                                break;
                        }
                    });
                }
            }
            break;
            //全选
            case R.id.allDownTv: {
                // Select-all only affects the current page. Items picked on other pages stay in
                // selectDownloadList when this page is added or removed.
                allDownCb.toggle();
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setChecked(allDownCb.isChecked());
                }
                commonAdapter.notifyDataSetChanged();
                if (allDownCb.isChecked()) {
                    //  保存选择下载列表
                    for (int i = 0; i < dataList.size(); i++) {
                        SoundBean bean = dataList.get(i);
                        if (!selectDownloadList.contains(bean)) {
                            selectDownloadList.add(bean);
                        }
                    }
                } else {
                    //全不选的情况
                    for (int i = 0; i < dataList.size(); i++) {
                        SoundBean bean = dataList.get(i);
                        selectDownloadList.remove(bean);
                    }
                }
                switchDownloadBtn();
            }
            break;
            case R.id.topSuperTextView:
                // The popup is anchored to the title row's parent view.
                View inflateView = (View) v.getParent();
                showAnthology(inflateView);
                break;
        }

    }

    private void showAnthology(View inflateView) {
        AlbumDetailBean albumDetailBean = value.getData();
        // A missing album or a total of 0 shows a toast instead of the popup.
        if (albumDetailBean != null && albumDetailBean.getTotal() > 0) {
            // Popup and grid are built on first use and then reused, so later calls only refresh
            // and toggle them.
            if (showAnthologyPopupWindow == null) {
                showAnthologyPopWindowLayout = new GridLayoutManager(DownloadActivity.this, 4);
                View inflateView2 = DownloadActivity.this.getLayoutInflater().inflate(R.layout.popwindow_album_detail, null, false);
                showAnthologyPopupWindow = new PopupWindow(inflateView2,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                anthologyRv = ((RecyclerView) inflateView2.findViewById(R.id.popWindowRecyclerView));
                anthologyRv.setLayoutManager(showAnthologyPopWindowLayout);
                showAnthologyPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                showAnthologyPopupWindow.setTouchable(true);
                showAnthologyPopupWindow.setOutsideTouchable(true);
                showAnthologyPopupWindow.setFocusable(true);
            }
            //设置选集的内容
            setPopWinAdapter(anthologyRv, showAnthologyPopWindowLayout);
            // Clicking again while the popup is shown closes it.
            showAnthologyPopupWindow.update();
            if (showAnthologyPopupWindow.isShowing()) {
                showAnthologyPopupWindow.dismiss();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    inflateView.getLocationOnScreen(location);
                    // The popup is placed just below the anchor and sized to the screen bottom. An
                    // anchor bottom of 300 on a 1920-pixel screen gives a height of 1620.
                    int anchorBottom = location[1] + inflateView.getHeight();
                    int screenHeight = ScreenUtils.getScreenHeight();
                    int contentHeight = screenHeight - anchorBottom;
                    showAnthologyPopupWindow.setHeight(contentHeight);
                    showAnthologyPopupWindow.showAtLocation(inflateView, Gravity.NO_GRAVITY, 0, anchorBottom);
                } else showAnthologyPopupWindow.showAsDropDown(inflateView);
            }
        } else {
            ToastUtils.showShort("本专辑为空");
        }
    }

    /**
     * 选集内容的初始化
     *
     * @param anthologyRv
     * @param gridLayoutManager
     */
    private void setPopWinAdapter(RecyclerView anthologyRv, GridLayoutManager gridLayoutManager) {
        //判断数据
        if (anthologyList == null) {
            // Built only once, from the total of the response loaded at that time.
            anthologyList = new ArrayList<>();
            int total = value.getData().getTotal();
            // Ranges of 20. A total of 45 gives 1–20 (page 1), 21–40 (page 2) and 41–60 (page 3),
            // then the last end is cut to 45.
            for (int fromNum = 1; fromNum <= total; fromNum += 20) {
                AlbumPartBean anthologyRvBean = new AlbumPartBean(fromNum, fromNum + 20 - 1);
                anthologyRvBean.setCurrentPage(anthologyList.size() + 1);
                anthologyList.add(anthologyRvBean);
            }
            if (anthologyList.size() > 0)
                anthologyList.get(anthologyList.size() - 1).setEnd(total);

            anthologyAdapter = new PickAdapter(this, gridLayoutManager, anthologyList);
            // Picking a range closes the popup, sets pageNum to that range's page and reloads.
            // Selections from other pages are kept.
            anthologyAdapter.setOnButtonClick(rviewBean -> {
                showAnthologyPopupWindow.dismiss();
                pageNum = rviewBean.getCurrentPage();
                dataList.clear();
                rviewBean.setChecked(true);
                loadData();
            });
            anthologyRv.setAdapter(anthologyAdapter);
        }
    }

    /**
     * 适配6.0以上权限请求
     */
    private void requestWriteExternalStoragePerssion() {

        // Both storage permissions must be granted before any task is queued. A denial only shows
        // a toast.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //添加到下载列表
                        for (SoundBean bean : selectDownloadList) {
                            // Only picks that are still enabled and checked are queued. Sounds
                            // disabled by loadData are skipped.
                            if (bean.isEnable() && bean.isChecked()) {
                                //要保存的文件夹地址
                                File musicFile = FileUtil.getMusicFile();
                                // Spaces are removed from the sound name to form the file name
                                // inside the music folder.
                                File saveFile = new File(musicFile, bean.getFName().replace(" ", ""));
                                // A name that resolves outside the music folder, such as one
                                // containing "..", is skipped without queuing.
                                if (!isInsideFolder(musicFile, saveFile)) {
                                    continue;
                                }
                                // Disabling the bean stops it being picked and queued again from
                                // this screen.
                                bean.setEnable(false);
                                bean.setFImageTextContent("");
                                //文件url
                                String url = bean.getFDownloadUrl();
                                mDownloadFileUrl = bean.getFDownloadUrl();
                                // The whole bean is stored as JSON in Aria's extend field
                                // alongside the task.
                                Aria.download(DownloadActivity.this).load(url).setFilePath(saveFile.getAbsolutePath())
                                        .setExtendField(new Gson().toJson(bean)).start();
                            }
                        }
                        commonAdapter.notifyDataSetChanged();
                        ToastUtils.showDownloadCustomToast("已添加到下载列表");
                        // The selection is cleared after queuing, whether or not each pick was
                        // queued, so the button goes back to disabled.
                        selectDownloadList.clear();
                        switchDownloadBtn();

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showDownloadCustomToast("没有存储权限,无法下载");
                    }
                })
                .start();
    }

    /**
     * Adding File.separator makes "/x/music" accept "/x/music/a.mp3" but reject "/x/music2/a.mp3".
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 切换到移动网络时暂停当前下载并询问是否继续
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetworkStateMessageEvent(NetStateEvent messageEvent) {
        Log.d(TAG, "NetworkStateMessageEvent: " + messageEvent.is4GConnectState);
        // Reacts only to a switch to mobile data, and only if the last queued task is still
        // running.
        if (messageEvent.is4GConnectState) {
            if (Aria.download(JNTVApplication.getAppContext()).load(mDownloadFileUrl).isRunning()) {
                Aria.download(JNTVApplication.getAppContext()).load(mDownloadFileUrl).pause();
                // Pauses first. Cancel then cancels the task and yes resumes it, both through the
                // application context.
                DialogUtils.Network4GDialog(JNTVApplication.getAppContext(), view -> {
                    switch (view.getId()) {
                        case R.id.bt_4g_dialog_cancel:
                            Aria.download(JNTVApplication.getAppContext()).load(mDownloadFileUrl).cancel();
                            break;
                        case R.id.bt_4g_dialog_yes:
                            Aria.download(JNTVApplication.getAppContext()).load(mDownloadFileUrl).resume();
                            break;
                    }
                });

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the three registrations made in onCreate.
        super.onDestroy();
        //注销下载工具
        Aria.download(this).unRegister();
        unregisterReceiver(mNetworkStateReceiver);
        EventBus.getDefault().unregister(this);
    }
}
