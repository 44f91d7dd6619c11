package com.eltevik.ddfm.activities.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Special topics: the topic page and the past-subjects list. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    @Before
    public void server() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void specialTopicPageShowsItsTitle() {
        SpecialActivity.open("zt1");
        SpecialActivity page = AppHarness.launch(SpecialActivity.class);
        assertTrue(AppHarness.waitFor(() -> "本机测试专题".equals(((TextView) page.findViewById(R.id.tv_special_title)).getText().toString()), 10000));
    }

    @Test
    public void pastSubjectsOpenTheSubjectPage() {
        SubjectListActivity.open();
        SubjectListActivity list = AppHarness.launch(SubjectListActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        AppHarness.clickItem(rows, 0);
        SubjectDetailActivity detail = AppHarness.launch(SubjectDetailActivity.class);
        assertEquals("本机测试专题", detail.getIntent().getStringExtra("title"));
    }
}
