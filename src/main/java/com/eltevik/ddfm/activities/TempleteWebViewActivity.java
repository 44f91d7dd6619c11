/*
 * Shows a web page inside WebViewFragment under a title bar. The "path" extra reaches the fragment
 * as its html_location argument. The "title" extra, when present, fills the bar; otherwise
 * sendTitle, called back by the fragment, fills it with the page's own title. The right-hand bar
 * button is relabeled and its cancel partner hidden.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.NoTitleFragmentActivity;
import com.eltevik.ddfm.fragment.WebViewFragment;

/**
 * 功能简述: 包含Title的框架webview
 */
public class TempleteWebViewActivity extends NoTitleFragmentActivity implements View.OnClickListener, WebViewFragment.FragmentInteraction {
    /** 内部/外部传过来的标识 **/
    public final static String TAG_TITLE = "title";
    /**
     * Extra key for the page location handed to the fragment.
     */
    public final static String TAG_PATH = "path";
    private TextView title;
    private Button mShare;
    public ImageView backBtn;
    /**
     * Kept so sendTitle can read the page title from the same fragment instance that was
     * committed.
     */
    private WebViewFragment fragment;
    private String titleString;
    private String pathSring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_title_webview);
        // This view shows the passed title, or else the page title from sendTitle.
        title = (TextView) findViewById(R.id.tv_title);

        titleString = getIntent().getStringExtra(TAG_TITLE);
        pathSring = getIntent().getStringExtra(TAG_PATH);
        if (!TextUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }

        backBtn = (ImageView) findViewById(R.id.iv_back);
        backBtn.setOnClickListener(this);
        mShare = (Button) findViewById(R.id.btn_true);
        mShare.setText("分享");
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        mShare.setOnClickListener(this);

        fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("html_location", pathSring);
        fragment.setArguments(arguments);
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction transaction = sfm.beginTransaction();
        // replace swaps whatever fragment is already in fl_content for this one.
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View arg0) {
        arg0.getId();
    }

    /*
     * 接收webview的title
     */
    @Override
    public void sendTitle() {
        // Runs only while no title is known: once a non-empty page title is stored, later calls
        // leave the bar as is, while an empty page title leaves titleString empty so the next call
        // tries again.
        if (titleString == null || TextUtils.isEmpty(titleString)) {
            titleString = fragment.getTitle();
            if (!TextUtils.isEmpty(titleString)) {
                title.setText(titleString);
            }
        }

    }
}
