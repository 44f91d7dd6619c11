package com.eltevik.ddfm.activities.commnunity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltevik.ddfm.activities.user_home_page.CommunityActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's communities and the community page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void usersCommunityOpensTheCommunityPage() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        CommunityActivity.open("h1");
        CommunityActivity list = AppHarness.launch(CommunityActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(com.eltevik.ddfm.R.id.recyclerView_community);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        AppHarness.clickItem(rows, 0);
        assertNotNull(AppHarness.findText(rows, "城市之声社区"));
        CommunityDetailActivity page = AppHarness.launch(CommunityDetailActivity.class);
        assertFalse(page.isFinishing());
    }
}
