/*
 * Checks the app's version against a remote service, offers an update in a dialog, and downloads
 * the new APK. loadAppVersionInfo fetches an UpdateBean, and checkAppVersion sorts it into no
 * update (0), below the minimum (1) or newer available (2). showUpdateDialog then lets the user
 * start the update, which asks for the storage permission group. After that, permissionAllow
 * either hands the URL to a browser or queues the download with the system DownloadManager. The
 * isUpdate flag is shared between the dialog click handler and the permission-denied callback.
 */
package com.eltevik.ddfm.car.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.UpdateBean;
import com.eltevik.ddfm.brocastreceiver.ListenAppUpdateBrocastReceiver;
import com.eltevik.ddfm.manager.UpdateService;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.blankj.AppUtils;
import com.eltevik.ddfm.utils.blankj.BrowerUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.runtime.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    private Context context;
    /**
     * Holds the bean last passed to checkAppVersion.
     */
    private UpdateBean mBean;
    /**
     * Set when the user first taps update and cleared only when the storage permission is denied,
     * so repeated taps during a download show a toast instead of starting another request.
     */
    private boolean isUpdate = false;

    private Map<String, String> appVersionMap;

    /**
     * When the permission library asks for a rationale, the request continues at once without
     * showing any explanation to the user.
     */
    private Rationale rationale = (context, permissions, executor) -> {
        executor.execute();
    };

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 检查app版本
     *
     * @return
     */
    public Observable<CommonResonseBean<UpdateBean>> loadAppVersionInfo(ObservableTransformer<CommonResonseBean<UpdateBean>, CommonResonseBean<UpdateBean>> stringObservableTransformer) {
        // The network call runs on the io scheduler and results arrive on the main thread; the
        // caller's transformer is applied last, after both schedulers are set.
        return RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .checkAppVersion("102")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(stringObservableTransformer);
    }

    /**
     * 检查app版本
     *
     * @return
     */
    public Observable<CommonResonseBean<UpdateBean>> loadAppVersionInfo() {
        // Same request as the overload above, without a caller-supplied transformer.
        return RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .checkAppVersion("102")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 检查app版本
     *
     * @param bean
     */
    public int checkAppVersion(UpdateBean bean) {
        mBean = bean;
        String highVersion = bean.getHighVersion();
        String lowVersion = bean.getLowVersion();

        int appVersionCode = 0;
        int lowVersionCode = 0;
        int highVersionCode = 0;
        try {
            appVersionCode = AppUtils.getAppVersionCode();
            // An empty low or high version falls back to the installed version code, so that bound
            // can never trigger an update by itself.
            lowVersionCode = !TextUtils.isEmpty(lowVersion) ? Integer.parseInt(lowVersion)
                    : appVersionCode;
            highVersionCode = !TextUtils.isEmpty(highVersion) ? Integer
                    .parseInt(highVersion) : appVersionCode;
            // Below the minimum wins over a newer release: with app 100, low 103 and high 110 the
            // result is 1, while with app 105, low 103 and high 110 it is 2, and with app 110 it
            // is 0.
            if (appVersionCode < lowVersionCode) {
                return 1;
            } else if (highVersionCode > appVersionCode) {
                return 2;
            }
            return 0;
        } catch (Exception e) {
            // A non-numeric version string makes parseInt throw, and the method then reports 0,
            // the same as no update.
            e.printStackTrace();
            LogUtils.e("解析app升级失败");
        }
        return 0;
    }

    /**
     * Compares three dotted version parts from most to least significant. Each array needs at
     * least three numeric entries. For each part it returns 1 when the app part is below the low
     * part, 2 when it is below the latest part, and otherwise moves to the next part. Example:
     * last {1,2,0}, low {1,0,0}, app {1,1,5}: part 0 ties, and part 1 gives 1 < 2, so the result
     * is 2.
     */
    private int getType(String[] last, String[] low, String[] app) {
        for (int i = 0; i < 3; i++) {
            int lastPart = Integer.parseInt(last[i]);
            int lowPart = Integer.parseInt(low[i]);
            int appPart = Integer.parseInt(app[i]);
            if (appPart < lowPart) {
                return 1;
            } else if (appPart < lastPart) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 展示更新dialog
     *
     * @param isForce
     */
    public void showUpdateDialog(boolean isForce, UpdateBean bean, CancelUpdateListener cancelUpdateListener) {
        // A forced dialog cannot be cancelled by back or by an outside tap, and its close icon is
        // hidden further down.
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.app_update_layout))
                .setCancelable(!isForce)
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        dialogPlus.show();
        View holderView = dialogPlus.getHolderView();
        TextView updateTv = (TextView) holderView.findViewById(R.id.tv_update);
        updateTv.setOnClickListener(v -> {
            // A forced dialog stays open during the download, so the user cannot return to the
            // app.
            if (!isForce) {
                dialogPlus.dismiss();
            }
            if (!isUpdate) {
                isUpdate = true;
                updateTv.setText("正在更新...");
                update(bean.getUrl());
            } else {
                ToastUtils.showCustomeShortToast("正在更新，请稍后");
            }

        });

        View dismissIv = holderView.findViewById(R.id.dismissIv);

        TextView contentTv = (TextView) holderView.findViewById(R.id.contentTv);
        contentTv.setText(bean.getDesc());

        TextView titleTv = (TextView) holderView.findViewById(R.id.titleTv);
        titleTv.setText(bean.getTitle());

        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        dismissIv.setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
        dismissIv.setOnClickListener(v -> {
            dialogPlus.dismiss();
            if (cancelUpdateListener != null) {
                cancelUpdateListener.cancelUpdate();
            }
        });
    }

    private void update(String url) {
        // Asks for the runtime storage group. Granted leads to permissionAllow; denied resets
        // isUpdate so the button works again.
        AndPermission.with(context)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(rationale)
                .onGranted(permissions -> {
                    Log.d("更新应用：", "update: " + url);
                    permissionAllow(url);
                })
                .onDenied(permissions -> {
                    //权限拒绝
                    isUpdate = false;
                    ToastUtils.showCustomeShortToast("没有存储文件权限,应用无法升级");
                })
                .start();
    }

    private void download(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, Constants.APP_NAME);

        // Builds an UpdateService for the URL with this manager's context.
        UpdateService.Builder builder = UpdateService.Builder.create(url);
        builder.build(context);
    }

    /**
     * 检查是否可以下载
     */
    public final static boolean canDownloadState() {
        // Static, so it uses the application context from Utils rather than this manager's
        // context.
        Context context = Utils.getApp();
        try {
            // Reads the enabled state of the system downloads provider package. Any of the three
            // disabled states, or any exception from the lookup, counts as unable to download.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void permissionAllow(String url) {
        // Without a usable download provider, the URL opens in a browser instead.
        if (!canDownloadState()) {
            BrowerUtils.openBrowser(context, url);
            return;
        }
        File dir = context
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Removes a previous APK at the exact app-specific path that downloadApk writes to, so the
        // new download targets a fresh file under that name.
        File oldFile = new File(dir, Constants.APP_NAME);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        downloadApk(url);
    }

    private void downloadApk(String url) {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The download shows a notification while it runs and is saved in the app's own external
        // Downloads folder under Constants.APP_NAME.
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription("新版本下载中...");
        request.setTitle("叮咚FM");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        request.setDestinationInExternalFilesDir(context,
                Environment.DIRECTORY_DOWNLOADS, Constants.APP_NAME);
        downloadManager.enqueue(request);

        ListenAppUpdateBrocastReceiver receiver = new ListenAppUpdateBrocastReceiver();
    }

    public interface CancelUpdateListener {
        void cancelUpdate();
    }
}
