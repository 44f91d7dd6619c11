/*
 * Shows a web page in an X5 WebView, with an optional title bar, and lets that page call into the
 * app through a JavaScript bridge to check login, sync user info and open a video player. Bridge
 * calls only act while the current page is on the same site as the start URL. File inputs on the
 * page open an action sheet that leads to the camera, a video recorder, a multi-image picker or
 * the system content chooser. The page's pending ValueCallback is kept in a field until
 * onActivityResult, a picker listener or a cancel path hands it Uris or null. Fullscreen video
 * swaps the WebView for a container and switches the X5 video parameters.
 */
package com.eltevik.ddfm.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.activities.livevideo.ActionSheetDialog;
import com.eltevik.ddfm.activities.video.VideoRecordActivity;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.common.GetImagePath;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.WebViewUserInfoUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.PermissionPageUtils;
import com.eltevik.ddfm.web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.AndPermission;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InquiryFragment extends Fragment {

    /**
     * Argument key for the start URL; see newInstance and onCreate.
     */
    public static final String INQUIRY_URL = "Inquiry_URL";
    /**
     * Start URL of the page, also the reference site that every bridge call compares mCurrentUrl
     * against.
     */
    private String mInquiryUrl;
    // 当前页面地址，JS 桥在 WebView 的后台线程读取
    private volatile String mCurrentUrl;

    /**
     * Argument key for whether the title bar is shown.
     */
    public static final String SHOW_TITLE_BAR="showTitleBar";

    /**
     * Stays false when the fragment has no arguments, so the title bar is then hidden.
     */
    private boolean mShowTitleBar;

    private X5WebView webView;
    /**
     * Start URL used when there are no arguments or no usable URL in them.
     */
    private static final String DEFAULT_URL = "http://portal.example/zswenzheng/public/webapp/";

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private android.webkit.ValueCallback<Uri> uploadMessage;
    /**
     * Pending file-chooser callback from onShowFileChooser. Every path that answers it passes Uris
     * or null and then sets it to null, so a later result finds nothing pending and is ignored.
     */
    private android.webkit.ValueCallback<Uri[]> uploadMessageAboveL;
    private static final int TAKE_PHOTO = 300;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 100;
    private static final int PERMISSION_TAKE_PHOTO = 1001;
    private static final int PERMISSION_TAKE_VIDEO = 1002;
    private static final String TAG = "InquiryFragment";
    /**
     * MediaStore row created by takePhoto; the camera writes into it, and it is returned to the
     * page when the photo request comes back OK.
     */
    public Uri photoUri;
    /**
     * For this request code, onActivityResultAboveL does not read the intent, so an OK result
     * still answers the page with null.
     */
    private static final int SELECT_MORE_PRICTURE = 1003;
    //全屏
    private FrameLayout videoFull;

    /**
     * Rebuilt from scratch on every exaluateJS call.
     */
    private StringBuilder loginScript;

    /**
     * All three are requested together for both photo and video capture.
     */
    String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Refilled by checkCameraPermission with the permissions not yet granted; only its size is
     * used afterwards.
     */
    List<String> permissionsList = new ArrayList<>();

    /**
     * create Instance
     *
     * @param param1, URL to start WebView.
     * @return A new instance of fragment InquiryFragment.
     */
    public static InquiryFragment newInstance(String param1, boolean isShowBar) {

        // Values go into the arguments Bundle rather than fields, so onCreate can read them back
        // when the fragment is recreated.
        InquiryFragment fragment = new InquiryFragment();
        Bundle args = new Bundle();
        args.putString(INQUIRY_URL, param1);
        args.putBoolean(SHOW_TITLE_BAR,isShowBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString falls back to the default URL when the key is missing or holds null.
            mInquiryUrl = getArguments().getString(INQUIRY_URL, DEFAULT_URL);
            mShowTitleBar=getArguments().getBoolean(SHOW_TITLE_BAR);
        } else {
            mInquiryUrl = DEFAULT_URL;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_news, container, false);
        //title bar
        CommonTitleBar titleBar = view.findViewById(R.id.titlebar);
        // When shown, the back button is hidden and the centre title is set; otherwise the whole
        // bar is removed.
        if (mShowTitleBar){
            titleBar.getLeftImageButton().setVisibility(View.GONE);
            titleBar.getCenterTextView().setText("掌上问政");
        }else{
            titleBar.setVisibility(View.GONE);
        }

        webView=view.findViewById(R.id.web_view_news);
        videoFull=view.findViewById(R.id.video_fullView);
        // The clients are attached before loadUrl, so the first page start already reaches
        // onPageStarted and updates mCurrentUrl.
        webSetting();
        // Page script reaches the methods of InquiryInterface as android.<method>.
        webView.addJavascriptInterface(new InquiryInterface(),"android");
        // Set before loading so that a bridge call made before the first onPageStarted still
        // passes the same-site check.
        mCurrentUrl = mInquiryUrl;
        webView.loadUrl(mInquiryUrl);
        // This is a static call, so the setting is not limited to this one view.
        X5WebView.setWebContentsDebuggingEnabled(true);
        return view;

    }


    private void webSetting() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webView.hideView(getActivity());
    }

    /**
     * Builds the call xyAuth.appAuth(url, id, image, nickname) with each argument wrapped in
     * double quotes. For example, with user id 42 and no image, the fixed default image URL takes
     * the third argument's place. The values are concatenated as they are.
     */
    private void exaluateJS(WebView view, String url) {
        loginScript = new StringBuilder();
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        String user_img = LoginUserUtil.getLoginUser().getUser_img();
        String user_nickname = LoginUserUtil.getLoginUser().getUser_nickname();

        // A null or empty avatar is replaced by a fixed default image URL.
        if(user_img==null||user_img.isEmpty()){
            user_img="https://storage.example/default_user_logo.png";
        }
        loginScript.append("xyAuth.appAuth(")
                .append("\"").append(url).append("\",")
                .append("\"").append(user_id).append("\",")
                .append("\"").append(user_img)
                .append("\",").append("\"").append(user_nickname).append("\"")
                .append(")");
        String script=loginScript.toString();
        // evaluateJavascript exists from KitKat on and logs the script's return value; older
        // systems run the script as a javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(script, value -> LogUtils.e(value));
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    /**
     * 供 H5 调用，校验是否登录,未登录则跳转 登录页面,否则同步用户信息到网页
     */
    private class InquiryInterface {
        /**
         * Called by the page to ask the app for login state. The call is ignored once the WebView
         * has navigated to another site, and otherwise goes through loginApp.
         */
        @JavascriptInterface
        public void AppIsLogin() {

            Log.d(TAG,"AppIsLogin:掌上问政调取我 ");
            // 只响应问政页面的调用，跳转到的其他网页拿不到用户信息
            if (!WebViewUserInfoUtils.isSameSite(mCurrentUrl, mInquiryUrl)) {
                // Other sites get neither a login prompt nor user data.
                return;
            }
            loginApp();
        }

        /**
         * Checks run in order and only the first true branch acts: not logged in opens login, then
         * missing phone opens phone binding, then a login phone syncs user info. If none holds,
         * nothing happens.
         */
        private void loginApp(){
            if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                ToastUtils.showCustomeShortToast("请先登录");
                // Request code 2 is passed to LoginActivity.open.
                LoginActivity.open(getActivity(),2);
            } else if (LoginUserUtil.getLoginUser().isNeedBindPhoneNum()) {
                PhoneBindingActivity.open(true);
                ToastUtils.showCustomeShortToast("请先绑定手机号");
            } else if (LoginUserUtil.getLoginUser().hasLoginPhone()) {
                // Bridge methods run off the UI thread, so the WebView is only touched inside
                // runOnUiThread.
                getActivity().runOnUiThread(() -> WebViewUserInfoUtils.syncUserInfoToWenZheng(webView));
            }
        }

        /**
         * Opens the native player for a page-supplied URL; a null URL or a page on another site is
         * ignored.
         */
        @JavascriptInterface
        public void wenZhengPlayVideo(String url){
            if(url==null||!WebViewUserInfoUtils.isSameSite(mCurrentUrl, mInquiryUrl)){
                return;
            }
            MediaPlayerActivity.open(getActivity(),url);
        }

        /**
         * Only logs; msg is not used.
         */
        @JavascriptInterface
        public void hello(String msg) {
            Log.d(TAG, "hello: JS成功调用了Android的hello方法");
        }


    }

    /**
     * Created as a field initializer, so it exists before onCreateView passes it to the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // Only sub-resource requests whose path is exactly /favicon.ico are answered here, for
            // example a request for host/favicon.ico, and the bundled empty icon is returned.
            // Every other request gets null and loads normally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    !request.isForMainFrame() &&
                    "/favicon.ico".equals(request.getUrl().getPath())) {
                try {
                    //给图标赋值
                    return new WebResourceResponse("image/png", null,
                            new BufferedInputStream(view.getContext().getAssets()
                                    .open("empty_favicon.ico")));
                } catch (IOException e) {
                    // If the asset cannot be opened, the request falls back to a normal network
                    // load.
                    e.printStackTrace();
                    return null;
                }
            }

            return null;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The String overload only delegates to the default behaviour.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Recorded before super, so any later bridge call checks the site of the page now
            // loading and not the previous one.
            mCurrentUrl = url;
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load every URL itself, so navigation stays in this
            // view and passes through onPageStarted.
            return false;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        // Callback of the fullscreen view currently shown, kept so onHideCustomView can notify X5.
        IX5WebChromeClient.CustomViewCallback callback;
        // Non-null while a fullscreen view is in videoFull; it also guards against a second
        // fullscreen request.
        View myVideoView;

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            webView.setVisibility(View.GONE);
            // 如果已有全屏视图，则立即结束新的视图
            if (myVideoView != null) {
                // A second request is ended at once, so only one custom view is in the container.
                customViewCallback.onCustomViewHidden();
                return;
            }
            webView.setVisibility(View.GONE);
            videoFull.setVisibility(View.VISIBLE);
            videoFull.addView(view);
            myVideoView = view;
            callback = customViewCallback;
            // Switches X5 to its own fullscreen mode with the small floating window turned off.
            enableX5FullscreenFunc();
        }

        @Override
        public void onHideCustomView() {
            // X5 is notified first and the callback is cleared, so a repeated hide does not notify
            // twice.
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                // Portrait is forced when leaving fullscreen, whatever orientation the video used.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                myVideoView.setVisibility(View.GONE);
                videoFull.removeView(myVideoView);
                videoFull.setVisibility(View.GONE);
                myVideoView = null;
                webView.setVisibility(View.VISIBLE);
                // The small floating window is allowed again once fullscreen is gone.
                enableLiteWndFunc();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stored here and answered later by a result path or by cancelFilePathCallback.
            uploadMessageAboveL = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            for (String acceptType : acceptTypes) {
                Log.d(TAG, "acceptTypes=" + acceptType);
            }
            if (acceptTypes.length > 0 && acceptTypes[0].equals("image/*")) {
                popupDialog("手机拍照", "手机相册", acceptTypes);
            } else if (acceptTypes.length > 0 && acceptTypes[0].equals("video/*")) {
                popupDialog("手机拍摄", "本地视频", acceptTypes);
            } else {
                cancelFilePathCallback();
            }
            // Returning true tells the WebView that this code owns the callback and will answer
            // it.
            return true;
        }

    };

    /**
     * Builds a non-cancelable action sheet with a capture item and a gallery item. The capture
     * item tells photo from video by comparing firstLabel with the photo label. The listener set
     * after show answers the page with null.
     */
    public void popupDialog(String firstLabel, String secondLabel, String[] acceptTypes) {
        ActionSheetDialog dialog = new ActionSheetDialog(ActivityUtils.getTopActivity()).builder();
        dialog.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(firstLabel, ActionSheetDialog.SheetItemColor.Blue, which -> {
                    if (firstLabel.equals("手机拍照")) {
                        // The same photo label is passed on because takePhotoOrVideo compares type
                        // against it; any other label leads to video recording.
                        checkCameraPermission("手机拍照", PERMISSION_TAKE_PHOTO);
                    } else {
                        checkCameraPermission("拍摄视频", PERMISSION_TAKE_VIDEO);
                    }
                })
                .addSheetItem(secondLabel, ActionSheetDialog.SheetItemColor.Blue, which -> getPhonePictureVideo(acceptTypes));
        dialog.show();
        dialog.setOnClickListener(v -> cancelFilePathCallback());
    }

    /**
     * The gallery path goes to the multi-image picker for image types and to the system chooser
     * for video types; results arrive under FILE_CHOOSER_RESULT_CODE.
     */
    private void getPhonePictureVideo(String[] acceptTypes) {
        if (acceptTypes.length > 0) {
            if (acceptTypes[0].contains("image")) {
                //选择相册
                selectImages();
            } else if (acceptTypes[0].contains("video")) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("video/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }

    }

    /**
     * Answers whichever callback is pending with null, preferring the array form; at most one is
     * answered per call.
     */
    private void cancelFilePathCallback() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * If any permission is missing, all three are requested again and the flow continues in
     * onRequestPermissionsResult; if none is missing, capture starts at once.
     */
    private void checkCameraPermission(String type, int requestCode) {
        int i;
        permissionsList.clear();
        for (i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(ActivityUtils.getTopActivity(), permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }
        if (permissionsList.size() > 0) {
            requestPermissions(permissions, requestCode);
        } else {
            takePhotoOrVideo(type);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Access counts as granted only if every entry is granted. For example, [granted, denied,
        // granted] stops at index 1 with false, and an empty grantResults also leaves it false,
        // leading to the denial dialog.
        if (PERMISSION_TAKE_PHOTO == requestCode || PERMISSION_TAKE_VIDEO == requestCode) {
            boolean granted = false;
            int i;
            for (i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                switch (requestCode) {
                    case PERMISSION_TAKE_PHOTO:
                        passAllPermission(PERMISSION_TAKE_PHOTO);
                        break;
                    case PERMISSION_TAKE_VIDEO:
                        passAllPermission(PERMISSION_TAKE_VIDEO);
                        break;
                }

            } else {
                noPassPermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * With no callback pending, the result is dropped and super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (null == uploadMessage && null == uploadMessageAboveL) {
            return;
        }

        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else {
            // The single-Uri form gets null unless the result is OK and carries data.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * results stays null for a non-OK result, so a cancelled activity answers the page with null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode,
                                        Intent intent) {
        if (uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // The camera writes to photoUri and may return no intent. For that reason, an OK
            // result with no intent also returns photoUri, whatever the request code.
            if (intent == null || requestCode == TAKE_PHOTO) {
                results = new Uri[]{photoUri};
            } else if (requestCode != SELECT_MORE_PRICTURE) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multi-selection arrives as ClipData and fills one Uri per item; for the file
                // chooser, a non-null data string then replaces this with a single Uri.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (FILE_CHOOSER_RESULT_CODE == requestCode) {
                    if (dataString != null) {
                        //vivo 手机需要对 Uri 进行特殊处理
                        String manufacturer = Build.MANUFACTURER;
                        // For the one manufacturer name checked, the chosen Uri is resolved to a
                        // file path and rewrapped through the app's FileProvider authority,
                        // package name plus .fileprovider.
                        if (manufacturer != null && manufacturer.equals("vivo")) {
                            String path = GetImagePath.getPath(JNTVApplication.getAppContext(), Uri.parse(dataString));
                            File file = new File(path);
                            results = new Uri[]{FileProvider.getUriForFile(JNTVApplication.getAppContext(),
                                    JNTVApplication.getAppContext().getPackageName() + ".fileprovider", file)};
                        } else {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                } else if (CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE == requestCode) {
                    VideoBean checkVideoBean = intent.getParcelableExtra(Constants.CHECK_VIDEO);
                    if(checkVideoBean==null){
                        return;
                    }
                    if(checkVideoBean.getPath()!=null){
                        // The recorder reports its file through the VideoBean extra, and
                        // AndPermission turns the path into a Uri the page can read.
                        results=new Uri[]{AndPermission.getFileUri(this,new File(checkVideoBean.getPath()))};
                    }
                }
            }
        }
        // The single point where this method answers the page, with the field cleared straight
        // after.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Runs once permission is granted and starts the capture that matches the original request
     * code.
     */
    private void passAllPermission(int requestCode) {
        if (requestCode == PERMISSION_TAKE_PHOTO) {//相机
            takePhoto();
        } else if (requestCode == PERMISSION_TAKE_VIDEO) {//视频
            playVideo();
        }
    }

    /**
     * Shows a dialog with a cancel action and a settings action. Because cancelFilePathCallback
     * also runs right after show, the page is answered with null before either button is pressed.
     */
    private void noPassPermission() {
        DialogUtils.showCancelYesDialog2("叮咚FM需要获取“相机，存储”权限，才可以正常使用拍照，拍摄功能，请开启相关权限。", "去设置", v -> cancelFilePathCallback(),
                v -> {
                    PermissionPageUtils permissionPageUtils;
                    permissionPageUtils = new PermissionPageUtils(ActivityUtils.getTopActivity());
                    permissionPageUtils.jumpPermissionPage();
                });
        cancelFilePathCallback();
    }

    /**
     * A null type or any type other than the photo label starts video recording.
     */
    private void takePhotoOrVideo(String type) {
        if (type != null && type.equals("手机拍照")) {
            takePhoto();
        } else {
            playVideo();
        }
    }

    /**
     * The recorder's result returns under CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE and is read as a
     * VideoBean.
     */
    private void playVideo() {
        Intent intent = new Intent(JNTVApplication.getAppContext(), VideoRecordActivity.class);
        startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Inserts an empty image row titled with a year-to-second timestamp joined by underscores,
     * then asks the camera to write into it through EXTRA_OUTPUT. The result returns under
     * TAKE_PHOTO.
     */
    private void takePhoto() {
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoIntent.putExtra("mime_type", "image/jpeg");
        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(
                new Date()
        );
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        photoUri = ActivityUtils.getTopActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(
                photoIntent, TAKE_PHOTO);
    }

    /**
     * Opens the multi-image picker with up to 9 images in 4 columns, the camera tile and preview.
     * Its listener answers the callback directly, not through onActivityResult.
     */
    private void selectImages() {
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(9)
                .setColumnCount(4)
                .mimeTypes(ImagePickerConfig.getMimeTypes())//设置要加载的文件类型
                .setSelectMode(1)
                .showCamera(true)
                .setPreview(true)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A user cancel is not toasted, but the page is still answered with null.
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (null == items || items.size() <= 0) {
                            return;
                        }
                        // Each item with a path becomes a FileProvider Uri; an item without a path
                        // leaves a null slot in the array.
                        Uri[] results = new Uri[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getPath() != null) {
                                String filename = items.get(i).getPath();
                                File file = new File(filename);
                                results[i] = FileProvider.getUriForFile(JNTVApplication.getAppContext(),
                                        JNTVApplication.getAppContext().getPackageName() + ".fileprovider", file);
                            }
                        }
                        uploadMessageAboveL.onReceiveValue(results);
                        uploadMessageAboveL = null;
                    }
                });
    }

    /**
     * X5 网页放全屏时，如果需要屏幕参数跟随网页参数变化，需要为X5注入开关
     */
    private void enableX5FullscreenFunc() {

        // Only runs when the X5 extension is available; otherwise the video parameters are left
        // unchanged.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 退出全屏后开启 X5 小窗口支持
     */
    private void enableLiteWndFunc() {
        // Same parameters as on entering fullscreen, except that the small floating window is
        // turned on.
        if (webView.getX5WebViewExtension() != null) {
            Log.d(TAG, "enableLiteWndFunc: ");
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod(
                    "setVideoParams", data);
        }
    }

    /**
     * Returns true only when it consumed the back press by going back in web history; false lets
     * the host handle it.
     */
    public boolean canBackPressed() {
        //返回上一页，无法返回时返回 false
        if (webView == null) {
            return false;
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return false;
            }
        }
    }



}
