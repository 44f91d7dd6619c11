/*
 * Shows a static certificates page whose back button finishes the activity; open() is the entry
 * point other screens use to launch it.
 */
package com.eltevik.ddfm.car.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class CertificatesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificates);
        findViewById(R.id.tv_certificates_back).setOnClickListener(v->finish());
    }

    /**
     * Launches this screen through ActivityUtils with an empty bundle, so the activity reads no
     * extras.
     */
    public static void open () {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, CertificatesActivity.class);
    }
}
