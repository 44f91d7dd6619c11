/*
 * Shows a news page in an X5 web view and can read its text aloud through a speech synthesizer,
 * controlled from a floating drag view. The "url" and "title" extras passed by open() are read in
 * onCreate, which registers for EventBus events and builds the synthesizer, the title bar and the
 * web view. After each page load, and on "login_out" or "login_success" events, the current user's
 * login state is pushed into the page by an xyAuth.appAuth script. Tapping the read button asks
 * the page to pass its 'srcontent' HTML to the local_obj bridge. The text then arrives as a
 * GetNewsContentEvent and is split into chunks that mTtsListener speaks one after another,
 * updating the drag view's progress and the animated button. Full-screen video is moved into a
 * separate container and back again.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.events.GetNewsContentEvent;
import com.eltevik.ddfm.interfaces.AndroidWebInterface;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.dragview.NewsPageDragView;
import com.eltevik.ddfm.web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDetailActivity2 extends AppCompatActivity {


    private static final String TAG= NewDetailActivity2.class.getSimpleName();
    private String url;
    private String title;
    public CommonTitleBar titleBar;
    private X5WebView webView;
    private String data;
    private NewsPageDragView mNewsPageDragView;
    private GifDrawable mGifDrawable;
    private View mView;
    private ImageView mIvReadNews;
    /**
     * Set true by onSpeakBegin and onSpeakResumed and false by onSpeakPaused and on the final
     * completion; speakingPause uses it to choose between pausing and resuming.
     */
    private boolean mIsReading;
    private FrameLayout videoFull;
    private String baseurl;
    /**
     * Rebuilt from scratch on every exaluateJS call, so it only ever holds the latest script.
     */
    private StringBuilder loginScript;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_news);
        // Paired with unregister in onDestroy; the two @Subscribe methods below receive nothing
        // without this registration.
        EventBus.getDefault().register(this);
        mReadPeople.add("xiaoyan");
        // Created with the application context; the result of initialisation is only logged by
        // mTtsInitListener.
        mTts = SpeechSynthesizer.createSynthesizer(JNTVApplication.getAppContext(), mTtsInitListener);
        Bundle extras =getIntent().getExtras();
        // Without extras, url and title stay null; a null title is later turned into an empty
        // string before it is spoken.
        if(extras!=null){
            url=extras.getString("url");
            title=extras.getString("title");
        }
        // The title bar must be built first, because onPageFinished enables mIvReadNews and
        // loading starts inside initWebView.
        initTitleBar();
        initWebView();
    }

    private void initWebView() {
        webView = findViewById(R.id.web_view_news);
        X5WebView.setWebContentsDebuggingEnabled(true);
        videoFull = findViewById(R.id.video_fullView);
        // The same interface type is exposed under two names; the read button's script calls
        // window.local_obj.showHTML.
        webView.addJavascriptInterface(new AndroidWebInterface(), "objFirsteye");
        webView.addJavascriptInterface(new AndroidWebInterface(), "local_obj");
        webView.loadUrl(url);
        webSetting();
    }


    private void initTitleBar() {

        titleBar = findViewById(R.id.titlebar);
        titleBar.getCenterTextView().setText(title);
        titleBar.getLeftImageButton().setOnClickListener(v->finish());

        View rightView = getLayoutInflater().inflate(R.layout.news_detail_titlebar_right, null);
        titleBar.setRightView(rightView);
        mIvReadNews = rightView.findViewById(R.id.iv_news_detail_read);
        ImageView ivNewsDetailShare = rightView.findViewById(R.id.iv_news_detail_share);
        // Without overlay permission the tap only opens the system overlay settings with request
        // code 10, and the user has to tap again once permission is granted.
        mIvReadNews.setOnClickListener(v -> {
            if (!(Settings.canDrawOverlays(getApplicationContext()))) {
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(i, 10);
            }else {
                PansoftAudioServiceController.getInstance().pause();
                // The first granted tap creates the floating window, wires its listeners and
                // requests the page text; later taps reuse the window and toggle playback.
                if (mNewsPageDragView==null) {
                    mNewsPageDragView = NewsPageDragView.getDefaultDragView(JNTVApplication.getAppContext());
                    mNewsPageDragView.showFloatWindow();
                    mNewsPageDragView.setPlayPauseListener(()->{
                        PansoftAudioServiceController.getInstance().pause();
                        setPlayPauseStatue();
                    });
                    mNewsPageDragView.setCloseDragViewListener(()->{
                        mTts.pauseSpeaking();
                        updateReadNewIv();
                    });
                    mNewsPageDragView.setPauseListener(()-> mTts.pauseSpeaking());
                    setIvReadNewsGif();

                    mGifDrawable = (GifDrawable) mIvReadNews.getDrawable();
                    // Reading does not start here; it starts when the page content comes back as a
                    // GetNewsContentEvent.
                    webView.loadUrl("javascript:window.local_obj.showHTML(document.getElementById('srcontent').innerHTML);");
                }else {
                    mNewsPageDragView.showFloatWindow();
                    setPlayPauseStatue();
                }
            }
        });
        // setOnClickListener 会把按钮设为可点击，页面加载完成（onPageFinished）前不可点击
        mIvReadNews.setClickable(false);

        ivNewsDetailShare.setOnClickListener(v -> {
            shareNews();
        });
    }

    /**
     * After the last chunk has finished, a play tap restarts from the first chunk; otherwise it
     * toggles between pause and resume.
     */
    private void setPlayPauseStatue() {
        if (mReadCompleted){
            begigReadNews();
        }else {
           speakingPause();
        }
    }

    private void speakingPause() {
        if ( mIsReading){
            mTts.pauseSpeaking();
        }else {
            setIvReadNewsGif();
            mGifDrawable = (GifDrawable) mIvReadNews.getDrawable();
            mTts.resumeSpeaking();
        }
    }

    private void begigReadNews() {
        mReadCompleted=false;
        // Chunk 0 starts now, so beginIndex points at chunk 1, the next one onCompleted will
        // speak.
        beginIndex=1;
        // Assumes mStringList has already been filled by getNewsContentString.
        mTts.startSpeaking(mStringList.get(0), mTtsListener);
        mNewsPageDragView.setProgress(0);
        setIvReadNewsGif();
        try {
            mGifDrawable = (GifDrawable) mIvReadNews.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Glide only updates the button while this activity is on top of the stack, so a page in the
     * background keeps its icon.
     */
    private void setIvReadNewsGif() {
        if (ActivityUtils.getTopActivity() instanceof NewDetailActivity2){
            Glide.with(JNTVApplication.getAppContext())
                    .asGif()
                    .load(R.drawable.news_reading).into(mIvReadNews);
        }
    }

    private void pauseRead() {
        if (mTts!=null){
            mTts.pauseSpeaking();
        }
    }

    private void updateReadNewIv() {
        if (ActivityUtils.getTopActivity() instanceof NewDetailActivity2) {
            Glide.with(JNTVApplication.getAppContext()).load(R.drawable.read_news).into(mIvReadNews);
        }
    }


    /**
     * data is only set through setData, so the share screen receives null unless that was called
     * first.
     */
    private void shareNews() {
        Intent intent=new Intent(this,MoreListActivity.class);
        intent.putExtra("news_data",data);
        intent.putExtra("from_news_detail",true);
        startActivity(intent);
    }

    public void setData(String data) {
        this.data = data;
    }

    private void webSetting() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.hideView(this);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // A favicon request that is not for the main frame is answered from the bundled
            // empty_favicon.ico asset; if the asset cannot be opened, the method returns null and
            // the request loads normally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame() && "/favicon.ico".equals(request.getUrl().getPath())) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(webView.getContext().getAssets().open("empty_favicon.ico")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Pushes the login state into the loaded page first, then lets the user start reading.
            loginState(webView);
            mIvReadNews.setClickable(true);
        }

    };

    /**
     * Builds a call such as xyAuth.appAuth("yes","42","<image url>","Ann") for login state "yes",
     * user id "42" and nickname "Ann", with each value placed between double quotes.
     */
    private void exaluateJS(WebView webView,String loginstate ){
        loginScript = new StringBuilder();
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        // An empty user id clears all web view caches before the state is sent.
        if (user_id.isEmpty()) {
            QbSdk.clearAllWebViewCache(JNTVApplication.getAppContext(), true);
        }
        String user_img = LoginUserUtil.getLoginUser().getUser_img();
        // A missing or empty avatar is replaced with a default image URL.
        if (user_img==null||user_img.isEmpty()){
            user_img="https://storage.media-app.example/default_user_logo.png";
        }
        String nickname = LoginUserUtil.getLoginUser().getUser_nickname();
        loginScript.append("xyAuth.appAuth(").append("\"").append(loginstate).append("\",")
                .append("\"").append(user_id).append("\",")
                .append("\"").append(user_img).append("\",")
                .append("\"").append(nickname).append("\"")
                .append(")");
        String script = loginScript.toString();
        //安卓4.4以上和以下用底下的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, value -> LogUtils.e(value));
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }


    private WebChromeClient webChromeClient = new WebChromeClient() {
        // Hold the view and callback of the video currently shown full screen; both are null when
        // none is shown.
        View myVideoView;
        IX5WebChromeClient.CustomViewCallback callback;


        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult
                jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        /**
         * 支持全屏
         * @param view
         * @param customViewCallback
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 半透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            webView.setVisibility(View.GONE);

            // If a video is already full screen, the new request is refused right away through its
            // own callback.
            if (myVideoView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            webView.setVisibility(View.GONE);
            videoFull.setVisibility(View.VISIBLE);
            videoFull.addView(view);
            myVideoView = view;
            callback = customViewCallback;
            // Switches the X5 video parameters to full-screen mode with the lite window turned
            // off.
            enableX5FullscreenFunc();
        }

        /**
         * 隐藏全屏
         */
        @Override
        public void onHideCustomView() {
            // The callback is notified and then cleared, so a repeated hide does not notify it
            // twice.
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                myVideoView.setVisibility(View.GONE);
                videoFull.removeView(myVideoView);
                myVideoView = null;
                webView.setVisibility(View.VISIBLE);
                // Restores the video parameters with the lite window turned on.
                enableLiteWndFunc();
            }
        }


        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            // Only the stored field changes, not the title bar text; this title is put in front of
            // the text that is read aloud.
            if (title != null && !title.isEmpty()) {
                NewDetailActivity2.this.title=title;
            }
        }
    };


    /**
     * 语音合成对象
     */
    private SpeechSynthesizer mTts;
    /**
     * 引擎类型
     */
    private String mEngineType = "cloud";
    /**
     * Latest buffering and playing percentages for the current chunk; they are only used for log
     * output.
     */
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;

    private InitListener mTtsInitListener=code -> {
        Log.d(TAG, "InitListener init() code = " +code);
        if (code != ErrorCode.SUCCESS) {
            LogUtils.e("初始化失败,错误码："+code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    };
    /**
     * Chunks of at most 2048 characters each, spoken in order; while chunk k is being spoken,
     * beginIndex holds k+1.
     */
    private List<String> mStringList;
    int beginIndex=1;
    /**
     * Set when the last chunk finishes; the next play tap then restarts reading through
     * begigReadNews.
     */
    private boolean mReadCompleted=false;
    private final SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils.d("开始播放");
            mNewsPageDragView.startPlay();
            mIsReading=true;
            // Looks up the button's GIF drawable the first time it is needed if it has not been
            // cached yet.
            if (mGifDrawable==null) {
                mGifDrawable = (GifDrawable) mIvReadNews.getDrawable();
            }
            if (mGifDrawable!=null) {
                mGifDrawable.start();
            }
        }

        @Override
        public void onSpeakPaused() {
            LogUtils.d("暂停播放");
            mNewsPageDragView.stopPlay();
            mIsReading=false;
            if (mGifDrawable==null) {
                mGifDrawable = (GifDrawable) mIvReadNews.getDrawable();
            }
            if (mGifDrawable!=null) {
                mGifDrawable.stop();
            }
        }

        @Override
        public void onSpeakResumed() {
            LogUtils.d("继续播放");
            mNewsPageDragView.startPlay();
            mIsReading=true;
            if (mGifDrawable!=null) {
                mGifDrawable.start();
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            mPercentForBuffering = percent;
            LogUtils.d(String.format(getString(R.string.tts_toast_format),mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            mPercentForPlaying = percent;
            LogUtils.d(String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
            // Overall progress equals the finished chunks plus the share of the current chunk,
            // using integer division: with 3 chunks, beginIndex 2 and percent 50, it gives 33*1 +
            // 16 = 49, so the bar can top out at 99.
            int progress=100 / mStringList.size()*(beginIndex-1)+percent/mStringList.size();
            mNewsPageDragView.setProgress(progress);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Starts the next chunk: with 3 chunks, finishing chunk 0 with beginIndex 1 starts
            // chunk 1, and finishing chunk 2 with beginIndex 3 falls through to the end-of-reading
            // branch below.
            if (null!=mStringList&&mStringList.size()>1){
                int i = beginIndex;
                if (i<mStringList.size()){
                String speakString = mStringList.get(i);
                mTts.startSpeaking(speakString, mTtsListener);
                }
            }
            // A single-chunk list skips the branch above and ends here at once, because beginIndex
            // 1 is already at least its size of 1.
            if (beginIndex>=mStringList.size()){
                mIsReading=false;
                mReadCompleted=true;
                mNewsPageDragView.endPlay();
                updateReadNewIv();
            }
            // Advanced after the next chunk has started, so it matches the chunk that is now
            // speaking plus one.
            beginIndex++;
            if (error != null) {
                LogUtils.d(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 以下代码用于获取与云端的会话id，当业务出错时将会话id提供给技术支持人员，可用于查询会话日志，定位出错原因
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                Log.d(TAG, "session id =" + sid);
            }

            //当设置SpeechConstant.TTS_DATA_NOTIFY为1时，抛出buf数据
            if (SpeechEvent.EVENT_TTS_BUFFER == eventType) {
                byte[] buf = obj.getByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER);
                Log.e(TAG, "EVENT_TTS_BUFFER = "+buf.length);
            }
        }
    };
    private List<String> mReadPeople=new ArrayList<>();
    private File pcmFile;


    /***
     * jsweb中登录状态变化接收的Event
     * @param loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserLoginState(String loginEvent){
        // This subscriber receives every String posted on the bus; only these two values cause a
        // resync of the page.
        if ("login_out".equals(loginEvent)||"login_success".equals(loginEvent)){
            loginState(webView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewsContentString(GetNewsContentEvent event){
        // A null title or the generic "新闻详情" title is cleared, so only a real title is spoken
        // before the body.
        if (title==null){
            title="";
        }
        if ("新闻详情".equals(title)){
            title="";
        }
        mStringList = new ArrayList<>();
        getStringList(title+ event.text,mStringList);
        // Removes any earlier file at this cache path before synthesis parameters are reset.
        pcmFile=new File(getExternalCacheDir().getAbsolutePath(),"tts_pcmFile.pcm");
        pcmFile.delete();
        setParam();
        int code=0;
        if (mStringList.size()>=1){
           code = mTts.startSpeaking(mStringList.get(0), mTtsListener);
        }

        if (code != ErrorCode.SUCCESS) {
            LogUtils.e("语音合成失败,错误码: " + code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    }

    /**
     * Splits text recursively: 5000 characters become 2047, 2047 and 906; text of exactly 2048
     * characters stays in one chunk, and empty text yields a single empty chunk.
     */
    private static void getStringList(String string, List<String> list){
        if (string.length()>2048){
            list.add(string.substring(0,2047));
            getStringList(string.substring(2047),list);
        }else {
            list.add(string);
        }
    }

    /**
     * 按登录状态向网页同步用户信息
     */
    private void loginState(WebView  webView) {
        // Guests are reported to the page as "no" and signed-in users as "yes".
        if (LoginUserUtil.getLoginUser().isGuest()) {
            // 未登录
            exaluateJS(webView,"no");
        }else {
            exaluateJS(webView,"yes");
        }
    }
    /**
     * 开启网页模块
     */
    public static void open(String url, String title) {
        // An empty url or title is left out, so onCreate reads null for it.
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if(!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        ActivityUtils.startActivity(bundle, NewDetailActivity2.class);
    }

    /**
     * 全屏视频配置
     */
    private void enableX5FullscreenFunc() {
        // Does nothing when the X5 core extension is not available.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enableLiteWndFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView!=null){

        webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Parameters are cleared before being set again, so every reading starts from the same
     * settings; the local branch is only used when mEngineType does not match the cloud type.
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 开启后在onEvent中抛出合成的音频数据
            mTts.setParameter(SpeechConstant.TTS_DATA_NOTIFY, "1");
            //设置发音人
                mTts.setParameter(SpeechConstant.VOICE_NAME,"xiaoyan");
                mTts.setParameter(SpeechConstant.SPEED, "50");
                mTts.setParameter(SpeechConstant.PITCH, "50");
                mTts.setParameter(SpeechConstant.VOLUME, "50");
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }
        // 设置语音输出音频流类型

        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 不请求音频焦点
        mTts.setParameter(SpeechConstant.REQUEST_AUDIO_FOCUS,"false");
        // 设置合成音频格式及保存路径
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // Synthesized audio is saved as PCM under the app's external "msc" files directory.
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, getExternalFilesDir("msc").getAbsolutePath() + "/tts.pcm");
    }

}
