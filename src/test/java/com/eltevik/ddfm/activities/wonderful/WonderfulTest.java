package com.eltevik.ddfm.activities.wonderful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activities list, its detail page and "my activities". */
@RunWith(RobolectricTestRunner.class)
public class WonderfulTest {

    @Test
    public void activitiesListOpensTheActivityDetail() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        WonderfulActivity.open();
        WonderfulActivity list = AppHarness.launch(WonderfulActivity.class);
        RecyclerView rows = list.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(rows, "声音征集活动") != null, 10000));
        AppHarness.clickText(rows, "声音征集活动");
        WonderfulDetailActivity detail = AppHarness.launch(WonderfulDetailActivity.class);
        assertEquals("ac1", detail.getIntent().getStringExtra("fid"));
    }

    @Test
    public void myActivitiesSendAGuestToLogin() {
        LoginUserUtil.saveToLocal(null);
        MyWonderfulActivity.open();
        MyWonderfulActivity mine = AppHarness.launch(MyWonderfulActivity.class);
        assertTrue(mine.isFinishing());
        AppHarness.launch(LoginActivity.class);
    }
}
