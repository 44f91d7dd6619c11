/*
 * Shows another user's profile from an OtherUserInfoEntity passed in the launching intent. Gender,
 * region, signature and brief each fill their text view only when the value is non-empty. Up to
 * seven medal icons fill a badge row. The static open method stores the entity under USER_DATA,
 * and onCreate reads it back by the same key. Every badge entry point opens UserBadgeActivity with
 * the same user id, name, icon and parsed type.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.score.UserBadgeActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.bean.BadgeBean;
import com.eltevik.ddfm.bean.OtherUserInfoEntity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;

public class UserDataActivity extends BaseActivity {

    /**
     * Intent extra key shared by open and onCreate, so both must use this same constant or
     * onCreate receives no entity.
     */
    private static final String USER_DATA = "user_data";

    private TextView tvGender;
    private TextView tvAddress;
    private TextView tvSign;
    private TextView tvInstruct;

    private LinearLayout badgeLl;
    private TextView  badgeTv;
    private TextView  badgeNameTv;

    private CommonAdapter<AlbumTypeBean> commonAdapter;


    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        CommonTitleBar commonTitleBar = findViewById(R.id.titlebar_userData);
        commonTitleBar.getLeftImageButton().setOnClickListener(v -> {
            finish();
        });

        // The entity arrives as a Serializable extra, so the activity is expected to be started
        // through open or an intent carrying the same key.
        OtherUserInfoEntity userData = (OtherUserInfoEntity) getIntent().getSerializableExtra(USER_DATA);
        Log.d(TAG, "onCreate: " + userData.toString());
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvInstruct = (TextView) findViewById(R.id.tv_instruct);
        badgeLl = findViewById(R.id.badgeLl);
        badgeLl.setOnClickListener(v -> {
            // The type string is parsed as an int only when clicked, so a non-numeric or empty
            // type throws NumberFormatException at that moment rather than at startup.
            UserBadgeActivity.open(userData.getUserid(),userData.getFName(),userData.getImgIcon(), Integer.parseInt(userData.getFType()));
        });

        badgeTv = findViewById(R.id.badgeTv);
        badgeNameTv = findViewById(R.id.badgeNameTv);

        // The sex code is parsed as an int. 0 gives the male label, 1 the female label, and any
        // other number the undisclosed label, so "2" shows the undisclosed one. A non-numeric code
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(userData.getfSex())) {
            String sex = "";
            if (0 == Integer.parseInt(userData.getfSex())) {
                sex = "男";
            } else if (1 == Integer.parseInt(userData.getfSex())) {
                sex = "女";
            } else {
                sex = "保密";
            }
            tvGender.setText(new StringBuilder().append("性别:").append(sex).toString());
        }
        if (!TextUtils.isEmpty(userData.getfPlace())) {
            tvAddress.setText(new StringBuilder().append("地区:").append(userData.getfPlace()).toString());
        }
        if (!TextUtils.isEmpty(userData.getFHostDetail())) {
            tvSign.setText(new StringBuilder().append("个性签名:").append(userData.getFHostDetail()).toString());
        }
        if (!TextUtils.isEmpty(userData.getfBrief())) {
            tvInstruct.setText(userData.getfBrief());
        }

        if (userData != null) {
            badgeTv.setOnClickListener(v -> {
                UserBadgeActivity.open(userData.getUserid(),userData.getFName(),userData.getImgIcon(), Integer.parseInt(userData.getFType()));
            });
        }

        BadgeBean medals = userData.getMedals();
        // With at least one medal, the plain badge text is hidden and the row is rebuilt.
        // removeAllViews drops whatever the row already held so icons are not stacked twice. With
        // no medals, both views keep their layout-defined visibility.
        if(medals!=null && medals.medalsCnt>0){
            badgeTv.setVisibility(View.GONE);
            badgeLl.setVisibility(View.VISIBLE);
            badgeLl.removeAllViews();
            // Shows at most seven icons: ten medals give icons 0 to 6. The size check also stops
            // early when the list holds fewer entries than medalsCnt.
            for(int i=0;i<medals.medals.size() && i<7;i++){
                ImageView iv = new ImageView(badgeLl.getContext());
                // Each icon is a square of the qb_px_60 dimension with a qb_px_30 gap to its
                // right, truncated to whole pixels by the int cast.
                int w = (int) getResources().getDimension(R.dimen.qb_px_60);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
                params.rightMargin = (int) getResources().getDimension(R.dimen.qb_px_30);
                badgeLl.addView(iv, params);
                Glide.with(badgeLl.getContext()).load(medals.medals.get(i).fIcon).into(iv);
            }

            // The arrow is added after the icons and needs its own listener, because its clicks do
            // not fall through to the row's listener.
            ImageView ivArrow =  new ImageView(badgeLl.getContext());
            ivArrow.setImageResource(R.mipmap.arrow_right_grey);
            badgeLl.addView(ivArrow);

            if(userData!=null){
                ivArrow.setOnClickListener(v -> {
                    UserBadgeActivity.open(userData.getUserid(),userData.getFName(),userData.getImgIcon(), Integer.parseInt(userData.getFType()));
                });
            }
        }
    }

    /**
     * The entity travels as a Serializable, so OtherUserInfoEntity must stay serializable for this
     * hand-off to work.
     */
    public static void open(OtherUserInfoEntity userData) {
        Bundle args = new Bundle();
        args.putSerializable(USER_DATA, userData);
        ActivityUtils.startActivity(args, UserDataActivity.class);
    }
}
