/*
 * Fragment-hosting base activity without a window title. It uses the framework
 * requestWindowFeature, so subclasses must set their content only after super.onCreate.
 */
package com.eltevik.ddfm.base;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * 无标题栏、承载 Fragment 的 Activity
 */
public class NoTitleFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
