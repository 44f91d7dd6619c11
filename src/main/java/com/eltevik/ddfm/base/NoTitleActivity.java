/*
 * Base activity with the window title removed. Subclasses must call super.onCreate before
 * setContentView, because a window feature can only be requested before content is set.
 */
package com.eltevik.ddfm.base;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 无标题栏的 Activity
 */
public class NoTitleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
