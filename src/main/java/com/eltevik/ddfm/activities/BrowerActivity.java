/*
 * Shows a web page in a WebViewFragment under a title bar; open() writes the url and title extras
 * that onCreate reads back.
 */
package com.eltevik.ddfm.activities;

import android.os.Build;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.WebViewFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

@Deprecated
public class BrowerActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower);
        // Immersive bar setup runs only above KitKat (API 20 and up); on older devices the default
        // bars stay and mImmersionBar stays null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarDarkFont(true);
            mImmersionBar.navigationBarEnable(true).navigationBarWithKitkatEnable(true).transparentStatusBar().keyboardEnable(true).init();
        }
        // These are the same keys that open() puts in the bundle.
        String url = getIntent().getExtras().getString("url");
        String title = getIntent().getExtras().getString("title");
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);

        setTitleBar(titleBar, title);
        WebViewFragment fragment = WebViewFragment.newInstance(url, "");
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
    }

    /**
     * Left empty because the only content comes from the fragment created with the url.
     */
    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps a soft keyboard that is still open from staying up after this screen is destroyed.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    public static void open(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        ActivityUtils.startActivity(bundle, BrowerActivity.class);
    }
}
