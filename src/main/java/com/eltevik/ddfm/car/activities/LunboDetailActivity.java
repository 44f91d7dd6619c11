/*
 * Shows a carousel banner's detail view: it reads the BannerBean passed by open() and loads the
 * image at its URL. It also renders a QR code for that same URL. A button scrolls the page back to
 * the top, another finishes the activity, and the root view pads itself by the system bar insets.
 */
package com.eltevik.ddfm.car.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.car.utils.QRCodeGenerator;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class LunboDetailActivity extends AppCompatActivity {

    //轮播图点击跳转详情页
    public static final String LUN_BO_DETAIL = "LunBoDetail";

    private BannerBean bannerBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunbo_detail);

        // The bean is read only when the intent carries extras; open() always supplies them under
        // LUN_BO_DETAIL.
        if (getIntent().getExtras() != null){
            bannerBean = (BannerBean) getIntent().getSerializableExtra(LUN_BO_DETAIL);
        }

        AppCompatImageView ivLunboImg = findViewById(R.id.iv_lunbo_img);
        ScrollView scrollView = findViewById(R.id.scroll_view);
        AppCompatImageView iv_scroll_up = findViewById(R.id.iv_scroll_up);
        iv_scroll_up.setOnClickListener(v->{
            // post() runs the scroll after any pending layout pass, so fullScroll measures the
            // final content height.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
        });
        // Glide is bound to the application context, so the load is not tied to this activity's
        // lifecycle; the same placeholder is shown while loading and on error.
        Glide.with(JNTVApplication.getAppContext()).load(bannerBean.getFUrl()).placeholder(R.mipmap.placehold_banner_other).error(R.mipmap.placehold_banner_other).into(ivLunboImg);

        AppCompatImageView ivCode = findViewById(R.id.iv_code);
        // The QR bitmap size comes from the x152/y152 dimension resources, converted to whole
        // pixels by the int cast.
        QRCodeGenerator.generateQRCode(bannerBean.getFUrl(), (int) getResources().getDimension(R.dimen.x152), (int) getResources().getDimension(R.dimen.y152), ivCode);

        TextView tvLunboDetailBack = findViewById(R.id.tv_lunbo_detail_back);
        tvLunboDetailBack.setOnClickListener(v->finish());

        View rootView = findViewById(R.id.main);
        // Padding the root by the system bar insets keeps content out from under the status and
        // navigation bars; the insets are returned unconsumed so children still see them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

    }

    public static void open(BannerBean bannerBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(LUN_BO_DETAIL, bannerBean);
        ActivityUtils.startActivity(mBundle, LunboDetailActivity.class);
    }
}
