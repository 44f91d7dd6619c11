/*
 * Shows a header picture and a web page, both passed in by open(), under a collapsing toolbar,
 * plus a checkbox that mirrors and drives the shared audio player. open() puts "pictureUrl" and
 * "url" into the launch extras. onCreate binds the views, loads the picture with Glide, configures
 * the WebView and loads the page, then syncs the checkbox. The activity registers itself with the
 * PansoftAudioServiceController singleton as an IAudioPlayer, so update() re-syncs the checkbox on
 * player changes until onDestroy unregisters it. getResources pins the font scale to 1.0 on API 24
 * and below.
 */
package com.eltevik.ddfm.activities.album;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 专辑详情
 */
public class GraphicActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, IAudioPlayer {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate through
     * GraphicActivity_ViewBinding, so they are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.headerImageView)
    ImageView headerImageView;
    @BindView(R.id.picPlayCb)
    CheckBox picPlayCb;
    /**
     * Page address read from the "url" extra; pictureUrl comes from the "pictureUrl" extra.
     */
    private String url;
    private String pictureUrl;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic);
        // Binding must follow setContentView, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(GraphicActivity.this);
        immersionBar.init();
        // This local toolbar and the local toolbarLayout below are found by the same ids as the
        // bound fields, so they are the same views.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        //设置标题为空
        toolbarLayout.setTitle(" ");
        //左上角返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar is only available after setSupportActionBar above, so these calls
        // depend on that order.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_return_black);

        //设置菜单点击监听
        toolbar.setOnMenuItemClickListener(this);

        // The extras bundle built by open() is required here; a missing key gives a null string
        // rather than an error.
        url = getIntent().getExtras().getString("url");
        pictureUrl = getIntent().getExtras().getString("pictureUrl");
        Glide.with(this).load(pictureUrl).into(headerImageView);
        // Settings are applied before loadUrl so that the first page load already uses them.
        initWebView();
        webView.loadUrl(url);
        checkboxRotate();
    }

    /**
     * 初始化图片播放按钮状态
     */
    private void checkboxRotate() {
        //判断当前播放状态
        picPlayCb.setChecked(PansoftAudioServiceController.getInstance().isPlaying());
        // The checkbox is set and animated before the change listener is attached, so this initial
        // sync starts or pauses nothing.
        rotate();
        // Registration lets the controller call update() on this activity; onDestroy removes it
        // again.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        picPlayCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //判断是否准备完毕
            // A box already matching the player (as update() sets it) starts or pauses nothing.
            if (PansoftAudioServiceController.getInstance().getCurrentMedia() != null
                    && isChecked != PansoftAudioServiceController.getInstance().isPlaying()) {
                // Inside the callback this reads the same value as isChecked.
                if (picPlayCb.isChecked()) {
                    PansoftAudioServiceController.getInstance().play();
                } else {
                    PansoftAudioServiceController.getInstance().pause();
                }
            }
        });
    }

    /**
     * 根据播放状态判断是否添加动画效果
     */
    private void rotate() {
        // While checked, the checkbox spins with the anim_rotate resource; otherwise any running
        // animation is cleared.
        if (picPlayCb.isChecked()) {
            //加载动画资源文件
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
            //执行动画
            picPlayCb.startAnimation(animation);
        } else {
            picPlayCb.clearAnimation();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_tool_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        return false;
    }


    private void initWebView() {
        ///////////////////////////////Web页面加载优化/////////////////////////////////////
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        //借助于Build.VERSION两种版本判别消除不支持的API——>ERROR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //混合内容只允许被动内容（如图片），不允许脚本
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The title callback only defers to the default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });
        //设置 缓存模式：不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 打开Activity
     */
    public static void open(String pictureUrl, String url) {
        // Keys must match the ones onCreate reads, or the activity gets null strings.
        Bundle bundle = new Bundle();
        bundle.putString("pictureUrl", pictureUrl);
        bundle.putString("url", url);
        ActivityUtils.startActivity(bundle, GraphicActivity.class);
    }

    /**
     * 返回键点击
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the page; the item is
        // still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops player callbacks from reaching this finished activity before its
        // WebView is destroyed.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        webView.destroy();
    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int percent) {

    }

    @Override
    public void playing(String name) {

    }

    @Override
    public void update() {
        // Every player change re-syncs the checkbox with the player and re-evaluates the animation from it.
        picPlayCb.setChecked(PansoftAudioServiceController.getInstance().isPlaying());
        rotate();
    }

    @Override
    public void programChange() {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    /**
     * 解决更改系统字体设置的bug
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources runs the font-scale reset in the override below.
        if (newConfig.fontScale != 1.0f)
            getResources();
    }

    /**
     * 解决更改系统字体设置的bug
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // On API 24 and below, any non-default scale is reset. For example, a user font scale of
        // 1.3 fails the 1.0 check and gets a fresh default configuration with fontScale 1.0, so
        // text keeps its designed size.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
