/*
 * Lets the user reorder a list of strings and hands the new order back to the caller. The
 * sort_list and origin_list extras go into a ChannelOrderFragment. The fragment reports an order
 * through the CallBackValue method SendSortList, which keeps the latest list, and the confirm
 * button returns that list as the result.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.NoTitleFragmentActivity;
import com.eltevik.ddfm.fragment.ChannelOrderFragment;
import com.eltevik.ddfm.fragment.DSLVFragment;

import java.util.ArrayList;

public class ChannelOrderActivity extends NoTitleFragmentActivity implements DSLVFragment.CallBackValue {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvNum1Title;
    @BindView(R.id.btn_true)
    Button btnButton;
    @BindView(R.id.ll_fragment)
    LinearLayout llFragment;

    private ArrayList<String> sortList;
    private ArrayList<String> originList;
    private ArrayList<String> returnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_order);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        tvNum1Title.setText("调整频率顺序");
        btnButton.setText("完成");
        ivBack.setVisibility(View.GONE);
        sortList = getIntent().getStringArrayListExtra("sort_list");
        originList = getIntent().getStringArrayListExtra("origin_list");
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment, getFragment()).commit();
    }

    private DSLVFragment getFragment() {
        return ChannelOrderFragment.newInstance(1, 1, sortList, originList);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
                break;
            case R.id.btn_true:
                Intent returnData = new Intent();
                // returnList stays null until the fragment calls SendSortList. A confirm before
                // that still returns RESULT_OK but with no sort_list extra, so the caller must
                // allow for its absence.
                if (returnList != null) {
                    returnData.putStringArrayListExtra("sort_list", returnList);
                }
                setResult(RESULT_OK, returnData);
                finish();
                break;
        }
    }

    @Override
    public void SendSortList(ArrayList<String> sortList) {
        this.returnList = sortList;
    }
}
