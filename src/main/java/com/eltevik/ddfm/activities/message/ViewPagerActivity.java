/*
 * Base screen that sets the tabbed pager layout and finds its title bar, tab layout and pager into
 * package-visible fields. Subclasses must call super.onCreate before they use these fields.
 */
package com.eltevik.ddfm.activities.message;

import android.os.Bundle;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.view.NoScrollViewPager;
import com.eltevik.ddfm.view.TabLayoutWithSmallTitle;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ViewPagerActivity extends BaseActivity {
    CommonTitleBar titlebar;
    TabLayoutWithSmallTitle tabLayout;
    NoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_praise_record_list);
        
        titlebar = findViewById(R.id.titlebar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * Empty; subclasses such as PraiseRecordListActivity fill the pager themselves.
     */
    @Override
    protected void loadData(boolean isRefresh) {

    }
}
