/*
 * Section header cell for the recommend page. It shows the module name from the cell and shows or
 * hides the "more" label depending on moduleType. The divider is hidden on every bind, and
 * cellInited makes the cell handle clicks on the whole header.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class HeaderView extends RelativeLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HeaderView";

    private TextView mTvMore;
    private TextView mTvName;
    private View view;


    public HeaderView(Context context) {
        super(context);
        initView();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_header_layout, this);

        mTvMore = findViewById(R.id.tv_recommend_more);
        mTvName = findViewById(R.id.tv_recommend_header_name);
        view = findViewById(R.id.view_divider);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell itself is the click listener for the whole header.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        int moduleType = cell.optIntParam("moduleType");
        int moduleIndex = cell.optIntParam("moduleIndex");
        // The divider is hidden on every bind, whatever the module.
        view.setVisibility(GONE);
        // Only moduleType 107 hides the "more" label. Any other value sets it visible again, which
        // resets a recycled header.
        if (moduleType == 107) {
            mTvMore.setVisibility(GONE);
        } else {
            mTvMore.setVisibility(VISIBLE);
        }
        mTvName.setText(cell.optStringParam("moduleName"));

    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
