/*
 * Hosts the online customer-service chat: onCreate sets the layout, binds the title bar and
 * container, sets the bar's title and, on first creation only, adds a ChatFragment built with two
 * empty arguments to the container.
 */
package com.eltevik.ddfm.activities.help;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.ChatFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class FeedBackChatActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_back_chat);
        ButterKnife.bind(this);
        setTitleBar(titlebar, "在线客服");
        // On recreation the fragment manager restores the existing ChatFragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            ChatFragment chatFragment = ChatFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, chatFragment).commit();
        }
    }
}
